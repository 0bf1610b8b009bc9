/*
 * Draws up to five pinned coordinates as stacked rows in the top-right of the HUD, reading
 * CoordStorage's pinned cache on every call. Each row shows the name, the horizontal distance from
 * client.field_1724 with an arrow and compass label, and the formatted coordinates. The label and
 * the arrow come from two helpers that split the circle into the same eight sectors.
 */
package com.obtetix.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CoordHudRenderer {

    /**
     * Nothing is drawn while field_1724 is null, while method_53536 reports true, or while
     * field_1755 is non-null.
     */
    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.method_53526().method_53536()) return;
        if (client.field_1755 != null) return;

        var pinned = CoordStorage.getPinnedCoordinates();
        if (pinned.isEmpty()) return;

        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();

        int panelWidth = 170;
        int rowHeight = 32;
        int padding = 6;
        int margin = 8;

        // The panel hugs the right edge: on a 320-wide screen startX is 320 - 170 - 8 = 142, and
        // the background spans 136 to 318.
        int startX = screenWidth - panelWidth - margin;
        int startY = margin;

        int maxVisible = 5;
        for (int i = 0; i < pinned.size() && i < maxVisible; i++) {
            Coordinate coord = pinned.get(i);
            // Rows sit 36 apart, so row 0 at y 8 fills 2 to 40 and row 1 at y 44 fills 38 to 76.
            int rowY = startY + i * (rowHeight + 4);

            context.method_25294(startX - padding, rowY - padding,
                    startX + panelWidth + padding, rowY + rowHeight,
                    0x88000000);

            context.method_25294(startX - padding, rowY - padding,
                    startX - padding + 3, rowY + rowHeight,
                    coord.getDimensionColor());

            String name = coord.name;
            // Names longer than 18 become 16 characters plus two dots, 18 in all; an 18-character
            // name stays whole.
            if (name.length() > 18) name = name.substring(0, 16) + "..";

            context.method_27535(textRenderer,
                    class_2561.method_43470("\u2712 " + name),
                    startX + 2, rowY,
                    0xFFFFD700);

            double dx = coord.x - client.field_1724.method_23317();
            double dz = coord.z - client.field_1724.method_23321();
            // Height is ignored: dx 30 and dz 40 give sqrt(900 + 1600) = 50, and the cast drops
            // any fraction.
            int distance = (int) Math.sqrt(dx * dx + dz * dz);

            // For dx 0, dz 10 this is 0 (S); for dx -10, dz 0 it is 90 (W); for dx 10, dz 0 it is
            // -90, which the next line turns into 270 (E).
            double angle = Math.toDegrees(Math.atan2(-dx, dz));
            if (angle < 0) angle += 360;
            String direction = getCardinalDirection(angle);
            String arrow = getDirectionArrow(angle);

            String distText = distance + "m " + arrow + " " + direction;
            context.method_27535(textRenderer,
                    class_2561.method_43470(distText),
                    startX + 2, rowY + 12,
                    0xFFAAAAAA);

            String coordLine = coord.getFormattedCoords() + " (" + coord.getShortDimension() + ")";
            context.method_27535(textRenderer,
                    class_2561.method_43470(coordLine),
                    startX + 2, rowY + 22,
                    0xFF888888);
        }
    }

    /**
     * Each label covers 45 degrees centred on a multiple of 45, running S, SW, W, NW, N, NE, E, SE
     * as the angle grows; the first test wraps across 0.
     */
    private static String getCardinalDirection(double angle) {
        if (angle >= 337.5 || angle < 22.5)   return "S";
        if (angle < 67.5)   return "SW";
        if (angle < 112.5)  return "W";
        if (angle < 157.5)  return "NW";
        if (angle < 202.5)  return "N";
        if (angle < 247.5)  return "NE";
        if (angle < 292.5)  return "E";
        return "SE";
    }

    /**
     * Uses the same boundaries as getCardinalDirection so arrow and label always agree; a change
     * to one needs the same change to the other.
     */
    private static String getDirectionArrow(double angle) {
        if (angle >= 337.5 || angle < 22.5)   return "↓";
        if (angle < 67.5)   return "↙";
        if (angle < 112.5)  return "←";
        if (angle < 157.5)  return "↖";
        if (angle < 202.5)  return "↑";
        if (angle < 247.5)  return "↗";
        if (angle < 292.5)  return "→";
        return "↘";
    }
}
