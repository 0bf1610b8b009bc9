/*
 * Mutable record for one saved point whose public fields Gson fills through the no-argument
 * constructor; its helpers turn it into display text and pick a colour from the dimension string.
 */
package com.obtetix.client;

public class Coordinate {
    public String name;
    public int x, y, z;
    public String dimension;
    public String category;
    public long timestamp;
    public boolean pinned;

    public Coordinate() {}

    /**
     * Stamps creation time in epoch milliseconds and starts unpinned.
     */
    public Coordinate(String name, int x, int y, int z, String dimension, String category) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.category = category;
        this.timestamp = System.currentTimeMillis();
        this.pinned = false;
    }

    public String getFormattedCoords() {
        return "X: " + x + "  Y: " + y + "  Z: " + z;
    }

    public String getShortDimension() {
        if (dimension == null) return "?";
        return dimension.replace("minecraft:", "");
    }

    public String toCopyString() {
        return name + " -> " + x + ", " + y + ", " + z + " (" + getShortDimension() + ")";
    }

    /**
     * Colours are ARGB with full alpha; the substring tests run nether first, so any other id
     * containing end, such as x:legend, is also coloured purple.
     */
    public int getDimensionColor() {
        if (dimension == null) return 0xFFAAAAAA;
        if (dimension.contains("nether")) return 0xFFFF6B6B;
        if (dimension.contains("end"))    return 0xFFD4A5FF;
        return 0xFF7BCC70;
    }
}
