/*
 * Keeps a static per-player toggle keyed by UUID and shared by all callers; activatePlayer only
 * ever stores true.
 */
package com.zaldetro.eztree.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class TreeBreakingActivated {
        public static Map<UUID, Boolean> playerToggleState = new HashMap<>();

        public static Map<UUID, Boolean> getPlayers() {
            return playerToggleState;
        }

        public static void activatePlayer(Player player) {
            playerToggleState.put(player.getUniqueId(), true);
        }

        /**
         * Unboxes the stored value, so the player needs an entry first.
         */
        public static boolean isActivated(Player player) {
            return playerToggleState.get(player.getUniqueId());
        }


}
