// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This always succeeds, whereas Bukkit's teleport can fail.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }
}
