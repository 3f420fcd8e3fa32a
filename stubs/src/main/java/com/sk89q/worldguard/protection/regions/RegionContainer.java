// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class RegionContainer {
    private final List<Region> regions = new ArrayList<>();

    record Region(Location min, Location max, StateFlag flag, StateFlag.State value) {
        boolean contains(com.sk89q.worldedit.util.Location at) {
            return at.extent() == min.getWorld() && inside(at.x(), min.getX(), max.getX())
                    && inside(at.y(), min.getY(), max.getY()) && inside(at.z(), min.getZ(), max.getZ());
        }

        private static boolean inside(double value, double low, double high) {
            return low <= value && value < high + 1;
        }
    }

    public RegionQuery createQuery() {
        return new RegionQuery(regions);
    }

    /**
     * WorldGuard itself has no such method; its regions go into a world's RegionManager.
     */
    public void addRegion(Location min, Location max, StateFlag flag, StateFlag.State value) {
        regions.add(new Region(min, max, flag, value));
    }
}
