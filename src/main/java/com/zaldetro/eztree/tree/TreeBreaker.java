package com.zaldetro.eztree.tree;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;

/**
 * visited is replaced on each breakConnectedLogs call and afterwards holds every log broken.
 */
public class TreeBreaker {
    private Set<Block> visited;
    private Set<Block> counted;


    /**
     * Breaks connected logs
     * @param block the initial broke log
     */
    public void breakConnectedLogs(Block block) {
        visited = new HashSet<>();
        counted = new HashSet<>(TreeValidator.logs);
        breakConnectedLogsHelper(block, visited);
    }

    /**
     * Spreads within two blocks on each axis, but only to the logs the last isTree call counted.
     */
    private void breakConnectedLogsHelper(Block block, Set<Block> visited) {
        if (!counted.contains(block) || visited.contains(block)) return;

        visited.add(block);

        block.breakNaturally();

        for (Block adjacent : new TreeValidator().getAdjacentBlocks(block)) {
            breakConnectedLogsHelper(adjacent, visited);
        }

        for (Block extraAdjacent : new TreeValidator().getExtendedAdjacentBlocks(block)) {
            breakConnectedLogsHelper(extraAdjacent, visited);
        }
    }

    public Set<Block> getVisitedBlocks() {
        return this.visited;
    }

}
