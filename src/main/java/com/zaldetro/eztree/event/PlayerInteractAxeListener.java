/*
 * Switches a player's tree-breaking mode on or off when they right-click with an allowed tool. An
 * allowed tool is either a material listed under toggle.tools or the custom tool, recognised by
 * its material and its colour-translated display name. The new state goes into
 * TreeBreakingActivated, where BreakBlockListener reads it. An optional message plus particles and
 * sounds report the change.
 */
package com.zaldetro.eztree.event;

import com.zaldetro.eztree.EzTree;
import com.zaldetro.eztree.state.TreeBreakingActivated;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractAxeListener implements Listener {

    public EzTree plugin;

    public PlayerInteractAxeListener(EzTree plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // When toggling is disabled in the configuration, nobody can switch the mode through this
        // listener.
        if (!plugin.getFileConfig().getBoolean("toggle.enabled")) {
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // Right-clicks on any block whose material name ends in LOG, such as OAK_LOG or
        // STRIPPED_OAK_LOG, return before the event is cancelled, so the click keeps its normal
        // effect on the log.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType().name().endsWith("LOG")) {
            return;
        }

        Player player = event.getPlayer();

        if (plugin.getFileConfig().getBoolean("permission.enabled") && !player.hasPermission("eztree.use")) {
            return;
        }

        ItemStack item = event.getItem();

        // Null when the hand is empty.
        if (item == null) {
            return;
        }

        // Compares against the enum name, so entries must be written like DIAMOND_AXE.
        boolean isValidTool = plugin.getFileConfig().getStringList("toggle.tools").contains(item.getType().name());
        boolean isCustomTool = false;

        // The configured material is compared exactly as written, so it must equal the enum name,
        // for example WOODEN_AXE. The item also needs a display name equal to the configured name
        // after its & codes are translated.
        if (plugin.getFileConfig().getBoolean("custom-tool.enable") && item.getType().name().equals(plugin.getFileConfig().getString("custom-tool.tool.material"))) {
            ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta != null && itemMeta.hasDisplayName()) {
                String customToolName = ChatColor.translateAlternateColorCodes('&', plugin.getFileConfig().getString("custom-tool.tool.name", ""));
                if (itemMeta.getDisplayName().equals(customToolName)) {
                    isCustomTool = true;
                }
            }
        }

        if (!isValidTool && !isCustomTool) {
            return;
        }

        // Cancelled so that the tool's own right-click use does not happen alongside the toggle.
        event.setCancelled(true);

        UUID playerId = player.getUniqueId();
        // A player with no stored state counts as off, so the first click turns the mode on.
        boolean newState = !TreeBreakingActivated.getPlayers().getOrDefault(playerId, false);
        TreeBreakingActivated.playerToggleState.put(playerId, newState);

        if (plugin.getFileConfig().getBoolean("toggle.message")) {
            String activationMessage = plugin.getFileConfig().getString("messages.toggle.activation", "Tree breaking activated");
            String deactivationMessage = plugin.getFileConfig().getString("messages.toggle.deactivation", "Tree breaking deactivated");
            String message = newState ? activationMessage : deactivationMessage;

            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }

        // Effects play only when both toggle.animation and permission.enabled are true, and then
        // only for operators or holders of eztree.animation.
        if (plugin.getFileConfig().getBoolean("toggle.animation") && plugin.getFileConfig().getBoolean("permission.enabled")) {
            if (player.hasPermission("eztree.animation") || player.isOp()) {
                if (newState) {
                    // Particles of green leaves
                    player.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, player.getLocation(), 20, 1, 1, 1, 0.1);
                    // Particles of wood
                    player.getWorld().spawnParticle(Particle.BLOCK, player.getLocation(), 30, 1, 1, 1, 1, Material.OAK_LOG.createBlockData());
                    // The cherry leaves spawn two blocks above the player's location; every
                    // particle call here spreads by offsets of 1 on each axis.
                    player.getWorld().spawnParticle(Particle.CHERRY_LEAVES, player.getLocation().add(0, 2, 0), 20, 1, 1, 1, 0.1);
                    // Sound of breaking wood
                    player.playSound(player.getLocation(), Sound.BLOCK_WOOD_BREAK, 1, 1);
                    // Sound of collecting XP
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5F, 1.5F);
                } else {
                    // Smoke particles
                    player.getWorld().spawnParticle(Particle.SMOKE, player.getLocation(), 20, 1, 1, 1, 0.1);
                    // Sound of breaking grass
                    player.playSound(player.getLocation(), Sound.BLOCK_GRASS_BREAK, 1, 1);
                    // Sound of hitting wood
                    player.playSound(player.getLocation(), Sound.BLOCK_WOOD_HIT, 0.5F, 0.5F);
                }
            }
        }
    }
}
