// Stand-in for Minecraft's DrawContext, written from this mod's calls; not the game's renderer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn, one line each, for the launcher to print and tests to read. */
public class class_332 {

    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add(String.format("text %d %d #%08X %s", x, y, color, text.getString()));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        drawn.add(String.format("scissor %d %d %d %d", x1, y1, x2, y2));
    }

    public void method_44380() { drawn.add("scissor off"); }
}
