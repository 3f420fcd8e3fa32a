package com.zaldetro.eztree;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a stand-in server with one player; enable loads the plugin from target/classes as the
 * server loads its jar.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    World world;
    Player player;
    EzTree plugin;

    @BeforeEach
    void startServer() {
        server = new Server(folder);
        world = server.getWorld("world");
        player = server.addPlayer("Alex");
    }

    /**
     * Loads the plugin, sets the path and value pairs in both config copies, then enables it.
     */
    void enable(Object... settings) throws Exception {
        plugin = (EzTree) server.getPluginManager().loadPlugin(new File("target/classes"));
        for (int i = 0; i < settings.length; i += 2) {
            plugin.getFileConfig().set((String) settings[i], settings[i + 1]);
            plugin.getConfig().set((String) settings[i], settings[i + 1]);
        }
        server.getPluginManager().enablePlugin(plugin);
    }

    static String last(List<String> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
