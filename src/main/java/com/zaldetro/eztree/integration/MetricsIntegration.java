/*
 * Reports plugin usage statistics through bStats. load creates the Metrics instance, adds two pie
 * charts that read config flags, then adds line and bar charts fed by EzTree's shared tree and log
 * counters, and finally marks the integration as set up. The chart suppliers read those counters
 * each time they are called, so reported values follow the live counts.
 */
package com.zaldetro.eztree.integration;

import com.zaldetro.eztree.EzTree;
import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimpleBarChart;
import org.bstats.charts.SimplePie;
import org.bstats.charts.SingleLineChart;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class MetricsIntegration extends Integration {

    private Metrics metrics;

    @Override
    public void load() {
        int pluginId = 22369;
        metrics = new Metrics(EzTree.getInstance(), pluginId);
        metrics.addCustomChart(new SimplePie("worldguard_allow-sections-only", () -> String.valueOf(EzTree.getInstance().getFileConfig().getBoolean("integrations.worldguard.allow-sections-only"))));
        metrics.addCustomChart(new SimplePie("toggler", () -> String.valueOf(EzTree.getInstance().getFileConfig().getBoolean("toggle.enabled"))));
        // Must run after metrics is assigned, because updateCharts uses it.
        updateCharts();
        isSetup = true;
    }

    @Override
    public void unload() {

    }

    public void updateCharts() {
        metrics.addCustomChart(new SingleLineChart("trees", this::getTreesFarmed));
        metrics.addCustomChart(new SingleLineChart("logs", this::getLogsFarmed));
        metrics.addCustomChart(new SimpleBarChart("log_type", () -> {
            Map<String, Integer> map = new HashMap<String, Integer>();
            // Keys become Material names, so an entry OAK_LOG with count 12 is reported as
            // "OAK_LOG" with 12.
            for (Material material : EzTree.getInstance().logsFarmed.keySet()) {
                map.put(material.name(), EzTree.getInstance().logsFarmed.get(material));
            }
            return map;
        }));
    }

    public int getTreesFarmed() {
        return EzTree.getInstance().treesFarmed;
    }

    public int getLogsFarmed() {

        // Sums the per-material log counts, so an empty map gives 0.
        int total = 0;
        for (int value : EzTree.getInstance().logsFarmed.values()) {
            total += value;
        }
        return total;
    }




}
