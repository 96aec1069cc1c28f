package com.seldenix.mixin;

import com.seldenix.GhostBuffer;
import com.seldenix.SeldeNixMod;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityMixin {
    @Shadow private int field_7202;

    @Shadow public abstract class_1799 method_6983();

    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void onPlayerCollision(class_1657 player, CallbackInfo ci) {
        // Returns early when method_8608 is true, leaving that side's pickup untouched.
        if (player.method_37908().method_8608()) return;
        
        // If pickup delay is still active, skip intercept
        if (this.field_7202 > 0) return;

        // Only class_3222 players are intercepted. Others fall through to vanilla pickup.
        if (player instanceof class_3222 serverPlayer) {
            class_1799 stack = this.method_6983();
            // Empty stacks are never buffered.
            if (stack.method_7960()) return;

            // Check if inventory is full BEFORE we allow vanilla to try
            if (GhostBuffer.isInventoryFull(serverPlayer)) {
                // If it can't even partially fit into existing stacks, buffer it
                if (!GhostBuffer.canInsertIntoInventory(serverPlayer, stack)) {
                    // Buffers first, then removes the entity and cancels. That way the stack is
                    // held somewhere before vanilla pickup is skipped.
                    GhostBuffer.addItem(serverPlayer, stack);
                    ((class_1542)(Object)this).method_31472(); // Remove entity
                    ci.cancel(); // Stop vanilla pickup
                    SeldeNixMod.LOGGER.debug("Intercepted item pickup for {}: {}", player.method_5477().getString(), stack.method_7964().getString());
                }
            }
        }
    }
}
