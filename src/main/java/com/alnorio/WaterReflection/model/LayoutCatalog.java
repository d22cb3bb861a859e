/*
 * Builds a fixed catalog of multi-cell layout entries whose cell sizes all derive from the screen
 * width, and returns subsets of it by number of cells. The private constructor writes out 54
 * entries by hand and appends them to layouts in increasing cell count, from one to six. Each
 * entry pairs a list of FrameSpec cells (width, height, gravity) with a thumbnail from imageIds, a
 * layout resource and a final int that is 0 or 1. getInstance creates the catalog on its first
 * call and returns that same object afterwards, so the metrics given on that first call fix every
 * pixel size. getLayoutsByCellCount filters the stored entries by the size of each entry's layer
 * list.
 */
package com.alnorio.WaterReflection.model;

import android.util.DisplayMetrics;
import android.view.Gravity;

import com.alnorio.WaterReflection.R;

import java.util.ArrayList;

/**
 * Instances are reachable only through getInstance, because the constructor is private. Entries
 * are appended once, during construction, and no shown method adds or removes any afterwards.
 */
public class LayoutCatalog {
    /**
     * Set by the first call to getInstance that finds it null, and returned by that call and every
     * later one.
     */
    private static LayoutCatalog instance;
    /**
     * Entries appear in the order the constructor adds them: all one-cell entries first, then
     * two-, three-, four-, five- and six-cell entries. getLayoutsByCellCount keeps this order in
     * its results.
     */
    private ArrayList<ImageSettings> layouts;
    /**
     * Holds 94 thumbnail resource ids, which the constructor reads by position. Entries take
     * thumbnails from index 0 through 44 in order, and the six-cell entries take them from index
     * 57 through 65.
     */
    private final int[] imageIds = {R.mipmap.layout1, R.mipmap.layout2, R.mipmap.layout3, R.mipmap.layout4, R.mipmap.layout5, R.mipmap.layout6, R.mipmap.layout7,
            R.mipmap.layout8, R.mipmap.layout9, R.mipmap.layout10, R.mipmap.layout11, R.mipmap.layout12, R.mipmap.layout13, R.mipmap.layout14, R.mipmap.layout15,
            R.mipmap.layout16, R.mipmap.layout17, R.mipmap.layout18, R.mipmap.layout19, R.mipmap.layout20, R.mipmap.layout21, R.mipmap.layout22,
            R.mipmap.layout23, R.mipmap.layout24, R.mipmap.layout25, R.mipmap.layout26, R.mipmap.layout27, R.mipmap.layout28, R.mipmap.layout29,
            R.mipmap.layout30, R.mipmap.layout31, R.mipmap.layout32, R.mipmap.layout33, R.mipmap.layout34, R.mipmap.layout35, R.mipmap.layout36,
            R.mipmap.layout37, R.mipmap.layout38, R.mipmap.layout39, R.mipmap.layout40, R.mipmap.layout41, R.mipmap.layout42, R.mipmap.layout43,
            R.mipmap.layout44, R.mipmap.layout45, R.mipmap.layout46, R.mipmap.layout47, R.mipmap.layout48, R.mipmap.layout49, R.mipmap.layout50,
            R.mipmap.layout51, R.mipmap.layout52, R.mipmap.layout53, R.mipmap.layout54, R.mipmap.layout55, R.mipmap.layout56, R.mipmap.layout57,
            R.mipmap.layout58, R.mipmap.layout59, R.mipmap.layout60, R.mipmap.layout61, R.mipmap.layout62, R.mipmap.layout63, R.mipmap.layout64,
            R.mipmap.layout65, R.mipmap.layout66, R.mipmap.layout67, R.mipmap.layout68, R.mipmap.layout69, R.mipmap.layout70, R.mipmap.layout71,
            R.mipmap.layout72, R.mipmap.layout73, R.mipmap.layout74, R.mipmap.layout75, R.mipmap.layout76, R.mipmap.layout77, R.mipmap.layout78,
            R.mipmap.layout79, R.mipmap.layout80, R.mipmap.layout81, R.mipmap.layout82, R.mipmap.layout83, R.mipmap.layout84, R.mipmap.layout85,
            R.mipmap.layout86, R.mipmap.layout87, R.mipmap.layout88, R.mipmap.layout89, R.mipmap.layout90, R.mipmap.layout91, R.mipmap.layout92,
            R.mipmap.layout93, R.mipmap.layout94};

