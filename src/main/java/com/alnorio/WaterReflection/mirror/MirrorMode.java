package com.alnorio.WaterReflection.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One mirror composition: the picture is split into a grid of columns by rows, one tile of the
 * source is kept, and every tile of the result shows that part, flipped across each odd step away
 * from it, so neighbouring tiles meet as reflections.
 */
public class MirrorMode {
    private final int columns;
    private final int rows;
    private final int sourceColumn;
    private final int sourceRow;

    MirrorMode(int columns, int rows, int sourceColumn, int sourceRow) {
        this.columns = columns;
        this.rows = rows;
        this.sourceColumn = sourceColumn;
        this.sourceRow = sourceRow;
    }

    /**
     * Draws the composition of source into dest on canvas.
     */
    void draw(Canvas canvas, Bitmap source, RectF dest, Paint paint) {
        // Size of one source tile. The part is stretched into every result tile with FILL, so it
        // keeps its proportions only when dest has the source's aspect ratio.
        float sw = source.getWidth() / (float) columns, sh = source.getHeight() / (float) rows;
        RectF part = new RectF(sourceColumn * sw, sourceRow * sh, (sourceColumn + 1) * sw, (sourceRow + 1) * sh);
        float tw = dest.width() / columns, th = dest.height() / rows;
        Matrix matrix = new Matrix();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                RectF tile = new RectF(dest.left + c * tw, dest.top + r * th, dest.left + (c + 1) * tw, dest.top + (r + 1) * th);
                matrix.setRectToRect(part, tile, Matrix.ScaleToFit.FILL);
                // Flips a tile about its centre when it lies an odd number of steps from the
                // source tile. Example: with 2 columns and source 0, tile 0 is drawn as is and
                // tile 1 mirrored. A negative odd step gives -1 from %, which is still non-zero.
                matrix.postScale((c - sourceColumn) % 2 == 0 ? 1 : -1, (r - sourceRow) % 2 == 0 ? 1 : -1,
                        tile.centerX(), tile.centerY());
                canvas.save();
                // The matrix places the whole source bitmap, so the clip limits drawing to the
                // part that falls inside this tile.
                canvas.clipRect(tile);
                canvas.drawBitmap(source, matrix, paint);
                canvas.restore();
            }
        }
    }
}
