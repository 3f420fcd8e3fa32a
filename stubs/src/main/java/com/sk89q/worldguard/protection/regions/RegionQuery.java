// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.List;

public class RegionQuery {
    private final List<RegionContainer.Region> regions;

    RegionQuery(List<RegionContainer.Region> regions) {
        this.regions = regions;
    }

    /**
     * Ignores the subject and region priority, unlike WorldGuard, and a matching DENY is never
     * overridden.
     */
    public StateFlag.State queryState(Location location, RegionAssociable subject, StateFlag... flags) {
        StateFlag.State state = null;
        for (StateFlag flag : flags) {
            for (RegionContainer.Region region : regions) {
                if (region.flag() == flag && region.contains(location) && state != StateFlag.State.DENY) {
                    state = region.value();
                }
            }
            if (state == null) state = flag.getDefault();
        }
        return state;
    }
}
