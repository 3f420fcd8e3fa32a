// The stand-in server's start (see README): runs the plugin jar it is given through one felled tree.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public final class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        File jar = new File(args[0]);
        File root = new File("target/server");
        Server server = new Server(root);
        StandInEconomy economy = new StandInEconomy();
        server.getServicesManager().register(Economy.class, economy, server.getPluginManager().addPlugin("Vault"));
        server.getPluginManager().addPlugin("WorldGuard");

        // The update check asks this machine, which answers with the plugin's own version.
        HttpServer updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        updates.createContext("/", exchange -> {
            byte[] version = Bukkit.getPluginManager().getPlugin("EzTree").getDescription().getVersion().getBytes();
            exchange.sendResponseHeaders(200, version.length);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        updates.start();
        File config = new File(root, "plugins/EzTree/config.yml");
        if (!config.exists()) {
            config.getParentFile().mkdirs();
            try (InputStream in = new URL("jar:" + jar.toURI() + "!/config.yml").openStream()) {
                Files.copy(in, config.toPath());
            }
        }
        YamlConfiguration settings = YamlConfiguration.loadConfiguration(config);
        // Instead of Spigot's update API, the check goes to the local server above, whose port the
        // system picked when it bound to 0; config.yml itself is copied from the jar only when it
        // is missing.
        settings.set("integrations.spigot.update-url", "http://localhost:" + updates.getAddress().getPort() + "/?resource=");
        settings.save(config);

        Plugin plugin = server.getPluginManager().loadPlugin(jar);
        server.getPluginManager().enablePlugin(plugin);
        server.joinAsyncTasks();
        updates.stop(0);

        // A small oak: four logs on grass, leaves around and above the top two.
        World world = server.getWorld("world");
        world.getBlockAt(0, 0, 0).setType(Material.GRASS_BLOCK);
        for (int y = 1; y <= 4; y++) world.getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        for (int y = 3; y <= 5; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (world.getBlockAt(x, y, z).getType() == Material.AIR) world.getBlockAt(x, y, z).setType(Material.OAK_LEAVES);
                }
            }
        }

        Player player = server.addPlayer("Alex");
        player.setOp(true);
        System.out.println("> Alex: /eztree, right-click, break the lowest log");
        server.dispatchCommand(player, "eztree");
        player.interact(Action.RIGHT_CLICK_AIR, null);
        player.breakBlock(world.getBlockAt(0, 1, 0));
        server.tick();

        for (String message : player.getReceivedMessages()) System.out.println("Alex sees: " + message.replaceAll("\u00a7.", ""));
        for (ItemStack item : player.getInventory().getContents()) {
            System.out.println("Alex holds: " + item.getType() + " named " + item.getItemMeta().getDisplayName().replaceAll("\u00a7.", ""));
        }
        System.out.println("Alex's balance: " + economy.getBalance(player));
        for (int y = 4; y >= 0; y--) System.out.println("Block at y=" + y + ": " + world.getBlockAt(0, y, 0).getType());
        for (Entity entity : world.getEntities()) {
            System.out.println("Entity: " + (entity instanceof ExperienceOrb orb ? "experience orb of " + orb.getExperience()
                    : "dropped " + ((Item) entity).getItemStack().getType()) + " at y=" + entity.getLocation().getY());
        }
        server.getPluginManager().disablePlugin(plugin);
    }
}
