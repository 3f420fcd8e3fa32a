package com.zaldetro.eztree.tree;

import com.zaldetro.eztree.EzTree;
import com.zaldetro.eztree.integration.WorldGuardIntegration;
import com.zaldetro.eztree.manager.IntegrationManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Decides whether a broken log belongs to a tree and stores the matching logs in static fields.
 */
public class TreeValidator {

    public static final Set<Material> LOG_TYPES = EnumSet.of(Material.ACACIA_LOG, Material.BIRCH_LOG, Material.DARK_OAK_LOG, Material.JUNGLE_LOG, Material.OAK_LOG, Material.SPRUCE_LOG, Material.MANGROVE_LOG, Material.CHERRY_LOG, Material.BAMBOO_BLOCK, Material.STRIPPED_ACACIA_LOG, Material.STRIPPED_BIRCH_LOG, Material.STRIPPED_DARK_OAK_LOG, Material.STRIPPED_JUNGLE_LOG, Material.STRIPPED_OAK_LOG, Material.STRIPPED_SPRUCE_LOG, Material.STRIPPED_MANGROVE_LOG, Material.STRIPPED_CHERRY_LOG, Material.STRIPPED_BAMBOO_BLOCK);
    public static final Set<Material> LEAF_TYPES = EnumSet.of(Material.ACACIA_LEAVES, Material.BIRCH_LEAVES, Material.DARK_OAK_LEAVES, Material.JUNGLE_LEAVES, Material.OAK_LEAVES, Material.SPRUCE_LEAVES, Material.MANGROVE_LEAVES, Material.CHERRY_LEAVES);

    /**
     * Static and reset on every isTree call, so these hold only the latest check's results, shared
     * by all instances.
     */
    public static int treeSize = 0;
    public static List<Block> logs = new ArrayList<>();



    /**
     * Checks if the provided block is a tree log
     * @param block the block that you want to check
     * @return true or false
     */
    public boolean isLog(Block block) {
        return LOG_TYPES.contains(block.getType());
    }

    /**
     * Checks if the broke log is a tree or not
     *
     * @param block the initial broke log
     * @return true or false
     */
    public boolean isTree(Player player, Block block) {
        treeSize = 0;
        logs = new ArrayList<>();
        final Set<Block> visited = new HashSet<>();

        // The region check applies only when the option is on and the worldguard integration is
        // registered.
        if (EzTree.getInstance().getFileConfig().getBoolean("integrations.worldguard.allow-sections-only") && IntegrationManager.hasIntegration("worldguard")) {
            if (!WorldGuardIntegration.isInAllowedSection(player)) {
                return false;
            }
        }

        // The search goes through every connected log, so visited holds the whole tree.
        if (!detectTreeStructure(block, visited)) return false;


        // Only logs of exactly the broken type count. Stripped and plain variants are counted
        // separately.
        for (Block potentialLog : visited) {
            if (potentialLog.getType() == block.getType()) {
                logs.add(potentialLog);
            }
        }

        int blockAmount = logs.size();
        Material logType = block.getType();

        // Limits are read per material, e.g. tree.min-count.OAK_LOG. A missing key reads as 0
        // through getInt, so an enabled max with no key rejects every tree.
        treeSize = blockAmount;

        //check if trees min count is below minimum.
        if (EzTree.getInstance().getFileConfig().getBoolean("tree.min-count.enabled") && blockAmount < EzTree.getInstance().getFileConfig().getInt("tree.min-count." + logType.name())) return false;

        //check if trees max count is above maximum.
        if (EzTree.getInstance().getFileConfig().getBoolean("tree.max-count.enabled") && blockAmount > EzTree.getInstance().getFileConfig().getInt("tree.max-count." + logType.name())) return false;

        return true;
    }

    /**
     * Checks if logs have leaves next to them, that's the way we know this is a minecraft tree.
     *
     * @param block   the log
     * @param visited the visited blocks
     * @return true or false
     */
    private boolean detectTreeStructure(Block block, Set<Block> visited) {
        // Depth-first search over all connected logs. Returns true when any reached log touches a
        // leaf face-on.
        if (!LOG_TYPES.contains(block.getType()) || visited.contains(block)) return false;

        visited.add(block);
        boolean hasLeaves = false;

        for (Block adjacent : getAdjacentBlocks(block)) {
            if (LEAF_TYPES.contains(adjacent.getType())) hasLeaves = true;
        }

        // Recursion reaches logs up to two blocks away on each axis, which bridges gaps between
        // branches.
        for (Block adjacent : getExtendedAdjacentBlocks(block)) {
            if (detectTreeStructure(adjacent, visited)) hasLeaves = true;
        }

        return hasLeaves;
    }

    /**
     * @param block block
     * @return the six blocks directly adjacent to a block.
     */
    public Set<Block> getAdjacentBlocks(Block block) {
        // Six face neighbours only, so diagonal leaves are not seen by detectTreeStructure.
        Set<Block> adjacentBlocks = new HashSet<>();
        adjacentBlocks.add(block.getRelative(1, 0, 0));
        adjacentBlocks.add(block.getRelative(-1, 0, 0));
        adjacentBlocks.add(block.getRelative(0, 1, 0));
        adjacentBlocks.add(block.getRelative(0, -1, 0));
        adjacentBlocks.add(block.getRelative(0, 0, 1));
        adjacentBlocks.add(block.getRelative(0, 0, -1));
        return adjacentBlocks;
    }

    /**
     * @param block block
     * @return the extended adjacent blocks of a block.
     */
    public Set<Block> getExtendedAdjacentBlocks(Block block) {
        // The 5x5x5 cube minus its centre: 125 - 1 = 124 blocks, which includes the six face
        // neighbours.
        Set<Block> extendedAdjacentBlocks = new HashSet<>();
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (x != 0 || y != 0 || z != 0) {
                        extendedAdjacentBlocks.add(block.getRelative(x, y, z));
                    }
                }
            }
        }
        return extendedAdjacentBlocks;
    }
}
