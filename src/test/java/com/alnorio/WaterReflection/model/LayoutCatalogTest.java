/*
 * Takes every template that LayoutCatalog gives for cell counts 1 to 6 and inflates it into a
 * 1080x1080 FrameLayout. Each cell is sized from its FrameSpec, measured and laid out there, then
 * checked to lie inside the square and not to overlap any earlier cell. For each cell number i it
 * also checks that the image view and child frame with the matching ids exist and have the
 * expected types.
 */
package com.alnorio.WaterReflection.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alnorio.WaterReflection.R;
import com.alnorio.WaterReflection.components.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every collage template, inflated and sized as PhotoFragment does it, keeps each of its cells
 * inside the square canvas and apart from the others (the editor's tests use one template each).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutCatalogTest {

    @Test
    public void everyTemplateLaysItsCellsInsideTheSquareWithoutOverlap() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        // Only the width is set; the canvas below is a square of the same 1080 px, so FrameSpec
        // sizes line up with it.
        metrics.widthPixels = 1080;
        for (int count = 1; count <= 6; count++) {
            for (ImageSettings layout : LayoutCatalog.getInstance(metrics).getLayoutsByCellCount(count)) {
                FrameLayout canvas = new FrameLayout(app);
                // Inflating with the canvas as parent but not attaching keeps the layout's own XML
                // layout params, then addView puts it in.
                View view = LayoutInflater.from(app).inflate(layout.getLayoutId(), canvas, false);
                canvas.addView(view);
                ((LinearLayout) view.findViewById(R.id.ll_img_cont)).setOrientation(layout.getOrientation());
                List<View> cells = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    // Cells are looked up by the names fl1..flN; a missing name gives identifier
                    // 0, findViewById returns null and the test fails with an exception on the
                    // next line.
                    View cell = view.findViewById(app.getResources().getIdentifier("fl" + i, "id", app.getPackageName()));
                    FrameSpec spec = layout.getLayers().get(i - 1);
                    cell.getLayoutParams().width = spec.getWidth();
                    cell.getLayoutParams().height = spec.getHeight();
                    // Gravity only exists on LinearLayout params, so it is set only when the cell
                    // sits in a LinearLayout.
                    if (cell.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) cell.getLayoutParams()).gravity = spec.getGravity();
                    }
                    assertTrue(view.findViewById(app.getResources().getIdentifier("image" + i, "id", app.getPackageName())) instanceof TouchImageView);
                    assertTrue(view.findViewById(app.getResources().getIdentifier("flChild" + i, "id", app.getPackageName())) instanceof FrameLayout);
                    cells.add(cell);
                }
                canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
                canvas.layout(0, 0, 1080, 1080);
                List<Rect> placed = new ArrayList<>();
                for (View cell : cells) {
                    Rect r = new Rect();
                    // The drawing rect is in the cell's own coordinates;
                    // offsetDescendantRectToMyCoords shifts it into canvas coordinates so the
                    // rects can be compared.
                    cell.getDrawingRect(r);
                    canvas.offsetDescendantRectToMyCoords(cell, r);
                    // The failure message names the template resource and the offending rect.
                    String name = app.getResources().getResourceEntryName(layout.getLayoutId()) + " " + r;
                    assertTrue(name, new Rect(0, 0, 1080, 1080).contains(r));
                    for (Rect other : placed) {
                        // Rect.intersects uses strict comparisons, so cells that only share an
                        // edge pass: a cell ending at 540 and one starting at 540 give 540 < 540,
                        // false.
                        assertFalse(name, Rect.intersects(r, other));
                    }
                    placed.add(r);
                }
            }
        }
    }
}
