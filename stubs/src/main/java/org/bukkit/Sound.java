// Stand-in for the Bukkit API (see README).
package org.bukkit;

public enum Sound {
    BLOCK_WOOD_BREAK, BLOCK_WOOD_HIT, BLOCK_GRASS_BREAK, ENTITY_EXPERIENCE_ORB_PICKUP
}
