// Stand-in for the WorldGuard API (see README).
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    public enum State {
        ALLOW, DENY
    }

    private final boolean def;

    public StateFlag(String name, boolean def) {
        // Any name is accepted here, whereas WorldGuard's Flag rejects names that are not valid
        // flag names.
        super(name);
        this.def = def;
    }

    public State getDefault() {
        return def ? State.ALLOW : null;
    }
}
