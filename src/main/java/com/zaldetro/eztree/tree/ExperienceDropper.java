/*
 * Spawns one experience orb at a broken log when the config enables it, worth either a fixed
 * amount or an amount per log.
 */
package com.zaldetro.eztree.tree;

import com.zaldetro.eztree.EzTree;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;

public class ExperienceDropper {

    /**
     * Drops the experience
     *
     * @param block the log which was broke
     */
    public void dropExperience(Block block, int blockAmount) {
        if (!EzTree.getInstance().getFileConfig().getBoolean("exp.enabled")) return;
        ExperienceOrb expOrb = block.getWorld().spawn(block.getLocation(), ExperienceOrb.class);
        int expAmount = EzTree.getInstance().getFileConfig().getInt("exp.amount");
        boolean isFixed = EzTree.getInstance().getFileConfig().getBoolean("exp.fixed");
        // Unless fixed, the amount scales with the log count: exp.amount 2 and 5 logs give one orb
        // worth 10.
        if (!isFixed) {
            expAmount *= blockAmount;
        }
        expOrb.setExperience(expAmount);
    }
}
