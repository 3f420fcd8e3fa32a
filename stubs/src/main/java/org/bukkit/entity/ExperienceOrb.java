// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

public class ExperienceOrb extends Entity {
    private int experience;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int value) {
        experience = value;
    }
}
