// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldedit.util;

public record Location(Object extent, double x, double y, double z) {
}
