// Stand-in for Mod Menu's API entry point, written from this mod's calls; not Mod Menu.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