    /**
     * Only metrics.widthPixels is read, for heights as well as widths, so every entry is sized for
     * a square whose side is the screen width. With a 1080-pixel width the fractions used below
     * are w/2 = 540, w/3 = 360, w - w/3 = 720, w/4 = 270, w/5 = 216 and w - w/5 = 864. A null
     * metrics throws NullPointerException on its first dereference.
     */
    private LayoutCatalog(DisplayMetrics metrics) {
        layouts = new ArrayList<>();
        // One working list, filled with one entry's cells at a time. Each later block calls
        // clear() before adding cells, so that an entry does not also pick up the cells of the
        // entry before it.
        ArrayList<FrameSpec> layers = new ArrayList<>();
        //one cell

        layers.add(createCell(metrics.widthPixels, metrics.widthPixels, 0));
        // The single full-width square cell uses gravity 0, the same value as Gravity.NO_GRAVITY
        // used elsewhere, with 0 as the final argument. At w = 1080 this entry's cell is 1080 by
        // 1080.
        layouts.add(new ImageSettings(imageIds[0], R.layout.view_layout1, layers, 0));

        //two cells
        //layer1

        layers.clear();
        // Two cells, each half the width and the full width tall, so at 1080 both are 540 by 1080.
        layers.add(createCell(metrics.widthPixels / 2, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels / 2, metrics.widthPixels, Gravity.NO_GRAVITY));
        // The first six two-cell entries (thumbnails 1 to 6) all share R.layout.view_layout2. They
        // differ only in their cell sizes, gravities and final argument.
        layouts.add(new ImageSettings(imageIds[1], R.layout.view_layout2, layers, 0));

        //layer2
        layers.clear();
        // Same cell count as the entry before, with width and height swapped: each cell is 1080 by
        // 540.
        layers.add(createCell(metrics.widthPixels, metrics.widthPixels / 2, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, metrics.widthPixels / 2, Gravity.NO_GRAVITY));
        // This entry passes 1 as its final argument, while the side-by-side halves above passed 0.
        layouts.add(new ImageSettings(imageIds[2], R.layout.view_layout2, layers, 1));

        //layer3

        int width1, width2, height1, height2;

        // Subtracting the truncated third, rather than computing 2 * w / 3, keeps the two cell
        // sides summing exactly to the width. At w = 1081 this gives 1081 - 360 = 721, and 721 +
        // 360 = 1081.
        width1 = metrics.widthPixels - metrics.widthPixels / 3;
        height1 = metrics.widthPixels - metrics.widthPixels / 3;

        // The small square's side is the truncated third. At w = 1080 the two squares are 720 and
        // 360, which add up to 1080.
        width2 = metrics.widthPixels / 3;
        height2 = metrics.widthPixels / 3;

        layers.clear();
        // The large square is added with BOTTOM gravity and the small one with TOP. The next entry
        // reverses these gravities.
        layers.add(createCell(width1, height1, Gravity.BOTTOM));
        layers.add(createCell(width2, height2, Gravity.TOP));
        // Thumbnail 3 with the shared two-cell resource and 0 as the final argument.
        layouts.add(new ImageSettings(imageIds[3], R.layout.view_layout2, layers, 0));

        //layer4

        width1 = metrics.widthPixels - metrics.widthPixels / 3;
        // These values are the same as the previous entry's 720 and 360 at w = 1080. Only the
        // gravity order changes, with TOP on the large cell and BOTTOM on the small one.
        height1 = metrics.widthPixels - metrics.widthPixels / 3;

        width2 = metrics.widthPixels / 3;
        height2 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(width1, height1, Gravity.TOP));
        layers.add(createCell(width2, height2, Gravity.BOTTOM));
        layouts.add(new ImageSettings(imageIds[4], R.layout.view_layout2, layers, 0));

        //layer5
        width1 = metrics.widthPixels / 2;
        // Height is the width minus one fifth, so at w = 1080 each cell is 540 wide and 1080 - 216
        // = 864 tall.
        height1 = metrics.widthPixels - metrics.widthPixels / 5;

