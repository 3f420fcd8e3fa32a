package com.zaldetro.eztree.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A per-player cooldown of a fixed length in milliseconds.
 */
public class Cooldown {
    private final long millis;
    private final Map<UUID, Long> endTimes = new HashMap<>();

    public Cooldown(long millis) {
        this.millis = millis;
    }

    /**
     * Starts the player's cooldown from now.
     */
    public void setCooldown(UUID playerId) {
        endTimes.put(playerId, System.currentTimeMillis() + millis);
    }

    public boolean isOnCooldown(UUID playerId) {
        return getRemainingTime(playerId) > 0;
    }

    /**
     * @return the milliseconds left, 0 when the player is not on cooldown.
     */
    public long getRemainingTime(UUID playerId) {
        return Math.max(0, endTimes.getOrDefault(playerId, 0L) - System.currentTimeMillis());
    }
}
