/*
 * Registers the client hooks once at startup: a key binding defaulting to B, an end-of-tick
 * handler that opens ObteTixScreen when method_1436 reports the key, and CoordHudRenderer.render
 * as the HUD callback. The screen receives a null parent, so its close passes null to method_1507.
 */
package com.obtetix.client;

import com.obtetix.client.gui.ObteTixScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ObteTixClient implements ClientModInitializer {

    public static final String MOD_ID = "obtetix";
    private static class_304 openBookKey;

    @Override
    public void onInitializeClient() {

        openBookKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.obtetix.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.obtetix.general"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openBookKey.method_1436()) {
                // Nothing opens while field_1724 is null, matching the HUD renderer, which also
                // needs it.
                if (client.field_1724 != null) {
                    client.method_1507(new ObteTixScreen(null));
                }
            }
        });

        HudRenderCallback.EVENT.register(CoordHudRenderer::render);
    }
}
