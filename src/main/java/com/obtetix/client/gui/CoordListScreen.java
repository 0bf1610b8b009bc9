/*
 * Shows a scrollable panel of coordinates saved in CoordStorage, filtered by a category tab and by
 * search text, with Copy, Pin and Delete buttons on each entry and a teleport button when a
 * permission level 2 check passes. method_25426 reloads storage, computes the panel and list
 * bounds, creates the search field, fixes the two bottom button rectangles and builds displayList
 * through refreshList. method_25394 paints from that shared layout state, and method_25402 repeats
 * the same geometry arithmetic to map clicks back to tabs and entry buttons, so the two must be
 * changed together. scrollOffset is clamped against the height of displayList both on refresh and
 * on scroll, and closing hands control back to the parent screen.
 */
package com.obtetix.client.gui;

import com.obtetix.client.CoordStorage;
import com.obtetix.client.Coordinate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;

public class CoordListScreen extends class_437 {

    /**
     * Vertical pitch of one entry in pixels; the painted card is 4 pixels shorter, which leaves a
     * gap, and the full pitch is what the scroll range is computed from.
     */
    private static final int ENTRY_HEIGHT = 64;
    /**
     * The fill colors carry alpha in their top byte, so the panel, list and item backgrounds are
     * translucent over whatever lies behind them.
     */
    private static final int PANEL_BG = 0xD0000000;
    private static final int PANEL_BORDER = 0x55FFFFFF;
    private static final int LIST_BG = 0x66000000;
    private static final int ITEM_BG = 0x88222222;
    private static final int ITEM_HOVER = 0x88444444;
    private static final int TEXT_PRIMARY = 0xFFFFFF;
    private static final int TEXT_SECONDARY = 0xAAAAAA;

    /**
     * Shown again when this screen closes, and handed to ObteTixScreen in place of this screen
     * when Add is clicked.
     */
    private final class_437 parent;
    private class_342 searchField;
    /**
     * "All" is a sentinel tab name passed straight to CoordStorage.getByCategory; tabs compare
     * their raw string with this value to pick the highlight.
     */
    private String activeCategory = "All";
    /**
     * The filtered view, rebuilt in place by refreshList; its indexes do not match storage
     * indexes, which is why clicks look the storage index up separately.
     */
    private List<Coordinate> displayList = new ArrayList<>();
    /**
     * Pixels scrolled down from the top of the list, kept between 0 and the current maximum
     * scroll.
     */
    private double scrollOffset = 0;

    /**
     * Set in method_25426 and read by every drawing and hit-test path, so both follow a resize
     * together.
     */
    private int panelLeft, panelRight, panelTop, panelBottom;
    private int listTop, listBottom;

    /**
     * Set by setStatus and shown above the panel until 1500 ms after statusMessageTime.
     */
    private class_2561 statusMessage = null;
    private long statusMessageTime = 0;

    /**
     * Each array holds {x, y, width, height}, the form isInside and drawModernBtn read.
     */
    private int[] addBtnBounds;
    private int[] closeBtnBounds;