        width2 = metrics.widthPixels / 2;
        height2 = metrics.widthPixels - metrics.widthPixels / 5;

        layers.clear();
        // The two equal cells receive opposite vertical gravities, BOTTOM first and TOP second.
        layers.add(createCell(width1, height1, Gravity.BOTTOM));
        layers.add(createCell(width2, height2, Gravity.TOP));
        layouts.add(new ImageSettings(imageIds[5], R.layout.view_layout2, layers, 0));

        //layer6
        width1 = metrics.widthPixels - metrics.widthPixels / 5;
        // This is the previous entry with its axes swapped: each cell is 864 wide and 540 tall at
        // w = 1080.
        height1 = metrics.widthPixels / 2;

        width2 = metrics.widthPixels - metrics.widthPixels / 5;
        height2 = metrics.widthPixels / 2;

        layers.clear();
        // Horizontal gravities, RIGHT then LEFT, replace the vertical ones used in the previous
        // entry.
        layers.add(createCell(width1, height1, Gravity.RIGHT));
        layers.add(createCell(width2, height2, Gravity.LEFT));
        // Final argument 1, as with the other two-cell entry whose long side runs across the
        // width.
        layouts.add(new ImageSettings(imageIds[6], R.layout.view_layout2, layers, 1));

        //three cells
        //layer7
        int rand1, rand2, rand3, rand4, rand5;

        // rand1 to rand5 are local ints. In this block all five hold w/2, and later blocks
        // reassign them to other fractions.
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 2;
        layers.clear();
        // One 540 by 1080 cell first, then two 540 by 540 squares, at w = 1080.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        // Thumbnail 7 with view_layout3_1. The order of cells in the list matches the order of
        // cells the layout resource is built from.
        layouts.add(new ImageSettings(imageIds[7], R.layout.view_layout3_1, layers, 0));
        //layer8
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 2;
        layers.clear();
        // This is the mirror of the previous entry: two 540 by 540 squares first, and the 540 by
        // 1080 cell last.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[8], R.layout.view_layout3_2, layers, 0));
        //layer9
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        layers.clear();
        // Three cells, each a third of the width and the full width tall (360 by 1080). The
        // truncated thirds can leave up to two pixels of the width uncovered, for example 3 × 360
        // = 1080, but 3 × 361 = 1083 is never produced because 1084 / 3 = 361 and three of those
        // make 1083.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[9], R.layout.view_layout3_3, layers, 0));
        //layers10
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        layers.clear();
        // The same three-way split as the previous entry, stacked across the other axis: each cell
        // is 1080 by 360, with final argument 1. view_layout3_3 is shared by both of these entries
        // and by the next two.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand3, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[10], R.layout.view_layout3_3, layers, 1));
        //layers11
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 2;
        layers.clear();
        // Two 540 by 540 squares, then one 1080 by 540 cell spanning the full width.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand5, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[11], R.layout.view_layout3_4, layers, 1));
        //layers12
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 2;
        layers.clear();
        // The full-width 1080 by 540 cell comes first here, followed by the two squares, with
        // layout resource view_layout3_5.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[12], R.layout.view_layout3_5, layers, 1));
        //layers13
        rand1 = metrics.widthPixels / 3;
        // The height is the width minus one fifth, so at w = 1080 all three cells are 360 by 864.
        // rand6 is declared here and is reused by the later blocks.
        rand2 = metrics.widthPixels - metrics.widthPixels / 5;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels - metrics.widthPixels / 5;
        rand5 = metrics.widthPixels / 3;
        int rand6 = metrics.widthPixels - metrics.widthPixels / 5;
        layers.clear();
        // The cells are given BOTTOM, CENTER and TOP in that order, so the first and last cells of
        // equal size get opposite vertical gravities.
        layers.add(createCell(rand1, rand2, Gravity.BOTTOM));
        layers.add(createCell(rand3, rand4, Gravity.CENTER));
        layers.add(createCell(rand5, rand6, Gravity.TOP));
        layouts.add(new ImageSettings(imageIds[13], R.layout.view_layout3_3, layers, 0));
        //layers14
        rand1 = metrics.widthPixels - metrics.widthPixels / 5;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels - metrics.widthPixels / 5;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels - metrics.widthPixels / 5;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // The horizontal gravities RIGHT, CENTER and LEFT mirror the BOTTOM, CENTER, TOP order of
        // the previous entry.
        layers.add(createCell(rand1, rand2, Gravity.RIGHT));
        layers.add(createCell(rand3, rand4, Gravity.CENTER));
        layers.add(createCell(rand5, rand6, Gravity.LEFT));
        layouts.add(new ImageSettings(imageIds[14], R.layout.view_layout3_3, layers, 1));

