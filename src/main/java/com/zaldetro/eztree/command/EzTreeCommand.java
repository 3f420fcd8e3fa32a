/*
 * Handles /eztree. With no arguments it gives the calling player the custom tool built from the
 * custom-tool section of the configuration. With the single argument reload it rereads config.yml,
 * and any other arguments return false. Chat messages come from plugin.getConfig, while the tool's
 * name and lore come from getFileConfig, and reloadFileConfig refreshes both.
 */
package com.zaldetro.eztree.command;

import com.zaldetro.eztree.EzTree;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EzTreeCommand implements CommandExecutor {

    private final EzTree plugin;

    public EzTreeCommand(EzTree plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // Console and command blocks cannot hold an item, so the tool branch stops here for
            // any sender that is not a player.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.command.onlyPlayer", "This command can only be run by a player.")));
                return true;
            }

            Player player = (Player) sender;

            if (!plugin.getConfig().getBoolean("custom-tool.enable", false)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.command.customToolDisabled", "Custom tools are disabled in the configuration.")));
                return true;
            }

            // Operators pass even without the eztree.custom-tool node.
            if (!player.isOp() && !player.hasPermission("eztree.custom-tool")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.error.noPermission", "You don't have permission to use this command.")));
                return true;
            }

            // Uppercased so that a lowercase value such as wooden_axe still resolves.
            // Material.getMaterial returns null for a name that matches no material, which the
            // next check handles.
            String toolName = plugin.getConfig().getString("custom-tool.tool.material", "WOODEN_AXE").toUpperCase();
            Material toolMaterial = Material.getMaterial(toolName);

            if (toolMaterial == null) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.command.invalidTool", "The custom tool defined in the configuration is not valid.")));
                return true;
            }

            ItemStack customTool = new ItemStack(toolMaterial);
            ItemMeta customToolMeta = customTool.getItemMeta();
            // getItemMeta is null for materials without meta, such as AIR; the tool is then handed
            // out without a name or lore.
            if (customToolMeta != null) {
                customToolMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getFileConfig().getString("custom-tool.tool.name")));
                List<String> lore = plugin.getFileConfig().getStringList("custom-tool.tool.lore");
                List<String> translatedLore = new ArrayList<>();
                // Each lore line is colour-translated on its own, so &aSharp becomes a green line;
                // an absent list yields an empty lore.
                for (String loreItem : lore) {
                    translatedLore.add(ChatColor.translateAlternateColorCodes('&', loreItem));
                }
                customToolMeta.setLore(translatedLore);
                customTool.setItemMeta(customToolMeta);
            }

            player.getInventory().addItem(customTool);
            String message = plugin.getConfig().getString("messages.command.receivedTool", "You have received the custom tool!");
            message = ChatColor.translateAlternateColorCodes('&', message);
            player.sendMessage(message);
            return true;
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (sender.isOp() || sender.hasPermission("eztree.reload")) {
                // Reloads first, so the success message below is read from the fresh
                // configuration.
                plugin.reloadFileConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("messages.command.reloadSuccess", "&aEzTree configuration reloaded.")));
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("messages.error.noPermission", "&cYou don't have permission to use this command.")));
            }
            return true;
        }

        // Returning false makes Bukkit send the usage text declared for the command.
        return false;
    }
}
