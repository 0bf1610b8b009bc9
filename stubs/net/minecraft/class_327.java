// Stand-in for Minecraft's TextRenderer, written from this mod's calls; not the game.
package net.minecraft;

/** Measures text at a fixed 6 px a character. */
public class class_327 {
    public int method_27525(class_2561 text) { return text.getString().length() * 6; }
}