        //four cells
        //layer15
        rand1 = metrics.widthPixels / 4;
        rand2 = metrics.widthPixels / 4;
        rand3 = metrics.widthPixels / 4;
        rand4 = metrics.widthPixels / 4;
        layers.clear();
        // Four 1080 by 270 cells, passed with final argument 1.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand4, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[15], R.layout.view_layout4_1, layers, 1));
        //layer16
        rand1 = metrics.widthPixels / 4;
        rand2 = metrics.widthPixels / 4;
        rand3 = metrics.widthPixels / 4;
        rand4 = metrics.widthPixels / 4;
        layers.clear();
        // Four 270 by 1080 cells with the same layout resource, view_layout4_1, as the previous
        // entry, but with final argument 0.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[16], R.layout.view_layout4_1, layers, 0));
        //layer17
        rand1 = metrics.widthPixels / 2;
        // The heights alternate between 720 and 360 at w = 1080, while every width stays at 540.
        // rand7 and rand8 are declared in this block for the first time.
        rand2 = metrics.widthPixels - metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        int rand7 = metrics.widthPixels / 2;
        int rand8 = metrics.widthPixels - metrics.widthPixels / 3;
        layers.clear();
        // The cells are 540x720, 540x360, 540x360 and 540x720. Each 720 pairs with a 360 to fill
        // the 1080 height.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[17], R.layout.view_layout4_2, layers, 0));
        //layer18
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        layers.clear();
        // One 1080 by 540 cell, followed by three 360 by 540 cells at w = 1080.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[18], R.layout.view_layout4_3, layers, 1));
        //layer19
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 3;
        layers.clear();
        // One 540 by 1080 cell, followed by three 540 by 360 cells. This is the transpose of the
        // previous entry, with final argument 0.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[19], R.layout.view_layout4_4, layers, 0));
        //layer20
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 2;
        layers.clear();
        // Three 360 by 540 cells first and the full-width 1080 by 540 cell last, the reverse order
        // of the entry built two blocks above.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand7, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[20], R.layout.view_layout4_5, layers, 1));
        //layer21
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        layers.clear();
        // Three 540 by 360 cells, then a 540 by 1080 cell added last.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[21], R.layout.view_layout4_6, layers, 0));
        //layer22
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // Full-height 360 by 1080 cells at both ends, with two 360 by 540 cells between them.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[22], R.layout.view_layout4_7, layers, 0));
        //layer23
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // The transpose of the previous entry: full-width 1080 by 360 cells first and last, with
        // two 540 by 360 cells between.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand6, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[23], R.layout.view_layout4_8, layers, 1));
        //layer24
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // Two 540 by 360 cells come first, followed by two full-width 1080 by 360 cells.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand6, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[24], R.layout.view_layout4_9, layers, 1));
        //layer25
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // Two 360 by 540 cells, followed by two full-height 360 by 1080 cells.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[25], R.layout.view_layout4_10, layers, 0));
        //layer26
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        layers.clear();
        // Two full-width 1080 by 360 cells come before two 540 by 360 cells.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[26], R.layout.view_layout4_11, layers, 1));
        //layer27
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        layers.clear();
        // Two full-height 360 by 1080 cells come before two 360 by 540 cells.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[27], R.layout.view_layout4_12, layers, 0));

