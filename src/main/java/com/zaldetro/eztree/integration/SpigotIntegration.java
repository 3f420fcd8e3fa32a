/*
 * When the config enables it, asks the update checker for the newest published version and logs
 * whether the running plugin version matches it. unload does nothing.
 */
package com.zaldetro.eztree.integration;

import com.zaldetro.eztree.EzTree;
import com.zaldetro.eztree.integration.spigot.UpdateChecker;

public class SpigotIntegration extends Integration {
    @Override
    public void load() {
        if (EzTree.getInstance().getFileConfig().getBoolean("integrations.spigot.check-for-update")) {
            EzTree.getInstance().getLogger().info("Initiating update check...");

            // The result arrives through a callback, and the comparison is an exact string match,
            // so any difference in the version string is reported as an available update.
            new UpdateChecker(EzTree.getInstance(), 117223).getVersion(version -> {
                if (EzTree.getInstance().getDescription().getVersion().equals(version)) {
                    EzTree.getInstance().getLogger().info("You are running on the latest version.");
                } else {
                    EzTree.getInstance().getLogger().info("A new version of EzTree is available.");
                    EzTree.getInstance().getLogger().info("Please visit the following link to download the latest update:");
                    EzTree.getInstance().getLogger().info("https://www.spigotmc.org/resources/eztree.117223/");
                }

            });

        }
    }

    @Override
    public void unload() {

    }
}
