// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public final class WorldGuard {
    private static Server server;
    private static WorldGuard instance;
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final RegionContainer regionContainer = new RegionContainer();

    public static WorldGuard getInstance() {
        // Unlike WorldGuard's one lasting instance, this stub starts a new one per Bukkit server.
        if (server != Bukkit.getServer()) {
            server = Bukkit.getServer();
            instance = new WorldGuard();
        }
        return instance;
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return () -> regionContainer;
    }
}