        //five cells
        //layer28
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels - metrics.widthPixels / 3;
        rand3 = metrics.widthPixels - metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels - metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        int rand9 = metrics.widthPixels / 3;
        int rand10 = metrics.widthPixels - metrics.widthPixels / 3;
        layers.clear();
        // At w = 1080 the cells are 360x720, 720x360, 360x360, 720x360 and 360x720. The single 360
        // square appears in the middle of the list.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[28], R.layout.view_layout5_1, layers, 0));
        //layer29
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels - metrics.widthPixels / 3;
        rand6 = metrics.widthPixels - metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        layers.clear();
        // Two 540 by 360 cells, one 720 by 720 square, then two 360 by 360 squares.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[29], R.layout.view_layout5_2, layers, 1));
        //layer30
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels - metrics.widthPixels / 3;
        rand6 = metrics.widthPixels - metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 3;
        layers.clear();
        // Two 360 by 360 squares, one 720 by 720 square, then two 540 by 360 cells. This reverses
        // the grouping of the previous entry.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[30], R.layout.view_layout5_3, layers, 1));
        //layer31
        rand1 = metrics.widthPixels - metrics.widthPixels / 5;
        rand2 = metrics.widthPixels / 5;
        rand3 = metrics.widthPixels - metrics.widthPixels / 5;
        rand4 = metrics.widthPixels / 5;
        rand5 = metrics.widthPixels - metrics.widthPixels / 5;
        rand6 = metrics.widthPixels / 5;
        rand7 = metrics.widthPixels - metrics.widthPixels / 5;
        rand8 = metrics.widthPixels / 5;
        rand9 = metrics.widthPixels - metrics.widthPixels / 5;
        rand10 = metrics.widthPixels / 5;
        layers.clear();
        // The gravities alternate LEFT and RIGHT, starting and ending with LEFT.
        layers.add(createCell(rand1, rand2, Gravity.LEFT));
        layers.add(createCell(rand3, rand4, Gravity.RIGHT));
        layers.add(createCell(rand5, rand6, Gravity.LEFT));
        layers.add(createCell(rand7, rand8, Gravity.RIGHT));
        layers.add(createCell(rand9, rand10, Gravity.LEFT));
        layouts.add(new ImageSettings(imageIds[31], R.layout.view_layout5_4, layers, 1));
        //layer32
        rand1 = metrics.widthPixels / 5;
        rand2 = metrics.widthPixels - metrics.widthPixels / 5;
        rand3 = metrics.widthPixels / 5;
        rand4 = metrics.widthPixels - metrics.widthPixels / 5;
        rand5 = metrics.widthPixels / 5;
        rand6 = metrics.widthPixels - metrics.widthPixels / 5;
        rand7 = metrics.widthPixels / 5;
        rand8 = metrics.widthPixels - metrics.widthPixels / 5;
        rand9 = metrics.widthPixels / 5;
        rand10 = metrics.widthPixels - metrics.widthPixels / 5;
        layers.clear();
        // The gravities alternate BOTTOM and TOP, starting and ending with BOTTOM, and the final
        // argument is 0. view_layout5_4 is shared by this entry and by its neighbors from
        // thumbnail 31 through 36.
        layers.add(createCell(rand1, rand2, Gravity.BOTTOM));
        layers.add(createCell(rand3, rand4, Gravity.TOP));
        layers.add(createCell(rand5, rand6, Gravity.BOTTOM));
        layers.add(createCell(rand7, rand8, Gravity.TOP));
        layers.add(createCell(rand9, rand10, Gravity.BOTTOM));
        layouts.add(new ImageSettings(imageIds[32], R.layout.view_layout5_4, layers, 0));
        //layer33
        rand1 = metrics.widthPixels / 5;
        rand2 = metrics.widthPixels / 5;
        rand3 = metrics.widthPixels / 5;
        rand4 = metrics.widthPixels / 5;
        rand5 = metrics.widthPixels / 5;
        layers.clear();
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand5, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[33], R.layout.view_layout5_4, layers, 1));
        //layer34
        rand1 = metrics.widthPixels / 5;
        rand2 = metrics.widthPixels / 5;
        rand3 = metrics.widthPixels / 5;
        rand4 = metrics.widthPixels / 5;
        rand5 = metrics.widthPixels / 5;
        layers.clear();
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[34], R.layout.view_layout5_4, layers, 0));
        //layer35
        rand1 = metrics.widthPixels - metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 5;
        rand3 = metrics.widthPixels - metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 5;
        rand5 = metrics.widthPixels - metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 5;
        rand7 = metrics.widthPixels - metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 5;
        rand9 = metrics.widthPixels - metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 5;
        layers.clear();
        // The gravities run LEFT, CENTER, RIGHT, CENTER, LEFT, so they are symmetric about the
        // middle cell.
        layers.add(createCell(rand1, rand2, Gravity.LEFT));
        layers.add(createCell(rand3, rand4, Gravity.CENTER));
        layers.add(createCell(rand5, rand6, Gravity.RIGHT));
        layers.add(createCell(rand7, rand8, Gravity.CENTER));
        layers.add(createCell(rand9, rand10, Gravity.LEFT));
        layouts.add(new ImageSettings(imageIds[35], R.layout.view_layout5_4, layers, 1));
        //layer36
        rand1 = metrics.widthPixels / 5;
        rand2 = metrics.widthPixels - metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 5;
        rand4 = metrics.widthPixels - metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 5;
        rand6 = metrics.widthPixels - metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 5;
        rand8 = metrics.widthPixels - metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 5;
        rand10 = metrics.widthPixels - metrics.widthPixels / 3;
        layers.clear();
        // The gravities run BOTTOM, CENTER, TOP, CENTER, BOTTOM, using the vertical form of the
        // previous entry's pattern.
        layers.add(createCell(rand1, rand2, Gravity.BOTTOM));
        layers.add(createCell(rand3, rand4, Gravity.CENTER));
        layers.add(createCell(rand5, rand6, Gravity.TOP));
        layers.add(createCell(rand7, rand8, Gravity.CENTER));
        layers.add(createCell(rand9, rand10, Gravity.BOTTOM));
        layouts.add(new ImageSettings(imageIds[36], R.layout.view_layout5_4, layers, 0));
        //layer37
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        layers.clear();
        // A 360 by 1080 cell at each end, with three 360 by 360 squares between them.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(rand8, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[37], R.layout.view_layout5_5, layers, 0));
        //layer38
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        layers.clear();
        // A 1080 by 360 cell at each end, with three 360 by 360 squares between them, and final
        // argument 1.
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand8, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[38], R.layout.view_layout5_6, layers, 1));
        //layer39
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 2;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(rand8, rand9, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[39], R.layout.view_layout5_7, layers, 0));
        //layer40
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(rand8, rand9, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[40], R.layout.view_layout5_8, layers, 1));
        //layer41
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 2;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[41], R.layout.view_layout5_9, layers, 1));
        //layer42
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 2;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[42], R.layout.view_layout5_10, layers, 1));
        //layer43
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 2;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[43], R.layout.view_layout5_11, layers, 0));
        //layer44
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[44], R.layout.view_layout5_12, layers, 0));

        //six cells
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 2;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 2;
        int rand11 = metrics.widthPixels / 3;
        int rand12 = metrics.widthPixels / 2;
        layers.clear();
        // Six equal cells, each 360 wide and 540 tall at w = 1080.
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, rand12, Gravity.NO_GRAVITY));
        // Thumbnail 57 with view_layout6_1 and final argument 1.
        layouts.add(new ImageSettings(imageIds[57], R.layout.view_layout6_1, layers, 1));

        // This transposes the previous entry: six cells, each 540 wide and 360 tall.
        rand1 = metrics.widthPixels / 2;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 2;
        rand12 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, rand12, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[58], R.layout.view_layout6_2, layers, 1));

        // This block does not assign rand12, which still holds w/3 from the block above. It is not
        // used here, because the first cell takes the full width as its height.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 2;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 2;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        layers.clear();
        // The cells are 360x1080, 360x540, 360x540, and then three 360 by 360 squares.
        layers.add(createCell(rand1, metrics.widthPixels, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(rand8, rand9, Gravity.NO_GRAVITY));
        layers.add(createCell(rand10, rand11, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[59], R.layout.view_layout6_3, layers, 0));

        // The cells are three 360 by 360 squares, then two 360 by 540 cells, and then a 360 by
        // 1080 cell added last.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 2;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 2;
        rand11 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, metrics.widthPixels, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[60], R.layout.view_layout6_4, layers, 0));

        // The cells are 1080x360, 540x360, 540x360, and then three 360 by 360 squares.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 2;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 2;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(metrics.widthPixels, rand1, Gravity.NO_GRAVITY));
        layers.add(createCell(rand2, rand3, Gravity.NO_GRAVITY));
        layers.add(createCell(rand4, rand5, Gravity.NO_GRAVITY));
        layers.add(createCell(rand6, rand7, Gravity.NO_GRAVITY));
        layers.add(createCell(rand8, rand9, Gravity.NO_GRAVITY));
        layers.add(createCell(rand10, rand11, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[61], R.layout.view_layout6_5, layers, 1));

        // The cells are three 360 by 360 squares, then two 540 by 360 cells, and then a full-width
        // 1080 by 360 cell added last.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 2;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 2;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(metrics.widthPixels, rand11, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[62], R.layout.view_layout6_6, layers, 1));

        // One 720 by 720 square comes first, followed by five 360 by 360 squares. The large
        // square's side plus one small side equals 1080.
        rand1 = metrics.widthPixels - metrics.widthPixels / 3;
        rand2 = metrics.widthPixels - metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        rand12 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, rand12, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[63], R.layout.view_layout6_7, layers, 1));

        // The 720 by 720 square is the third cell here, and the other five cells are 360 by 360.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels - metrics.widthPixels / 3;
        rand6 = metrics.widthPixels - metrics.widthPixels / 3;
        rand7 = metrics.widthPixels / 3;
        rand8 = metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        rand12 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, rand12, Gravity.NO_GRAVITY));
        layouts.add(new ImageSettings(imageIds[64], R.layout.view_layout6_8, layers, 1));

        // The 720 by 720 square is the fourth cell here, and the other five cells are 360 by 360.
        rand1 = metrics.widthPixels / 3;
        rand2 = metrics.widthPixels / 3;
        rand3 = metrics.widthPixels / 3;
        rand4 = metrics.widthPixels / 3;
        rand5 = metrics.widthPixels / 3;
        rand6 = metrics.widthPixels / 3;
        rand7 = metrics.widthPixels - metrics.widthPixels / 3;
        rand8 = metrics.widthPixels - metrics.widthPixels / 3;
        rand9 = metrics.widthPixels / 3;
        rand10 = metrics.widthPixels / 3;
        rand11 = metrics.widthPixels / 3;
        rand12 = metrics.widthPixels / 3;
        layers.clear();
        layers.add(createCell(rand1, rand2, Gravity.NO_GRAVITY));
        layers.add(createCell(rand3, rand4, Gravity.NO_GRAVITY));
        layers.add(createCell(rand5, rand6, Gravity.NO_GRAVITY));
        layers.add(createCell(rand7, rand8, Gravity.NO_GRAVITY));
        layers.add(createCell(rand9, rand10, Gravity.NO_GRAVITY));
        layers.add(createCell(rand11, rand12, Gravity.NO_GRAVITY));
        // This is the last entry added, so every six-cell entry sits at the end of layouts, after
        // all the five-cell entries.
        layouts.add(new ImageSettings(imageIds[65], R.layout.view_layout6_9, layers, 1));
    }

    /**
     * Builds one FrameSpec from a width, a height in pixels and an android.view.Gravity value,
     * passing each argument through in that order.
     */
    private FrameSpec createCell(int width, int height, int gravity) {
        return new FrameSpec(width, height, gravity);
    }

    /**
     * Lazy creation: the first call builds the catalog from its metrics, and every later call
     * returns that same object and ignores its argument. So if the display width changes after
     * that first call, the sizes already stored stay as they were.
     */
    public static LayoutCatalog getInstance(DisplayMetrics metrics) {
        // Until the first call, instance holds the default value for a static field, which is
        // null.
        if (instance == null) {
            instance = new LayoutCatalog(metrics);
        }
        return instance;
    }

    /**
     * Returns a new list, so a caller can add to it or remove from it without changing layouts
     * itself. The entries inside it are the same objects as those stored in layouts.
     */
    public ArrayList<ImageSettings> getLayoutsByCellCount(int count) {
        ArrayList<ImageSettings> images = new ArrayList<>();
        // A full linear scan over all 54 entries, keeping their catalog order. For example, a
        // count of 2 returns the six entries built from thumbnails 1 to 6.
        for (int i = 0; i < layouts.size(); i++) {
            // An entry matches only when its layer count equals count exactly. A count of 0, a
            // negative count or a count above 6 matches no entry built here.
            if (layouts.get(i).getLayers().size() == count) {
                images.add(layouts.get(i));
            }
        }
        // The list is empty, not null, when no entry matches.
        return images;
    }
}
