package com.zaldetro.eztree.integration.spigot;

import com.zaldetro.eztree.EzTree;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Fetches the latest version of a Spigot resource from the address in the setting
 * integrations.spigot.update-url, with the resource id appended.
 */
public class UpdateChecker {
    private static final String DEFAULT_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final Plugin plugin;
    private final int resourceId;

    public UpdateChecker(Plugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Runs off the main thread and hands the version to the consumer. On failure it logs one line
     * and the consumer is not called.
     */
    public void getVersion(final Consumer<String> consumer) {
        String url = EzTree.getInstance().getFileConfig().getString("integrations.spigot.update-url", DEFAULT_URL) + resourceId;
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                plugin.getLogger().info("Unable to check for updates: " + e.getMessage());
            }
        });
    }
}
