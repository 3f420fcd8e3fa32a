package com.zaldetro.eztree.integration;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Adds the "eztree" region flag to WorldGuard. Regions that allow it mark the sections where trees
 * may be felled, and regions that deny it block felling.
 */
public class WorldGuardIntegration extends Integration {
    private static StateFlag eztreeFlag;

    /**
     * Registers the flag when WorldGuard is installed. Another plugin's "eztree" state flag, or
     * one registered by an earlier load, is reused.
     */
    public void setupTags() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) return;
        FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();
        try {
            StateFlag flag = new StateFlag("eztree", false);
            registry.register(flag);
            eztreeFlag = flag;
        } catch (FlagConflictException e) {
            Flag<?> existing = registry.get("eztree");
            if (existing instanceof StateFlag) {
                eztreeFlag = (StateFlag) existing;
            }
        }
    }

    public static boolean isInAllowedSection(Player player) {
        return getState(player) == StateFlag.State.ALLOW;
    }

    public static boolean isInBlockedSection(Player player) {
        return getState(player) == StateFlag.State.DENY;
    }

    /**
     * @return the flag's value where the player stands, null when no region sets it.
     */
    private static StateFlag.State getState(Player player) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .queryState(BukkitAdapter.adapt(player.getLocation()), null, eztreeFlag);
    }

    @Override
    public void load() {
        Plugin worldGuard = Bukkit.getPluginManager().getPlugin("WorldGuard");
        isSetup = worldGuard != null && worldGuard.isEnabled();
    }

    @Override
    public void unload() {
        isSetup = false;
    }
}
