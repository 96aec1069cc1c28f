package com.seldenix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seldenix.SeldeNixMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from seldenix.json in the game's config folder.
 */
public class GhostConfig {
    public static GhostConfig instance = new GhostConfig();

    public int expirationMinutes = 5;

    /**
     * Reads the file, or writes it with the defaults when it is absent.
     */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("seldenix.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(file)) {
                instance = gson.fromJson(Files.readString(file), GhostConfig.class);
            } else {
                instance = new GhostConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, gson.toJson(instance));
            }
        } catch (IOException e) {
            SeldeNixMod.LOGGER.error("Could not read or write {}", file, e);
        }
    }
}
