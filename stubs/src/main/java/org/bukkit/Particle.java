// Stand-in for the Bukkit API (see README).
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER, BLOCK, CHERRY_LEAVES, SMOKE
}
