package com.welmeza.quotesforlife;

/**
 * Gives the colours of a fixed cycle of light backgrounds, under which dark text stays readable,
 * one after the other, starting again after the last.
 */
public class ColorCycle {
    private static final int[] COLORS = {0xFFFFF9C4, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFF8BBD0, 0xFFD1C4E9, 0xFFFFE0B2};
    private int next = 0;

    public int getColor() {
        int color = COLORS[next];
        next = (next + 1) % COLORS.length;
        return color;
    }
}
