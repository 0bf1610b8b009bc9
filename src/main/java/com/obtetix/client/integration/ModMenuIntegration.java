package com.obtetix.client.integration;

import com.obtetix.client.gui.CoordListScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Integrates with Mod Menu to add a "Config" button that opens CoordListScreen. */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Builds a new screen on each open; parent is the Mod Menu screen that opened it.
        return parent -> new CoordListScreen(parent);
    }
}
