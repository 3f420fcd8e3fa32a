/*
 * Checks when a right-click toggles tree breaking and what breaking a log then does: which blocks
 * fall, the sapling replanted, the experience dropped and the cooldown between trees. Trees come
 * from trunk, with ground at y 0 and logs from y 1, and toggle puts a tool in the main hand and
 * right-clicks the air. Unless keep-activated is set, felling a tree turns tree breaking off
 * again, so tests that fell several trees set it.
 */
package com.zaldetro.eztree;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.DIRT;
import static org.bukkit.Material.OAK_LOG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class TreeTest extends PluginTest {

    @Test
    void rightClickWithAToolTogglesTreeBreaking() throws Exception {
        // With permissions on, op passes the check.
        enable("permission.enabled", true);
        player.setOp(true);
        toggle(player, Material.IRON_AXE);
        assertTrue(toggled(player));
        assertEquals("\u00a7aTree breaking activated", last(player.getReceivedMessages()));
        assertTrue(world.getSpawnedParticles().contains(Particle.HAPPY_VILLAGER));
        // Turning on plays the wood break sound, then the orb pickup, in that order.
        assertEquals(List.of(Sound.BLOCK_WOOD_BREAK, Sound.ENTITY_EXPERIENCE_ORB_PICKUP), player.getPlayedSounds());

        // A right-click on a block also toggles, here off, and the click event comes back
        // cancelled.
        assertTrue(player.interact(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 0, 0)).isCancelled());
        assertFalse(toggled(player));
        assertEquals("\u00a7cTree breaking deactivated", last(player.getReceivedMessages()));
        assertTrue(world.getSpawnedParticles().contains(Particle.SMOKE));
    }

    @Test
    void theCustomToolToggles() throws Exception {
        // An empty tools list leaves the custom tool given by /eztree as the only item that
        // toggles.
        enable("toggle.tools", List.of());
        player.setOp(true);
        server.dispatchCommand(player, "eztree");
        player.interact(Action.RIGHT_CLICK_AIR, null);
        assertTrue(toggled(player));

        Player other = server.addPlayer("Bob");
        // A plain wooden axe, the custom tool's material without its name and lore, does not
        // toggle, so the tool is matched by more than its material.
        toggle(other, Material.WOODEN_AXE);
        assertFalse(toggled(other));
    }

    @Test
    void otherClicksDoNotToggle() throws Exception {
        enable("permission.enabled", true);
        player.addPermission("eztree.use");
        // Each of these must fail: an empty hand, a stick, a left-click, a right-click on a log, a
        // player without eztree.use, and toggling switched off in the file config.
        player.interact(Action.RIGHT_CLICK_AIR, null);
        toggle(player, Material.STICK);
        player.getInventory().setItemInMainHand(new ItemStack(Material.IRON_AXE));
        player.interact(Action.LEFT_CLICK_AIR, null);
        world.getBlockAt(0, 1, 0).setType(OAK_LOG);
        // Right-clicking a log with the tool neither toggles nor cancels the click.
        assertFalse(player.interact(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 1, 0)).isCancelled());
        Player withoutPermission = server.addPlayer("Bob");
        toggle(withoutPermission, Material.IRON_AXE);
        plugin.getFileConfig().set("toggle.enabled", false);
        player.interact(Action.RIGHT_CLICK_AIR, null);

        assertFalse(toggled(player) || toggled(withoutPermission));
        // The refusals are silent: no message at all reached this player.
        assertEquals(List.of(), player.getReceivedMessages());
    }

    @Test
    void breakingOneLogFellsTheTreeOnce() throws Exception {
        enable();
        trunk(0, 0, DIRT, OAK_LOG, 5, true);
        // An oak log two blocks from the trunk, not touching it, still falls with the tree. A
        // birch log two blocks away on the other side stays, so the search reaches past direct
        // neighbours but keeps to one log type.
        world.getBlockAt(2, 4, 0).setType(OAK_LOG);
        world.getBlockAt(-2, 3, 0).setType(Material.BIRCH_LOG);
        world.getBlockAt(9, 1, 0).setType(Material.BAMBOO_BLOCK);
        world.getBlockAt(10, 1, 0).setType(Material.BAMBOO_BLOCK);
        toggle(player, Material.IRON_AXE);
        // Bamboo blocks are not felled: breaking one leaves its neighbour, and tree breaking stays
        // on for the oak.
        player.breakBlock(world.getBlockAt(9, 1, 0));
        player.breakBlock(world.getBlockAt(0, 1, 0));
        for (int y = 1; y <= 5; y++) {
            assertEquals(AIR, type(0, y, 0));
        }
        assertEquals(List.of(AIR, Material.BIRCH_LOG, Material.BAMBOO_BLOCK), List.of(type(2, 4, 0), type(-2, 3, 0), type(10, 1, 0)));
        // Without keep-activated, felling turns tree breaking off.
        assertFalse(toggled(player));
    }

    @Test
    void onlyTheBrokenBlockGoesOutsideTheRules() throws Exception {
        // Limits of 3 to 4 oak logs are set, but each only applies once its enabled key is set
        // further down.
        enable("toggle.keep-activated", true, "tree.min-count.OAK_LOG", 3, "tree.max-count.OAK_LOG", 4);
        toggle(player, Material.IRON_AXE);
        trunk(0, 0, DIRT, OAK_LOG, 3, false);
        // Three logs without leaves are not felled; only the broken block goes.
        player.breakBlock(world.getBlockAt(0, 1, 0));
        assertEquals(List.of(AIR, OAK_LOG), List.of(type(0, 1, 0), type(0, 2, 0)));

        trunk(5, 0, DIRT, OAK_LOG, 3, true);
        // A player who has not toggled breaks the top log normally, leaving two logs at x 5.
        server.addPlayer("Bob").breakBlock(world.getBlockAt(5, 3, 0));
        plugin.getFileConfig().set("tree.min-count.enabled", true);
        // Two logs, under the enabled minimum of three, so only the broken block goes.
        trunk(10, 0, DIRT, OAK_LOG, 2, true);
        player.breakBlock(world.getBlockAt(10, 1, 0));
        plugin.getFileConfig().set("tree.max-count.enabled", true);
        // Six logs, over the enabled maximum of four.
        trunk(15, 0, DIRT, OAK_LOG, 6, true);
        player.breakBlock(world.getBlockAt(15, 1, 0));
        // Permissions are switched on through getConfig, and this player lacks eztree.use.
        plugin.getConfig().set("permission.enabled", true);
        player.breakBlock(world.getBlockAt(5, 1, 0));
        assertEquals(List.of(OAK_LOG, OAK_LOG, OAK_LOG), List.of(type(5, 2, 0), type(10, 2, 0), type(15, 2, 0)));

        player.addPermission("eztree.use");
        player.breakBlock(world.getBlockAt(5, 2, 0));
        assertEquals(AIR, type(5, 1, 0));
    }

    @Test
    void saplingsAreReplantedOnPlantableGroundAfterATick() throws Exception {
        enable("toggle.keep-activated", true);
        trunk(0, 0, Material.GRASS_BLOCK, Material.BIRCH_LOG, 3, true);
        trunk(5, 0, Material.STONE, OAK_LOG, 3, true);
        // Two 2x2 groups of single trunks: spruce at x 10 to 11 and oak at x 15 to 16, z 0 to 1.
        for (int x = 10; x <= 11; x++) {
            for (int z = 0; z <= 1; z++) {
                trunk(x, z, DIRT, Material.SPRUCE_LOG, 3, true);
                trunk(x + 5, z, DIRT, OAK_LOG, 3, true);
            }
        }
        toggle(player, Material.IRON_AXE);
        // Breaks (0,1,0), (5,1,0), (11,1,1) and (16,1,1); the x / 10 terms shift only the last two
        // into a corner of their group.
        for (int x = 0; x <= 15; x += 5) {
            player.breakBlock(world.getBlockAt(x + x / 10, 1, x / 10));
        }
        assertEquals(AIR, type(0, 1, 0));
        // Replanting waits a tick; the broken spot was still air just before it.
        server.tick();

        // Birch comes back on grass, and oak does not on stone.
        assertEquals(List.of(Material.BIRCH_SAPLING, AIR), List.of(type(0, 1, 0), type(5, 1, 0)));
        for (int x = 10; x <= 11; x++) {
            for (int z = 0; z <= 1; z++) {
                assertEquals(Material.SPRUCE_SAPLING, type(x, 1, z));
                // Spruce fills all four spots of its 2x2, while oak comes back only at the block
                // that was broken.
                assertEquals(x == 11 && z == 1 ? Material.OAK_SAPLING : AIR, type(x + 5, 1, z));
            }
        }
    }

    @Test
    void experienceScalesWithTheTreeUnlessFixed() throws Exception {
        enable("toggle.keep-activated", true, "exp.amount", 2);
        trunk(0, 0, DIRT, OAK_LOG, 4, true);
        trunk(5, 0, DIRT, OAK_LOG, 4, true);
        toggle(player, Material.IRON_AXE);
        player.breakBlock(world.getBlockAt(0, 1, 0));
        plugin.getFileConfig().set("exp.fixed", true);
        player.breakBlock(world.getBlockAt(5, 1, 0));

        List<ExperienceOrb> orbs = world.getEntities().stream().filter(ExperienceOrb.class::isInstance).map(ExperienceOrb.class::cast).toList();
        // Four logs at amount 2 give an 8 point orb; with exp.fixed the second tree gives 2.
        assertEquals(List.of(8, 2), orbs.stream().map(ExperienceOrb::getExperience).toList());
        // The orb appears at the broken block.
        assertEquals(world.getBlockAt(0, 1, 0), orbs.get(0).getLocation().getBlock());
    }

    @Test
    void aSecondTreeWithinTheCooldownIsRefused() throws Exception {
        // cooldown.amount 1 starts a one second cooldown after the first tree.
        enable("toggle.keep-activated", true, "cooldown.enabled", true, "cooldown.amount", 1);
        trunk(0, 0, DIRT, OAK_LOG, 3, true);
        trunk(5, 0, DIRT, OAK_LOG, 3, true);
        toggle(player, Material.IRON_AXE);
        player.breakBlock(world.getBlockAt(0, 1, 0));
        player.breakBlock(world.getBlockAt(5, 1, 0));
        // The pattern [01] allows for rounding of the remaining time, which is under a second.
        assertTrue(last(player.getReceivedMessages()).matches("\u00a7cYou must wait [01] more seconds to use this tool again."));
        assertEquals(List.of(AIR, OAK_LOG), List.of(type(0, 2, 0), type(5, 2, 0)));
        // The refusal turns tree breaking off despite keep-activated, so it is toggled again after
        // the wait.
        assertFalse(toggled(player));

        // Waits out the second so the cooldown has ended.
        Thread.sleep(1000);
        toggle(player, Material.IRON_AXE);
        player.breakBlock(world.getBlockAt(5, 2, 0));
        assertEquals(AIR, type(5, 3, 0));
    }
}
