/*
 * Bootstraps the plugin. On load it creates config.yml from the bundled default when the file is
 * absent, reads it into its own configuration object and registers the WorldGuard integration. On
 * enable it builds the cooldown, registers and loads the remaining integrations, then wires up the
 * block-break and interact listeners and the eztree command. The listeners reach the plugin
 * through getInstance or a constructor argument. Through it they share the cooldown, both
 * configuration objects and the public tree and log counters.
 */
package com.zaldetro.eztree;

import com.zaldetro.eztree.command.EzTreeCommand;
import com.zaldetro.eztree.command.EzTreeCompleter;
import com.zaldetro.eztree.event.BreakBlockListener;
import com.zaldetro.eztree.event.PlayerInteractAxeListener;
import com.zaldetro.eztree.integration.MetricsIntegration;
import com.zaldetro.eztree.integration.SpigotIntegration;
import com.zaldetro.eztree.integration.VaultIntegration;
import com.zaldetro.eztree.integration.WorldGuardIntegration;
import com.zaldetro.eztree.manager.IntegrationManager;
import com.zaldetro.eztree.state.Cooldown;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class EzTree extends JavaPlugin {
    private File file;
    private FileConfiguration config;
    private Cooldown cooldown;
    /**
     * Set in onLoad, so getInstance returns null to any caller that runs before the server loads
     * the plugin.
     */
    private static EzTree instance;

    /**
     * Running totals of trees, and of logs per log type. BreakBlockListener increments them only
     * while the metrics integration is registered.
     */
    public int treesFarmed = 0;
    public HashMap<Material, Integer> logsFarmed = new HashMap<>();

    @Override
    public void onLoad() {
        instance = this; // Initialiser l'instance

        file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // Copies the config.yml bundled in the plugin jar into the data folder, so the load
            // below has a file to read.
            saveDefaultConfig();
        }

        // Kept separate from getConfig. Callers of getFileConfig read this object, and only
        // reloadFileConfig refreshes it.
        config = YamlConfiguration.loadConfiguration(file);

        // Register WorldGuard flags
        final WorldGuardIntegration integration = new WorldGuardIntegration();
        // WorldGuard accepts custom flags only before it is enabled, which is why this runs in
        // onLoad rather than onEnable.
        integration.setupTags();
        IntegrationManager.addIntegration("worldguard", integration);
    }

    @Override
    public void onEnable() {
        // cooldown.amount is in seconds and Cooldown takes milliseconds, so 5 becomes 5000; a
        // missing key reads as 0.
        cooldown = new Cooldown(getFileConfig().getInt("cooldown.amount") * 1000L);

        // Initialiser et ajouter les intégrations
        System.out.println("Loading plugin integrations...");
        IntegrationManager.addIntegration("metrics", new MetricsIntegration());
        IntegrationManager.addIntegration("vault", new VaultIntegration());
        IntegrationManager.addIntegration("spigot", new SpigotIntegration());

        // Runs after every add above, so load sees metrics, vault and spigot as well as the
        // worldguard entry from onLoad.
        IntegrationManager.load();

        getServer().getPluginManager().registerEvents(new BreakBlockListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractAxeListener(this), this);
        getCommand("eztree").setExecutor(new EzTreeCommand(this));
        getCommand("eztree").setTabCompleter(new EzTreeCompleter());

        getServer().getConsoleSender().sendMessage("\u00a76---------------- \u00a72EzTree \u00a76----------------");
        logTreeArt();

        getServer().getConsoleSender().sendMessage("\u00a72EzTree is enabled!");
    }

    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage("\u00a7cEzTree has been disabled");
    }

    public FileConfiguration getFileConfig() {
        return config;
    }

    /**
     * Rereads config.yml into both the object returned by getFileConfig and the separate copy
     * behind JavaPlugin.getConfig.
     */
    public void reloadFileConfig() {
        config = YamlConfiguration.loadConfiguration(file);
        reloadConfig();
    }

    private void logTreeArt() {
        String[] treeArt = {
                "",
                "       \u00a72_-_-_-_-_-_",
                "    \u00a72_-_-_-_-_-_-_-_-_",
                "  \u00a72_-_-_-_-_-_-_-_-_-_-_",
                " \u00a72_-_-_-_       \u00a72_-_-_-_-_",
                "   \u00a72_-_-_-_   \u00a72_-_-_-_-_",
                "      \u00a72_-_-_-_-_-_-_",
                "         \u00a76_-_-_-_",
                "         \u00a76_-_-_-_",
                "         \u00a76_-_-_-_",
                "         \u00a76_-_-_-_",
                "         \u00a76_-_-_-_",
                "         \u00a76_-_-_-_",
                "       \u00a76_-_-_-_-_-_",
                "     \u00a76_-_-_-_-_-_-_-_",
                ""
        };

        for (String line : treeArt) {
            getServer().getConsoleSender().sendMessage(line);
        }
    }


    public Cooldown getCooldown() {
        return cooldown;
    }

    public static EzTree getInstance() {
        return instance;
    }
}
