/*
 * Checks the plugin's ties to Vault, WorldGuard, bStats metrics and the Spigot update check by
 * felling trees, reading the private metric charts and answering update requests from a local HTTP
 * server. Vault or WorldGuard is made present by adding a plugin of that name before enable.
 * WorldGuard.getInstance gives a new instance for each new server, so flags and regions do not
 * leak between tests. startServer is called again inside a test to compare setups from scratch.
 */
package com.zaldetro.eztree;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.DIRT;
import static org.bukkit.Material.OAK_LOG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sun.net.httpserver.HttpServer;
import com.zaldetro.eztree.manager.IntegrationManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bstats.charts.CustomChart;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInEconomy;

class IntegrationTest extends PluginTest {

    /**
     * Builds a leafed trunk of the given log at x and breaks its lowest log; the player must
     * already have tree breaking toggled on.
     */
    void fell(int x, Material log, int height) {
        trunk(x, 0, DIRT, log, height, true);
        player.breakBlock(world.getBlockAt(x, 1, 0));
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * so an inherited field is not found.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void fellingPaysTheVaultReward() throws Exception {
        StandInEconomy economy = new StandInEconomy();
        // Registers the economy as the Economy service, owned by a plugin named Vault.
        server.getServicesManager().register(Economy.class, economy, server.getPluginManager().addPlugin("Vault"));
        enable("toggle.keep-activated", true, "integrations.vault.reward", 3);
        toggle(player, Material.IRON_AXE);
        fell(0, OAK_LOG, 4);
        plugin.getFileConfig().set("integrations.vault.fixed", true);
        fell(5, OAK_LOG, 4);
        // The reward of 3 is scaled by the first tree's 4 logs to 12, then paid flat once fixed is
        // set, adding 3 for 15; keep-activated lets the second fell run without toggling again.
        assertEquals(15.0, economy.getBalance(player));
    }

    @Test
    void noRewardWhenVaultCannotPay() throws Exception {
        StandInEconomy economy = new StandInEconomy();
        server.getServicesManager().register(Economy.class, economy, server.getPluginManager().addPlugin("Vault"));
        enable("integrations.vault.enabled", false);
        toggle(player, Material.IRON_AXE);
        fell(0, OAK_LOG, 3);
        assertEquals(0.0, economy.getBalance(player));

        // A fresh server with Vault present but no Economy registered: the tree still falls with
        // nothing to pay from.
        startServer();
        server.getPluginManager().addPlugin("Vault");
        enable();
        toggle(player, Material.IRON_AXE);
        fell(0, OAK_LOG, 3);
        assertEquals(AIR, type(0, 2, 0));
    }

    @Test
    void worldGuardRegionsAllowOrDenyFelling() throws Exception {
        server.getPluginManager().addPlugin("WorldGuard");
        enable("toggle.keep-activated", true);
        // Reads back the eztree flag registered when the plugin was enabled with WorldGuard
        // present.
        StateFlag flag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("eztree");
        RegionContainer regions = WorldGuard.getInstance().getPlatform().getRegionContainer();
        // A DENY region from -9 to 9 on every axis holds the first tree, so breaking its base
        // leaves the log above.
        regions.addRegion(new Location(world, -9, 0, -9), new Location(world, 9, 9, 9), flag, StateFlag.State.DENY);
        toggle(player, Material.IRON_AXE);
        fell(0, OAK_LOG, 3);
        assertEquals(OAK_LOG, type(0, 2, 0));

        // Regions are looked up at the player's location, not the block's, so the player moves
        // first. With allow-sections-only on and no ALLOW region there, the tree at 20 also stays.
        player.teleport(new Location(world, 20, 1, 3));
        plugin.getFileConfig().set("integrations.worldguard.allow-sections-only", true);
        fell(20, OAK_LOG, 3);
        assertEquals(OAK_LOG, type(20, 2, 0));
        regions.addRegion(new Location(world, 15, 0, -5), new Location(world, 25, 9, 5), flag, StateFlag.State.ALLOW);
        // Once an ALLOW region covers the player, breaking the next log fells the rest, so the log
        // at height 3 turns to air.
        player.breakBlock(world.getBlockAt(20, 2, 0));
        assertEquals(AIR, type(20, 3, 0));
    }

    @Test
    void metricsCountTreesAndLogs() throws Exception {
        enable("toggle.keep-activated", true);
        toggle(player, Material.IRON_AXE);
        fell(0, OAK_LOG, 4);
        fell(5, OAK_LOG, 3);
        fell(10, Material.BIRCH_LOG, 2);
        // Three trees of 4, 3 and 2 logs: 7 oak and 2 birch, 9 logs in all, the value the logs
        // chart reports.
        assertEquals(3, plugin.treesFarmed);
        assertEquals(Map.of(OAK_LOG, 7, Material.BIRCH_LOG, 2), plugin.logsFarmed);

        // Follows private fields from the metrics integration down to bStats' registered charts,
        // and renders each as its request JSON with errors ignored.
        Object metrics = field(IntegrationManager.getIntegration("metrics"), "metrics");
        List<String> charts = new ArrayList<>();
        for (Object chart : (Set<?>) field(field(metrics, "metricsBase"), "customCharts")) {
            charts.add(((CustomChart) chart).getRequestJsonObject((message, error) -> { }, false).toString());
        }
        // containsAll lets other charts exist; the full list is the failure message.
        assertTrue(charts.containsAll(List.of(
                "{\"chartId\":\"trees\",\"data\":{\"value\":3}}",
                "{\"chartId\":\"logs\",\"data\":{\"value\":9}}",
                "{\"chartId\":\"log_type\",\"data\":{\"values\":{\"BIRCH_LOG\":[2],\"OAK_LOG\":[7]}}}",
                "{\"chartId\":\"toggler\",\"data\":{\"value\":\"true\"}}",
                "{\"chartId\":\"worldguard_allow-sections-only\",\"data\":{\"value\":\"false\"}}")), charts.toString());
    }

    @Test
    void updateCheckComparesTheVersionAtTheSetting() throws Exception {
        List<String> requests = new ArrayList<>();
        // A one-element array, so the handler lambda sees the suffix each round sets.
        String[] suffix = {""};
        // Port 0 lets the system pick a free port, read back when building the url.
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = (Bukkit.getPluginManager().getPlugin("EzTree").getDescription().getVersion() + suffix[0]).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("EzTree");
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        String url = "http://localhost:" + http.getAddress().getPort() + "/?resource=";

        // Three rounds: the exact running version, that version plus -new, and no server at all
        // after stop, each expecting its own second log line.
        for (String answer : new String[] {"", "-new", "none"}) {
            if (answer.equals("none")) http.stop(0);
            suffix[0] = answer;
            log.clear();
            startServer();
            enable("integrations.spigot.update-url", url);
            // Waits for the asynchronous fetch so its log line exists before the asserts.
            server.joinAsyncTasks();
            assertEquals("Initiating update check...", log.get(0));
            assertTrue(log.get(1).startsWith(answer.isEmpty() ? "You are running on the latest version."
                    : answer.equals("-new") ? "A new version of EzTree is available." : "Unable to check for updates"));
        }
        // Only the last round is left in log: the start line and the failure line. The stopped
        // server saw two requests, each with resource id 117223 appended to the configured url.
        assertEquals(2, log.size());
        assertEquals(List.of("/?resource=117223", "/?resource=117223"), requests);

        log.clear();
        startServer();
        enable("integrations.spigot.check-for-update", false);
        server.joinAsyncTasks();
        // With check-for-update off nothing is logged, not even the start line.
        assertEquals(List.of(), log);
    }
}