    public CoordListScreen(class_437 parent) {
        super(class_2561.method_43471("gui.obtetix.list_title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Reloading here makes the list reflect saved state each time the screen is laid out.
        CoordStorage.load();

        // Width is capped at 360 and keeps at least 15 pixels on each side; a 300 pixel screen
        // gives panelW 270 and panelLeft 15.
        int panelW = Math.min(360, this.field_22789 - 30);
        panelLeft = (this.field_22789 - panelW) / 2;
        panelRight = panelLeft + panelW;
        panelTop = 16;
        panelBottom = this.field_22790 - 16;

        // The list starts 58 pixels down, below the title row, the tab row at +20 and the 14 pixel
        // search field at +36; the bottom 30 pixels hold the button bar.
        listTop = panelTop + 58;
        listBottom = panelBottom - 30;

        int contentX = panelLeft + 12;
        int contentW = panelW - 24;

        searchField = new class_342(this.field_22793, contentX, panelTop + 36, contentW, 14,
            class_2561.method_43471("gui.obtetix.search"));
        searchField.method_47404(class_2561.method_43471("gui.obtetix.search"));
        searchField.method_1880(50);
        // Each edit refilters at once, so results follow typing.
        searchField.method_1863(text -> refreshList());
        this.method_37063(searchField);

        // The two buttons split the content width with an 8 pixel gap; contentW 336 gives btnW
        // 164, with Close starting at contentX + 172.
        int btnW = (contentW / 2) - 4;
        addBtnBounds = new int[]{contentX, panelBottom - 24, btnW, 18};
        closeBtnBounds = new int[]{contentX + btnW + 8, panelBottom - 24, btnW, 18};

        // Runs after listTop and listBottom are set, since the scroll clamp inside refreshList
        // reads them.
        refreshList();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Dark translucent background overlay
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0000000);
    }

    private void refreshList() {
        // Before the field exists the search is empty, which keeps every entry of the category.
        String search = searchField != null ? searchField.method_1882().toLowerCase() : "";
        List<Coordinate> source = CoordStorage.getByCategory(activeCategory);

        displayList.clear();
        for (Coordinate c : source) {
            if (!search.isEmpty()) {
                // An entry stays when the lowercase search text appears in its name, its category
                // (skipped when null) or its short dimension name.
                if (!c.name.toLowerCase().contains(search) &&
                    (c.category == null || !c.category.toLowerCase().contains(search)) &&
                    !c.getShortDimension().toLowerCase().contains(search)) {
                    continue;
                }
            }
            displayList.add(c);
        }

        // Maximum scroll is content height minus visible height, floored at 0; five entries make
        // 320 pixels, so a 200 pixel view allows 120. Clamping here keeps the offset valid after a
        // filter shrinks the list.
        int maxScroll = Math.max(0, (displayList.size() * ENTRY_HEIGHT) - (listBottom - listTop));
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel step moves 24 pixels, and a positive vertical amount lowers the offset,
        // moving toward the top; the event is always consumed, wherever the mouse is.
        scrollOffset -= verticalAmount * 24;
        int maxScroll = Math.max(0, (displayList.size() * ENTRY_HEIGHT) - (listBottom - listTop));
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    /**
     * Clicks are tested in order: child widgets, the two bottom buttons, category tabs, then entry
     * buttons, and the first hit returns true.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Let children (like search field) handle first
        if (super.method_25402(mouseX, mouseY, button)) return true;

        // Add button
        if (isInside(mouseX, mouseY, addBtnBounds)) {
            // Passes this screen's parent, not this screen, to the new screen.
            this.field_22787.method_1507(new ObteTixScreen(parent));
            return true;
        }

        // Close button
        if (isInside(mouseX, mouseY, closeBtnBounds)) {
            // Goes through the method_25419 override, which switches to the parent.
            this.method_25419();
            return true;
        }

        // Category tabs
        int tabX = panelLeft + 12;
        // Tab geometry mirrors the render loop: tabs start 12 pixels in, each is its label width
        // plus 10 wide with a 3 pixel gap, and the row spans tabY - 1 to tabY + 11.
        int tabY = panelTop + 20;

        // Rebuilt from storage on every click, with "All" first as in rendering.
        List<String> cats = new ArrayList<>();
        cats.add("All");
        cats.addAll(CoordStorage.getCategories());

        for (String cat : cats) {
            class_2561 tabText = cat.equals("All") ? class_2561.method_43471("gui.obtetix.all") : class_2561.method_43470(cat);
            int tw = this.field_22793.method_27525(tabText) + 10;
            if (mouseX >= tabX && mouseX <= tabX + tw && mouseY >= tabY - 1 && mouseY <= tabY + 11) {
                activeCategory = cat;
                // A new category starts at the top, since the old offset may exceed the new list.
                scrollOffset = 0;
                refreshList();
                return true;
            }
            tabX += tw + 3;
            // Layout stops once x passes panelRight - 20, the same cutoff render uses, so later
            // tabs are neither drawn nor clickable; the tab that crosses the cutoff is still
            // handled.
            if (tabX > panelRight - 20) break;
        }

        // List buttons
        if (mouseX >= panelLeft && mouseX <= panelRight && mouseY >= listTop && mouseY <= listBottom) {
            for (int i = 0; i < displayList.size(); i++) {
                // Same y formula as render; with i = 2 and an offset of 40 the entry top is
                // listTop + 4 + 128 - 40 = listTop + 92.
                int entryY = listTop + 4 + i * ENTRY_HEIGHT - (int) scrollOffset;
                // Entries wholly outside the list area cannot be clicked.
                if (entryY + ENTRY_HEIGHT < listTop || entryY > listBottom) continue;

                Coordinate coord = displayList.get(i);
                // togglePin and removeAt take a storage index, so the filtered entry is located in
                // the full list with indexOf, which relies on Coordinate equality.
                int globalIndex = CoordStorage.getCoordinates().indexOf(coord);

                // The button row sits 44 pixels below the entry top and is 14 tall, the same
                // numbers drawMiniBtn and render use.
                int btnY = entryY + 44;
                int btnH = 14;

                if (mouseY >= btnY && mouseY <= btnY + btnH) {
                    // Button x positions are rebuilt left to right as label width plus 8 with 4
                    // pixel gaps, mirroring the chained drawMiniBtn calls.
                    int bx = panelLeft + 16;

                    // Copy
                    int btnW = this.field_22793.method_27525(class_2561.method_43471("gui.obtetix.copy")) + 8;
                    if (mouseX >= bx && mouseX <= bx + btnW) {
                        class_310.method_1551().field_1774.method_1455(coord.toCopyString());
                        setStatus(class_2561.method_43471("gui.obtetix.copied"));
                        return true;
                    }
                    bx += btnW + 4;

                    // Pin
                    class_2561 pinLabel = coord.pinned ? class_2561.method_43471("gui.obtetix.unpin") : class_2561.method_43471("gui.obtetix.pin");
                    // The label, and so the width, depends on the current pinned state, as in
                    // render.
                    btnW = this.field_22793.method_27525(pinLabel) + 8;
                    if (mouseX >= bx && mouseX <= bx + btnW) {
                        CoordStorage.togglePin(globalIndex);
                        // Refreshing keeps displayList in step with storage after the change.
                        refreshList();
                        return true;
                    }
                    bx += btnW + 4;

                    // Delete
                    btnW = this.field_22793.method_27525(class_2561.method_43471("gui.obtetix.delete")) + 8;
                    if (mouseX >= bx && mouseX <= bx + btnW) {
                        CoordStorage.removeAt(globalIndex);
                        // Refresh runs before the status so the scroll clamp applies to the
                        // shortened list.
                        refreshList();
                        setStatus(class_2561.method_43471("gui.obtetix.deleted"));
                        return true;
                    }
                    bx += btnW + 4;

                    // Teleport (cheat)
                    if (this.field_22787 != null &&
                        this.field_22787.field_1724 != null &&
                        this.field_22787.field_1724.method_5687(2)) {
                        // Only hit-tested under the same permission check that decides whether
                        // render draws the button.
                        btnW = this.field_22793.method_27525(class_2561.method_43471("gui.obtetix.teleport")) + 8;
                        if (mouseX >= bx && mouseX <= bx + btnW) {
                            // Built from the entry's integer coordinates with %d and sent without
                            // a leading slash, after which the screen closes.
                            String cmd = String.format("tp @s %d %d %d", coord.x, coord.y, coord.z);
                            this.field_22787.field_1724.field_3944.method_45731(cmd);
                            this.method_25419();
                            return true;
                        }
                    }

                    // Button rows of different entries never overlap vertically, so a click in
                    // this row that misses every button cannot match another entry.
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Edges are inclusive; bounds {20, 300, 164, 18} cover x from 20 to 184 and y from 300 to 318.
     */
    private boolean isInside(double mx, double my, int[] bounds) {
        return mx >= bounds[0] && mx <= bounds[0] + bounds[2] &&
               my >= bounds[1] && my <= bounds[1] + bounds[3];
    }

    /**
     * render compares this timestamp with the current time to expire the message.
     */
    private void setStatus(class_2561 msg) {
        statusMessage = msg;
        statusMessageTime = System.currentTimeMillis();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The overlay is painted first so everything after it sits on top.
        this.method_25420(context, mouseX, mouseY, delta);

        // Panel border
        context.method_25294(panelLeft - 1, panelTop - 1, panelRight + 1, panelBottom + 1, PANEL_BORDER);
        // Drawn over the slightly larger border rectangle, leaving a 1 pixel frame; the next fill
        // is the separator under the title.
        context.method_25294(panelLeft, panelTop, panelRight, panelBottom, PANEL_BG);
        context.method_25294(panelLeft, panelTop + 16, panelRight, panelTop + 17, PANEL_BORDER);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, panelTop + 4, TEXT_PRIMARY);

        // Categories
        int tabX = panelLeft + 12;
        int tabY = panelTop + 20;

        List<String> cats = new ArrayList<>();
        cats.add("All");
        cats.addAll(CoordStorage.getCategories());

        for (String cat : cats) {
            class_2561 tabText = cat.equals("All") ? class_2561.method_43471("gui.obtetix.all") : class_2561.method_43470(cat);
            int tw = this.field_22793.method_27525(tabText) + 10;
            // The active tab gets the brightest fill, a hovered one a middle fill.
            boolean active = cat.equals(activeCategory);
            boolean hovered = mouseX >= tabX && mouseX <= tabX + tw && mouseY >= tabY - 1 && mouseY <= tabY + 11;

            context.method_25294(tabX, tabY - 1, tabX + tw, tabY + 11,
                active ? 0x99FFFFFF : (hovered ? 0x55FFFFFF : 0x33FFFFFF));
            context.method_27535(this.field_22793, tabText, tabX + 5, tabY + 1,
                active ? TEXT_PRIMARY : 0xDDDDDD);
            tabX += tw + 3;
            if (tabX > panelRight - 20) break;
        }

        // List background
        context.method_25294(panelLeft + 4, listTop, panelRight - 4, listBottom, LIST_BG);
        // Entry drawing is bracketed by method_44379 with the list rectangle and method_44380
        // after the loop; the two calls must stay paired.
        context.method_44379(panelLeft + 4, listTop, panelRight - 4, listBottom);

        if (displayList.isEmpty()) {
            context.method_27535(this.field_22793,
                class_2561.method_43471("gui.obtetix.no_coords"),
                panelLeft + 20, listTop + 16, TEXT_SECONDARY);
        } else {
            for (int i = 0; i < displayList.size(); i++) {
                Coordinate coord = displayList.get(i);
                int ey = listTop + 4 + i * ENTRY_HEIGHT - (int) scrollOffset;

                // Entries wholly above or below the list area are skipped.
                if (ey + ENTRY_HEIGHT < listTop || ey > listBottom) continue;

                // Hover matches the painted card, which excludes the 4 pixel gap at the bottom of
                // each pitch.
                boolean hovered = mouseX >= panelLeft + 8 && mouseX <= panelRight - 8 &&
                                  mouseY >= ey && mouseY <= ey + ENTRY_HEIGHT - 4;

                context.method_25294(panelLeft + 8, ey, panelRight - 8, ey + ENTRY_HEIGHT - 4,
                    hovered ? ITEM_HOVER : ITEM_BG);

                // Color strip
                context.method_25294(panelLeft + 8, ey, panelLeft + 11, ey + ENTRY_HEIGHT - 4, coord.getDimensionColor());

                // Name
                String prefix = coord.pinned ? "\u270e " : "";
                String displayName = prefix + coord.name;
                // Names longer than 30 characters, prefix included, are cut to 28 plus "..", so
                // the result is 30 characters.
                if (displayName.length() > 30) displayName = displayName.substring(0, 28) + "..";
                context.method_27535(this.field_22793,
                    class_2561.method_43470(displayName),
                    panelLeft + 16, ey + 6, coord.pinned ? 0xFFFF55 : TEXT_PRIMARY);

                // Coords
                String catStr = (coord.category != null && !coord.category.isEmpty()) ?
                    "[" + coord.category + "] " : "";
                context.method_27535(this.field_22793,
                    class_2561.method_43470(catStr + coord.getFormattedCoords()),
                    panelLeft + 16, ey + 18, TEXT_SECONDARY);

                // Dimension
                context.method_27535(this.field_22793,
                    class_2561.method_43470(coord.getShortDimension()),
                    panelLeft + 16, ey + 30, coord.getDimensionColor());

                // Buttons
                int bx = panelLeft + 16;
                // Each drawMiniBtn returns its right edge, and 4 pixels are added before the next
                // button.
                int btnY = ey + 44;

                bx = drawMiniBtn(context, class_2561.method_43471("gui.obtetix.copy"), bx, btnY,
                    0x884A7A4A, 0xCC5A9A5A, mouseX, mouseY);
                bx += 4;
                bx = drawMiniBtn(context,
                    coord.pinned ? class_2561.method_43471("gui.obtetix.unpin") : class_2561.method_43471("gui.obtetix.pin"),
                    bx, btnY, 0x887A6A2A, 0xCC9A8A3A, mouseX, mouseY);
                bx += 4;
                bx = drawMiniBtn(context, class_2561.method_43471("gui.obtetix.delete"), bx, btnY,
                    0x888A3A3A, 0xCCA44A4A, mouseX, mouseY);
                bx += 4;

                // Same permission check as the click handler, so drawn and clickable buttons
                // agree.
                if (this.field_22787 != null &&
                    this.field_22787.field_1724 != null &&
                    this.field_22787.field_1724.method_5687(2)) {
                    drawMiniBtn(context, class_2561.method_43471("gui.obtetix.teleport"), bx, btnY,
                        0x883A5A8A, 0xCC4A6A9A, mouseX, mouseY);
                }
            }
        }

        context.method_44380();

        // Scrollbar
        int contentH = displayList.size() * ENTRY_HEIGHT;
        int viewH = listBottom - listTop;
        if (contentH > viewH) {
            // Thumb height is the view's share of the content, at least 16; a 200 pixel view over
            // 640 pixels of content gives 62.
            int barH = Math.max(16, (int)((float)viewH / contentH * viewH));
            // Thumb position is offset over maximum scroll times the free track; at the maximum
            // offset of 440 the thumb sits at listTop + 138.
            int barY = listTop + (int)((scrollOffset / (contentH - viewH)) * (viewH - barH));
            context.method_25294(panelRight - 7, barY, panelRight - 5, barY + barH, 0x88FFFFFF);
        }

        // Bottom bar
        context.method_25294(panelLeft, panelBottom - 30, panelRight, panelBottom - 29, PANEL_BORDER);
        drawModernBtn(context, class_2561.method_43471("gui.obtetix.add_new"), addBtnBounds, mouseX, mouseY);
        drawModernBtn(context, class_2561.method_43471("gui.obtetix.close"), closeBtnBounds, mouseX, mouseY);

        // Status message
        if (statusMessage != null) {
            long elapsed = System.currentTimeMillis() - statusMessageTime;
            // Cleared on the first frame after 1500 ms rather than by a timer.
            if (elapsed < 1500) {
                context.method_27534(this.field_22793, statusMessage,
                    this.field_22789 / 2, panelTop - 12, 0xFFFFFFFF);
            } else {
                statusMessage = null;
            }
        }

        // Render widgets on top
        for (class_364 element : this.method_25396()) {
            // Child widgets are painted last so the search field sits above the panel fills.
            if (element instanceof class_4068 drawable) {
                drawable.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    /**
     * Returns the right edge x + w so callers can chain buttons; the width of label plus 8 and
     * height of 14 must match the click handler.
     */
    private int drawMiniBtn(class_332 context, class_2561 label, int x, int y, int color, int hoverColor, int mx, int my) {
        int w = this.field_22793.method_27525(label) + 8;
        int h = 14;
        boolean hovered = mx >= x && mx <= x + w && my >= y && my <= y + h;

        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, hovered ? 0xFFFFFFFF : 0x77FFFFFF);
        context.method_25294(x, y, x + w, y + h, hovered ? hoverColor : color);
        context.method_27535(this.field_22793, label, x + 4, y + 3, 0xFFFFFFFF);

        return x + w;
    }

    /**
     * The label is centered horizontally; w 164 with a 40 pixel label starts the text at x + 62.
     */
    private void drawModernBtn(class_332 context, class_2561 label, int[] bounds, int mx, int my) {
        int x = bounds[0], y = bounds[1], w = bounds[2], h = bounds[3];
        boolean hovered = isInside(mx, my, bounds);

        int bgColor = hovered ? 0x99555555 : 0x99333333;
        int borderColor = hovered ? 0xFFFFFFFF : 0x77FFFFFF;

        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, borderColor);
        context.method_25294(x, y, x + w, y + h, bgColor);

        int tw = this.field_22793.method_27525(label);
        context.method_27535(this.field_22793, label,
            x + (w - tw) / 2, y + 5, hovered ? TEXT_PRIMARY : 0xDDDDDD);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Switches to the parent screen, guarded against a null field_22787.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
