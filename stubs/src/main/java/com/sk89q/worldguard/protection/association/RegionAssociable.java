// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
