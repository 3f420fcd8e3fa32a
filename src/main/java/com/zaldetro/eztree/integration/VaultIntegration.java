/*
 * Looks up a Vault economy provider when the config enables it and the Vault plugin is present and
 * enabled. The provider is stored in a static field that getEconomy reads, and isSetup records
 * whether the lookup succeeded.
 */
package com.zaldetro.eztree.integration;

import com.zaldetro.eztree.EzTree;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultIntegration extends Integration {


    private static Economy econ = null;

    /**
     * Returns false at the first missing piece: config off, plugin absent or disabled, or no
     * registered provider. In each of these cases econ is left unchanged.
     */
    private boolean setupEconomy() {
        if (!EzTree.getInstance().getFileConfig().getBoolean("integrations.vault.enabled")) return false;
        Plugin vaultPlugin = Bukkit.getPluginManager().getPlugin("Vault");
        if (vaultPlugin == null || !vaultPlugin.isEnabled()) return false;
        RegisteredServiceProvider<Economy> rsp = EzTree.getInstance().getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return false;
        econ = rsp.getProvider();
        return true;
    }

    @Override
    public void load() {
        isSetup = setupEconomy();
    }

    @Override
    public void unload() {
        econ = null;
        isSetup = false;
    }

    public static Economy getEconomy() {
        return econ;
    }

}
