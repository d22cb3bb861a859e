package com.alnorio.WaterReflection;

/**
 * Length of sticker text as BubbleInputDialog counts it against its limit.
 */
public class TextLengthUtil {

    /**
     * Counts characters as a reader sees them: a character outside the basic plane (an emoji,
     * stored as two chars) counts once.
     */
    public static long calculateLength(CharSequence text) {
        // Example: "a" followed by one emoji is three chars but counts as 2.
        return Character.codePointCount(text, 0, text.length());
    }
}
