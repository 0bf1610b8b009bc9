// Stand-in for Minecraft's Element, written from this mod's calls; not the game.
package net.minecraft;

/** A part of a screen that can take a click and, once focused, typed characters. */
public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    default boolean charTyped(char character) { return false; }
}
