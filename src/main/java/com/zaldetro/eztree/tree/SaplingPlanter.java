/*
 * Replants saplings after logs are removed. plantSapling replants a single spot, while isTwoByTwo
 * finds a 2x2 trunk around a block and records its four blocks in twoByTwoBlocks for
 * plantTwoByTwoSaplings or getTwoByTwo to use. Planting is deferred by one server tick through the
 * Bukkit scheduler and rechecks that the spot is still air, so it takes place after the block
 * removal has taken effect. getSaplingType maps each log and stripped log to its sapling material
 * and returns null for any other material.
 */
package com.zaldetro.eztree.tree;

import com.zaldetro.eztree.EzTree;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class SaplingPlanter {

    /**
     * Blocks a sapling can be planted on
     */
    private static final Set<Material> PLANTABLE_BLOCKS = EnumSet.of(Material.GRASS_BLOCK, Material.DIRT, Material.COARSE_DIRT, Material.PODZOL, Material.MYCELIUM, Material.ROOTED_DIRT);

    /**
     * Log types that can grow as 2x2 trees
     */
    private static final Set<Material> TWO_BY_TWO_TREES = EnumSet.of(Material.DARK_OAK_LOG, Material.JUNGLE_LOG, Material.SPRUCE_LOG, Material.MANGROVE_LOG);
    /**
     * Replaced by each successful isTwoByTwo call; a failed check leaves the previous set in
     * place, so callers should test the return value before reading it.
     */
    public Set<Block> twoByTwoBlocks = new HashSet<>();

    /**
     * Plants a sapling depending on the last initial deleted log
     *
     * @param block   the block
     * @param logType the log type
     */
    public void plantSapling(Block block, Material logType) {
        if (!EzTree.getInstance().getFileConfig().getBoolean("auto-replant.enabled")) return;

        Block blockBelow = block.getRelative(0, -1, 0);
        // Only the listed soils accept a sapling; stone or sand below, for example, returns
        // without scheduling anything.
        if (!PLANTABLE_BLOCKS.contains(blockBelow.getType())) return;

        // The log must already be gone, so this has to run after the block has been broken.
        if (block.getType() != Material.AIR) return;

        Material saplingType = getSaplingType(logType);

        if (saplingType != null) {
            // One tick later the block is checked again, so anything placed there in the meantime
            // is not overwritten.
            Bukkit.getScheduler().runTaskLater(EzTree.getInstance(), () -> {
                if (block.getType() == Material.AIR) {
                    block.setType(saplingType);
                }
            }, 1L);
        }
    }

    /**
     * Checks whether the block is part of a 2x2 trunk of the given log type
     * and remembers the four trunk blocks if so.
     */

    public boolean isTwoByTwo(Block block, Material logType) {
        if (!TWO_BY_TWO_TREES.contains(logType)) return false;

        Set<Block> potentialCorners = new HashSet<>();
        // Tries the block and its neighbours at -x, -z and -x-z as the lowest-x, lowest-z corner
        // of a square. For a block at x=5, z=5, the candidate 4,4 passes only if 5,4, 4,5 and 5,5
        // are the same log type.
        for (int dx = -1; dx <= 0; dx++) {
            for (int dz = -1; dz <= 0; dz++) {
                Block cornerBlock = block.getRelative(dx, 0, dz);
                if (cornerBlock.getType() == logType) {
                    potentialCorners.add(cornerBlock);
                }
            }
        }

        // The first valid corner found wins; when several overlapping squares exist, such as in a
        // 3x2 trunk, set iteration order decides which one is used.
        for (Block corner : potentialCorners) {
            if (isValidTwoByTwo(corner, logType)) {
                twoByTwoBlocks = getTwoByTwoBlocks(corner);
                return true;
            }
        }

        return false;
    }

    private boolean isValidTwoByTwo(Block corner, Material logType) {
        return corner.getRelative(1, 0, 0).getType() == logType &&
                corner.getRelative(0, 0, 1).getType() == logType &&
                corner.getRelative(1, 0, 1).getType() == logType;
    }

    /**
     * Returns the corner plus its +x, +z and +x+z neighbours, the same square that isValidTwoByTwo
     * tested.
     */
    private Set<Block> getTwoByTwoBlocks(Block corner) {
        Set<Block> blocks = new HashSet<>();
        blocks.add(corner);
        blocks.add(corner.getRelative(1, 0, 0));
        blocks.add(corner.getRelative(0, 0, 1));
        blocks.add(corner.getRelative(1, 0, 1));
        return blocks;
    }

    /**
     * Unlike plantSapling, this does not read auto-replant.enabled, and it checks air and soil for
     * each block only when the delayed task runs.
     */
    public void plantTwoByTwoSaplings(Set<Block> blocks, final Material saplingType) {
        Bukkit.getScheduler().runTaskLater(EzTree.getInstance(), () -> {
            for (Block block : blocks) {
                Block blockBelow = block.getRelative(0, -1, 0);
                if (block.getType() == Material.AIR && PLANTABLE_BLOCKS.contains(blockBelow.getType())) {
                    block.setType(saplingType);
                }
            }
        }, 1L);
    }

    /**
     * Returns the correct sapling depending on the log type
     *
     * @param logType the log type
     * @return the correct sapling
     */
    public Material getSaplingType(Material logType) {
        // Stripped and unstripped logs share a sapling; mangrove gives its propagule, and bamboo
        // blocks give bamboo.
        switch (logType) {
            case ACACIA_LOG, STRIPPED_ACACIA_LOG -> {
                return Material.ACACIA_SAPLING;
            }
            case BIRCH_LOG, STRIPPED_BIRCH_LOG -> {
                return Material.BIRCH_SAPLING;
            }
            case DARK_OAK_LOG, STRIPPED_DARK_OAK_LOG -> {
                return Material.DARK_OAK_SAPLING;
            }
            case JUNGLE_LOG, STRIPPED_JUNGLE_LOG -> {
                return Material.JUNGLE_SAPLING;
            }
            case OAK_LOG, STRIPPED_OAK_LOG -> {
                return Material.OAK_SAPLING;
            }
            case SPRUCE_LOG, STRIPPED_SPRUCE_LOG -> {
                return Material.SPRUCE_SAPLING;
            }
            case MANGROVE_LOG, STRIPPED_MANGROVE_LOG -> {
                return Material.MANGROVE_PROPAGULE;
            }
            case CHERRY_LOG, STRIPPED_CHERRY_LOG -> {
                return Material.CHERRY_SAPLING;
            }
            case BAMBOO_BLOCK, STRIPPED_BAMBOO_BLOCK -> {
                return Material.BAMBOO;
            }
            // Any other material yields null, which plantSapling treats as nothing to plant.
            default -> {
                return null;
            }
        }
    }

    /**
     * Returns the field itself, not a copy, as set by the latest successful isTwoByTwo.
     */
    public Set<Block> getTwoByTwo() {
        return this.twoByTwoBlocks;
    }

}
