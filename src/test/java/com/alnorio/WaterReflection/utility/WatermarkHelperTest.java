/*
 * Checks, under Robolectric with native graphics so that pixels are really drawn, that
 * WatermarkHelper stamps a badge into the bottom-right corner of a solid blue 900 by 900 photo,
 * inset by the watermark margin. Every sampled pixel outside that rectangle must stay blue, and
 * the input photo's corner pixel must stay blue too.
 */
package com.alnorio.WaterReflection.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.alnorio.WaterReflection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkHelperTest {

    @Test
    public void badgeIsStampedInTheBottomRightCorner() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);

        // The badge is sized from the photo width, 900, at scale 1f, and is then passed to
        // applyWatermark.
        Bitmap badge = WatermarkHelper.getInstance().createAppBadge(context, photo.getWidth(), 1f);
        Bitmap result = WatermarkHelper.getInstance().applyWatermark(context, photo, badge);

        assertEquals(300 + 1, badge.getWidth());
        assertEquals(60 + 1, badge.getHeight());
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        int margin = (int) context.getResources().getDimension(R.dimen.pir_watermark_margin);
        // For example, a margin of 16 would give left = 900 - 301 - 16 = 583 and top = 900 - 61 -
        // 16 = 823, and the box would end before 884 on both axes.
        int left = 900 - badge.getWidth() - margin, top = 900 - badge.getHeight() - margin;
        int accentInside = 0;
        // Samples every third pixel on each axis, which is 300 × 300 = 90,000 reads instead of
        // 810,000.
        for (int y = 0; y < 900; y += 3) {
            for (int x = 0; x < 900; x += 3) {
                boolean inside = x >= left && x < 900 - margin && y >= top && y < 900 - margin;
                int pixel = result.getPixel(x, y);
                // Inside the box only exact accent pixels are counted, so text or blended edges in
                // the badge do not fail the test.
                if (!inside) assertEquals(Color.BLUE, pixel);
                else if (pixel == accent) accentInside++;
            }
        }
        // About 100 × 20 sampled points fall inside a 301 × 61 badge, so more than 1000 accent
        // hits means roughly half of the badge shows its accent background.
        assertTrue("badge background shows", accentInside > 1000);
        assertEquals("source untouched", Color.BLUE, photo.getPixel(899, 899));
    }
}
