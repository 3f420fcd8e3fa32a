package com.zaldetro.eztree;

import com.zaldetro.eztree.state.TreeBreakingActivated;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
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

    /**
     * A trunk of logs on the ground block at x, z, with a leaf on top when leaves is true.
     */
    void trunk(int x, int z, Material ground, Material log, int height, boolean leaves) {
        world.getBlockAt(x, 0, z).setType(ground);
        for (int y = 1; y <= height; y++) {
            world.getBlockAt(x, y, z).setType(log);
        }
        if (leaves) {
            world.getBlockAt(x, height + 1, z).setType(Material.OAK_LEAVES);
        }
    }

    void toggle(Player who, Material tool) {
        who.getInventory().setItemInMainHand(new ItemStack(tool));
        who.interact(Action.RIGHT_CLICK_AIR, null);
    }

    boolean toggled(Player who) {
        return TreeBreakingActivated.getPlayers().getOrDefault(who.getUniqueId(), false);
    }

    Material type(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getType();
    }

    static String last(List<String> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
