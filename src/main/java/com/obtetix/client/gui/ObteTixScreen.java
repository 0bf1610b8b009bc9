/*
 * Screen for saving the position of field_1724 under a name and category, drawn as a centred 220
 * by 210 panel with two text fields and three hand-drawn buttons. method_25426 reloads storage and
 * fills buttonBounds, which both the click handler and the render method then read. Row i of
 * buttonBounds, BUTTON_LABELS[i] and case i of onButtonClick describe the same button, so all
 * three must keep one order. Saving or viewing moves to CoordListScreen with this screen's parent,
 * and closing returns to that parent.
 */
package com.obtetix.client.gui;

import com.obtetix.client.CoordStorage;
import com.obtetix.client.Coordinate;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_437;

public class ObteTixScreen extends class_437 {

    private final class_437 parent;
    private class_342 nameField;
    private class_342 categoryField;

    private int panelX, panelY, panelW, panelH;

    /**
     * Each row is {x, y, width, height}; it stays null until method_25426 runs, which both readers
     * check.
     */
    private int[][] buttonBounds;
    private static final class_2561[] BUTTON_LABELS = {
        class_2561.method_43471("gui.obtetix.save"),
        class_2561.method_43471("gui.obtetix.view_saved"),
        class_2561.method_43471("gui.obtetix.close")
    };

    public ObteTixScreen(class_437 parent) {
        super(class_2561.method_43471("gui.obtetix.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Reloading on every init picks up the current world's file, so currentWorldId is correct
        // before case 0 saves.
        CoordStorage.load();
        panelW = 220;
        panelH = 210;
        // Centres the panel: on a 480 by 270 screen it starts at x 130, y 30.
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;

        int cw = 160;
        // Fields and buttons share a 160-wide column 30 in from the panel's left edge, since (220
        // - 160) / 2 = 30.
        int cx = panelX + (panelW - cw) / 2;

        nameField = new class_342(this.field_22793, cx, panelY + 44, cw, 16,
                class_2561.method_43471("gui.obtetix.name"));
        nameField.method_47404(class_2561.method_43471("gui.obtetix.placeholder.name"));
        // Names may be typed up to 50 characters, though the HUD shortens anything over 18.
        nameField.method_1880(50);
        this.method_37063(nameField);

        categoryField = new class_342(this.field_22793, cx, panelY + 84, cw, 16,
                class_2561.method_43471("gui.obtetix.category"));
        categoryField.method_47404(class_2561.method_43471("gui.obtetix.placeholder.category"));
        categoryField.method_1880(30);
        this.method_37063(categoryField);

        // Buttons are 18 tall and 23 apart, leaving 5-pixel gaps; render places each label 5 below
        // its top edge.
        buttonBounds = new int[][] {
            { cx, panelY + 115, cw, 18 },
            { cx, panelY + 138, cw, 18 },
            { cx, panelY + 161, cw, 18 }
        };
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0000000);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // When the superclass consumes the click, as for the text fields, the buttons are not
        // tested.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (buttonBounds == null) return false;
        for (int i = 0; i < buttonBounds.length; i++) {
            int bx = buttonBounds[i][0], by = buttonBounds[i][1];
            int bw = buttonBounds[i][2], bh = buttonBounds[i][3];
            // Both edges are inclusive, so a 160-wide button accepts 161 x positions; render's
            // hover test uses the same check.
            if (mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh) {
                onButtonClick(i);
                return true;
            }
        }
        return false;
    }

    private void onButtonClick(int index) {
        if (field_22787 == null) return;
        switch (index) {
            case 0:
                // Without field_1724 the save button does nothing and the screen stays open.
                if (field_22787.field_1724 != null) {
                    int x = field_22787.field_1724.method_31477();
                    int y = field_22787.field_1724.method_31478();
                    int z = field_22787.field_1724.method_31479();
                    String dim = field_22787.field_1724.method_37908().method_27983().method_29177().toString();
                    // An empty field stores the translation current at save time, so the saved
                    // text does not follow later language changes.
                    String name = nameField.method_1882().isEmpty()
                            ? class_2561.method_43471("gui.obtetix.unnamed").getString()
                            : nameField.method_1882();
                    // Unless this translation reads exactly General, getCategories and
                    // getByCategory treat it as its own category apart from the null or empty
                    // fallback.
                    String cat = categoryField.method_1882().isEmpty()
                            ? class_2561.method_43471("gui.obtetix.general").getString()
                            : categoryField.method_1882();
                    // addCoordinate writes the file and rebuilds the pinned cache before the list
                    // screen replaces this one.
                    CoordStorage.addCoordinate(new Coordinate(name, x, y, z, dim, cat));
                    field_22787.method_1507(new CoordListScreen(parent));
                }
                break;
            case 1:
                field_22787.method_1507(new CoordListScreen(parent));
                break;
            case 2:
                this.method_25419();
                break;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The dimmed backdrop goes first so the panel, buttons and fields draw over it.
        method_25420(context, mouseX, mouseY, delta);

        // Panel border + bg
        context.method_25294(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, 0x55FFFFFF);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xD0000000);

        int cw = 160;
        int cx = panelX + (panelW - cw) / 2;

        // Centring on half the screen width matches the panel's centre, because the panel itself
        // is centred.
        context.method_27534(this.field_22793,
                this.field_22785,
                this.field_22789 / 2, panelY + 12, 0xFFFFFF);

        context.method_27535(this.field_22793,
                class_2561.method_43471("gui.obtetix.name_label"), cx, panelY + 32, 0xAAAAAA);
        context.method_27535(this.field_22793,
                class_2561.method_43471("gui.obtetix.category_label"), cx, panelY + 72, 0xAAAAAA);

        if (field_22787 != null && field_22787.field_1724 != null) {
            class_2561 pos = class_2561.method_43469("gui.obtetix.current_pos",
                    field_22787.field_1724.method_31477(),
                    field_22787.field_1724.method_31478(),
                    field_22787.field_1724.method_31479());
            context.method_27534(this.field_22793, pos, this.field_22789 / 2, panelY + 190, 0x55FF55);
        }

        if (buttonBounds != null) {
            for (int i = 0; i < buttonBounds.length; i++) {
                int bx = buttonBounds[i][0], by = buttonBounds[i][1];
                int bw = buttonBounds[i][2], bh = buttonBounds[i][3];
                boolean hovered = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh;

                int bgColor  = hovered ? 0x99555555 : 0x99333333;
                int txtColor = hovered ? 0xFFFFFF : 0xDDDDDD;
                int border   = hovered ? 0xFFFFFFFF : 0x77FFFFFF;

                context.method_25294(bx - 1, by - 1, bx + bw + 1, by + bh + 1, border);
                context.method_25294(bx, by, bx + bw, by + bh, bgColor);
                // Centres the label by its measured width; a label wider than 160 would start left
                // of the button.
                int txtW = this.field_22793.method_27525(BUTTON_LABELS[i]);
                context.method_27535(this.field_22793,
                        BUTTON_LABELS[i],
                        bx + (bw - txtW) / 2, by + 5, txtColor);
            }
        }

        // Render children (text fields)
        for (var element : this.method_25396()) {
            // This method never calls the superclass render, so the fields added in method_25426
            // are drawn here, last, on top of the panel.
            if (element instanceof class_4068 d) {
                d.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Reopens the parent instead of clearing the screen outright; from the key binding that
        // parent is null.
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
