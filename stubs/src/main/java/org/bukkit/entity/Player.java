// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        teleport(location);
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String name) {
        // Op grants every node and unset nodes are false, unlike Bukkit, which applies each
        // permission's declared default.
        return op || permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        // Messages are stored here, not sent.
        messages.add(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The sound is only recorded, and nothing is played.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled() && block.breakNaturally();
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public List<String> getReceivedMessages() {
        return messages;
    }

    public List<Sound> getPlayedSounds() {
        return sounds;
    }

    public PlayerInteractEvent interact(Action action, Block clickedBlock) {
        ItemStack item = inventory.getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, item.getType() == Material.AIR ? null : item, clickedBlock);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
