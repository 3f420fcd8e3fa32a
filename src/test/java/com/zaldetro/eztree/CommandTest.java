/*
 * Runs /eztree and its tab completion through the server's dispatcher and checks what each sender
 * gets back: messages, inventory contents and completion lists. The plugin is only loaded by
 * enable, so each test calls it first on the fresh server that startServer builds before every
 * test. Settings changed after that go through getConfig, the copy these command checks read.
 */
package com.zaldetro.eztree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {
    static final String NO_PERMISSION = "\u00a7cYou don't have permission to use this command.";

    @Test
    void givesTheCustomTool() throws Exception {
        enable();
        player.addPermission("eztree.custom-tool");
        server.dispatchCommand(player, "eztree");

        ItemStack[] items = player.getInventory().getContents();
        // Only filled slots show up in these contents, so a length of one means the command put
        // exactly one stack into the empty inventory.
        assertEquals(1, items.length);
        assertEquals(Material.WOODEN_AXE, items[0].getType());
        ItemMeta meta = items[0].getItemMeta();
        assertEquals("\u00a72\u00a7lTree Axe", meta.getDisplayName());
        assertEquals(List.of("\u00a77Right-click to toggle tree breaking."), meta.getLore());
        // One message only: the command sends nothing besides this confirmation.
        assertEquals(List.of("\u00a7aYou have received the custom tool!"), player.getReceivedMessages());
    }

    @Test
    void refusesTheToolWithTheConfiguredMessages() throws Exception {
        enable();
        // The console is refused for not being a player, before any permission check.
        server.dispatchCommand(server.getConsoleSender(), "eztree");
        assertEquals("\u00a7cThis command can only be run by a player.", last(server.getConsoleSender().getReceivedMessages()));
        server.dispatchCommand(player, "eztree");
        assertEquals(NO_PERMISSION, last(player.getReceivedMessages()));

        // As op the player passes the permission check, so the next two refusals come from the
        // configuration.
        player.setOp(true);
        plugin.getConfig().set("custom-tool.tool.material", "NO_SUCH_ITEM");
        server.dispatchCommand(player, "eztree");
        assertEquals("\u00a7cThe custom tool defined in the configuration is not valid.", last(player.getReceivedMessages()));
        // The bad material is still set, so getting the disabled message here shows that check
        // runs first.
        plugin.getConfig().set("custom-tool.enable", false);
        server.dispatchCommand(player, "eztree");
        assertEquals("\u00a7cCustom tools are disabled in the configuration.", last(player.getReceivedMessages()));
        assertEquals(0, player.getInventory().getContents().length);
    }

    @Test
    void reloadRereadsTheConfigFile() throws Exception {
        enable();
        Player other = server.addPlayer("Bob");
        server.dispatchCommand(other, "eztree reload");
        assertEquals(NO_PERMISSION, last(other.getReceivedMessages()));

        Path file = new File(plugin.getDataFolder(), "config.yml").toPath();
        // Changes the file on disk rather than the loaded config, so the later refusal proves that
        // reload read the file. The replace hits every "enable: true" in the file, and only
        // custom-tool.enable is checked afterwards.
        Files.writeString(file, Files.readString(file).replace("enable: true", "enable: false"));
        player.addPermission("eztree.reload");
        server.dispatchCommand(player, "eztree reload");
        assertEquals("\u00a7aEzTree configuration reloaded.", last(player.getReceivedMessages()));
        // Op is needed for the custom tool, since this player only holds eztree.reload.
        player.setOp(true);
        server.dispatchCommand(player, "eztree");
        assertEquals("\u00a7cCustom tools are disabled in the configuration.", last(player.getReceivedMessages()));
    }

    @Test
    void otherArgumentsGetTheUsage() throws Exception {
        enable();
        // An unknown word and a second argument after reload each get one usage line and no other
        // message.
        server.dispatchCommand(player, "eztree foo");
        server.dispatchCommand(player, "eztree reload now");
        assertEquals(List.of("/eztree [reload]", "/eztree [reload]"), player.getReceivedMessages());
    }

    @Test
    void completesReloadForTheFirstArgument() throws Exception {
        enable();
        PluginCommand command = server.getPluginCommand("eztree");
        assertEquals(List.of("reload"), command.tabComplete(player, "eztree", new String[] {""}));
        assertEquals(List.of("reload"), command.tabComplete(player, "eztree", new String[] {"re"}));
        assertEquals(List.of(), command.tabComplete(player, "eztree", new String[] {"x"}));
        // Only the first argument is completed, and only when reload starts with it; an empty
        // prefix matches.
        assertEquals(List.of(), command.tabComplete(player, "eztree", new String[] {"reload", ""}));
    }
}
