package com.alnorio.WaterReflection;

/**
 * The sticker set, in the order StickerLayout's grid shows it: the editors add
 * images[position of the picked cell].
 */
public class StickerAssets {
    /**
     * Order matters: grid position i adds images[i], so reordering this array changes which
     * sticker each cell adds.
     */
    public static final int[] images = {
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4,
            R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8,
            R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12};
}
