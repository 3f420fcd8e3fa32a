// Stand-in for the Bukkit API (see README).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private final List<ItemStack> contents = new ArrayList<>();

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Stacks are appended without merging and leftovers are never reported, unlike Bukkit's
        // slot-limited addItem.
        contents.addAll(Arrays.asList(items));
        return new HashMap<>();
    }

    public ItemStack getItemInMainHand() {
        return contents.isEmpty() ? new ItemStack(Material.AIR) : contents.get(0);
    }

    public void setItemInMainHand(ItemStack item) {
        if (contents.isEmpty()) contents.add(item);
        else contents.set(0, item);
    }

    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }
}
