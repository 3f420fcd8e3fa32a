package com.zaldetro.eztree.manager;

import com.zaldetro.eztree.integration.Integration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static registry of the plugin's integrations by name.
 */
public class IntegrationManager {
    private static final Map<String, Integration> integrations = new LinkedHashMap<>();

    /**
     * Registers an integration, replacing any earlier one of the same name.
     */
    public static void addIntegration(String name, Integration integration) {
        integrations.put(name, integration);
    }

    /**
     * Loads every registered integration.
     */
    public static void load() {
        for (Integration integration : integrations.values()) {
            integration.load();
        }
    }

    /**
     * @return true only when the integration is registered and its load succeeded.
     */
    public static boolean hasIntegration(String name) {
        Integration integration = integrations.get(name);
        return integration != null && integration.isSetup;
    }

    public static Integration getIntegration(String name) {
        return integrations.get(name);
    }
}
