/*
 * Turns a single log break into a whole-tree harvest for players whose toggle is on. After the log
 * and tree checks and the permission, WorldGuard region and cooldown gates, it breaks the
 * connected logs, replants saplings, drops experience, pays a Vault reward and updates the
 * plugin's metrics counters. Every early return leaves the event uncancelled, so the one block
 * still breaks as normal. TreeBreakingActivated holds the per-player toggle that
 * PlayerInteractAxeListener flips and that this listener may clear.
 */
package com.zaldetro.eztree.event;

import com.zaldetro.eztree.EzTree;
import com.zaldetro.eztree.integration.MetricsIntegration;
import com.zaldetro.eztree.integration.VaultIntegration;
import com.zaldetro.eztree.integration.WorldGuardIntegration;
import com.zaldetro.eztree.manager.IntegrationManager;
import com.zaldetro.eztree.state.TreeBreakingActivated;
import com.zaldetro.eztree.tree.ExperienceDropper;
import com.zaldetro.eztree.tree.SaplingPlanter;
import com.zaldetro.eztree.tree.TreeBreaker;
import com.zaldetro.eztree.tree.TreeValidator;

import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakBlockListener implements Listener {

    private final EzTree plugin;
    private final TreeValidator treeValidator;
    private final TreeBreaker treeBreaker;
    private final SaplingPlanter saplingPlanter;
    private final ExperienceDropper experienceDropper;

    public BreakBlockListener(EzTree plugin) {
        this.plugin = plugin;
        this.treeValidator = new TreeValidator();
        this.treeBreaker = new TreeBreaker();
        this.saplingPlanter = new SaplingPlanter();
        this.experienceDropper = new ExperienceDropper();
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        // Players with no entry count as off, so nothing happens until the interact listener has
        // stored true for them.
        if (!TreeBreakingActivated.playerToggleState.getOrDefault(player.getUniqueId(), false)) {
            return;
        }

        Block block = event.getBlock();

        if (treeValidator.isLog(block)) {
            if (treeValidator.isTree(player, block)) {
                // With permission.enabled false, every toggled player may fell trees.
                if (plugin.getConfig().getBoolean("permission.enabled")) {
                    if (!player.hasPermission("eztree.use")) {
                        return;
                    }
                }

                if (IntegrationManager.hasIntegration("worldguard")) {
                    if (WorldGuardIntegration.isInBlockedSection(player)) {
                        return;
                    }
                }

                // Check if the cooldown is enabled
                if (plugin.getFileConfig().getBoolean("cooldown.enabled")) {
                    // Check if the player is on cooldown
                    if (plugin.getCooldown().isOnCooldown(playerId)) {
                        // Milliseconds divided by 1000 truncate, so 4500 ms left is shown as 4
                        // seconds.
                        long remainingTime = plugin.getCooldown().getRemainingTime(playerId);
                        player.sendMessage(ChatColor.RED + "You must wait " + (remainingTime / 1000) + " more seconds to use this tool again.");
                        // The toggle is cleared too, so the player must switch it on again after
                        // waiting.
                        TreeBreakingActivated.getPlayers().remove(player.getUniqueId());
                        return;
                    }

                    // Set the cooldown for the player
                    plugin.getCooldown().setCooldown(playerId);
                }

                // The log type and the two-by-two check are read before breakConnectedLogs runs,
                // so they see the blocks before any of them is broken.
                Material logType = block.getType();

                boolean isTwoByTwo = saplingPlanter.isTwoByTwo(block, block.getType());
                Set<Block> twoByTwo = saplingPlanter.getTwoByTwo();

                treeBreaker.breakConnectedLogs(block);
                // treeSize is a static field read right after the break. It feeds the experience
                // drop, the Vault reward and the log counter.
                int blockAmount = TreeValidator.treeSize;

                // A two-by-two trunk gets saplings on the blocks in the set getTwoByTwo returned;
                // otherwise a single sapling goes at the broken block.
                if (isTwoByTwo) {
                    Material saplingType = saplingPlanter.getSaplingType(logType);
                    saplingPlanter.plantTwoByTwoSaplings(twoByTwo, saplingType);
                } else {
                    saplingPlanter.plantSapling(block, logType);
                }

                experienceDropper.dropExperience(block, blockAmount);

                if (EzTree.getInstance().getFileConfig().getBoolean("integrations.vault.enabled") && IntegrationManager.hasIntegration("vault")) {
                    Economy economy = VaultIntegration.getEconomy();
                    int reward = EzTree.getInstance().getFileConfig().getInt("integrations.vault.reward");

                    // Unless the reward is fixed it scales with the tree, so a reward of 2 for a
                    // 10-log tree pays 20.
                    if (!EzTree.getInstance().getFileConfig().getBoolean("integrations.vault.fixed")) {
                        reward *= blockAmount;
                    }

                    economy.depositPlayer(player, reward);
                }

                if (IntegrationManager.hasIntegration("metrics")) {
                    EzTree.getInstance().treesFarmed++;

                    // Totals accumulate per log type: 10 oak logs and then 5 more leave 15 under
                    // OAK_LOG.
                    if (EzTree.getInstance().logsFarmed.containsKey(logType)) {
                        EzTree.getInstance().logsFarmed.compute(logType, (k, logsFarmed) -> logsFarmed + blockAmount);
                    } else {
                        EzTree.getInstance().logsFarmed.put(logType, blockAmount);
                    }

                    MetricsIntegration integration = (MetricsIntegration) IntegrationManager.getIntegration("metrics");
                    integration.updateCharts();
                }

                // With keep-activated false, the toggle lasts for one tree only.
                if (!EzTree.getInstance().getFileConfig().getBoolean("toggle.keep-activated")) {
                    TreeBreakingActivated.getPlayers().remove(player.getUniqueId());
                }
            }
        }
    }
}
