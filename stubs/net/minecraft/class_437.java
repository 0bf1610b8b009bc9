// Stand-in for Minecraft's Screen, written from this mod's calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen with children: a click goes to them first and focuses the one that takes it. */
public class class_437 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;

    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** Called by class_310.method_1507 when the screen opens. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<class_364> method_25396() { return children; }

    /** A typed character goes to the focused child. */
    public void charTyped(char character) {
        if (focused != null) focused.charTyped(character);
    }
}
