package com.alnorio.WaterReflection.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap work of the editors: saving a finished picture where "my creations" lists it, decoding,
 * rotating and flipping photos, and the border drawables laid over the collage frames.
 */
public class ImageSaver {
    /**
     * Created on first use and kept for the life of the process; the class has no other state.
     */
    private static ImageSaver instance;

    public static ImageSaver getInstance() {
        if (instance == null)
            instance = new ImageSaver();
        return instance;
    }

    /**
     * Writes bitmap as a PNG named after prefix and the time into
     * &lt;external storage&gt;/MirrorPhotoCollage, before returning. Returns the file's path, or null
     * if it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String prefix) {
        // The folder sits at the top of external storage, not in app-private storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "MirrorPhotoCollage");
        // An existing folder is reused. If the path exists as a plain file, isDirectory is false
        // and mkdirs fails, so this returns null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored. The stream is closed on every path
            // out of this block.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A new bitmap turned clockwise by degrees; the source is left as it is. */
    public Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        // In Android's y-down coordinates, a positive angle turns clockwise. createBitmap moves
        // the result back to start at 0,0, so 90 or 270 swaps the sides: 1000x500 becomes
        // 500x1000.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** A new bitmap upside down (top and bottom swapped). */
    public Bitmap flipBitmapVertically(Bitmap source) {
        Matrix matrix = new Matrix();
        // Mirrors about the x axis. createBitmap shifts the result back into view, so the size is
        // unchanged.
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** A new bitmap with left and right swapped. */
    public Bitmap flipBitmapHorizontally(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Decodes the image at path, subsampled by powers of two while it stays at least
     * reqWidth x reqHeight, and turned upright as its EXIF orientation says.
     */
    public Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        // The first pass reads only the size and allocates no pixels. For an unreadable file,
        // outWidth and outHeight stay negative, sample stays 1, and the second decode returns
        // null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The halved size is tested before doubling, so both sides stay at least the requested
        // size. For example, 4000x3000 with 1000x700 requested: 2 gives 2000x1500, 4 gives
        // 1000x750, and 8 would give 500x375, so the sample is 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // Must be reset before the real decode, or it returns only bounds and a null bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            // A missing tag counts as normal. Only the three rotations are undone; mirrored
            // orientations give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // An unreadable EXIF block leaves degrees at 0 and returns the decoded bitmap as
            // stored.
            e.printStackTrace();
        }
        // The bitmap is null when the file could not be decoded.
        if (bitmap != null && degrees != 0) {
            Bitmap rotated = rotateBitmap(bitmap, degrees);
            // degrees is non-zero here, so createBitmap made a new bitmap and the decoded one is
            // no longer needed.
            bitmap.recycle();
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * A frame foreground: a stroke of the given width and colour along the frame's edge with
     * corners of the given radius, the frame outside those corners filled with the same colour.
     * The inside stays clear, so the photo shows through.
     */
    public Drawable createBorderDrawable(Resources resources, int radius, int color, float stroke) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        // The corner fill and the stroke both use color.
        return new BorderDrawable(fill, radius, stroke, color);
    }

    /**
     * As createBorderDrawable, with the corners filled by the pattern image tiled and a stroke in
     * the colour resource. width and height, when known, give the first bounds; the frame sets
     * them again when it lays the foreground out.
     */
    public Drawable createPatternBorderDrawable(Resources resources, int radius, int patternRes, int colorRes,
                                                int stroke, int width, int height) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap pattern = BitmapFactory.decodeResource(resources, patternRes);
        // REPEAT tiles the pattern from the drawable's origin in both directions.
        fill.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Drawable drawable = new BorderDrawable(fill, radius, stroke, resources.getColor(colorRes));
        // Non-positive sizes leave the bounds empty until the frame sets them.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * Draws the corners outside a rounded rectangle and a stroke along its edge. The inside is
     * left untouched.
     */
    private static class BorderDrawable extends Drawable {
        private final Paint fill;
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float stroke;

        BorderDrawable(Paint fill, float radius, float stroke, int strokeColor) {
            this.fill = fill;
            this.radius = radius;
            this.stroke = stroke;
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(stroke);
            line.setColor(strokeColor);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF outer = new RectF(getBounds());
            // A radius of 0 gives square corners, with nothing outside them to fill.
            if (radius > 0) {
                Path corners = new Path();
                // Under even-odd, the area covered by both the rectangle and the rounded rectangle
                // counts twice and stays empty. Only the four corner pieces outside the curves get
                // filled.
                corners.setFillType(Path.FillType.EVEN_ODD);
                corners.addRect(outer, Path.Direction.CW);
                corners.addRoundRect(outer, radius, radius, Path.Direction.CW);
                canvas.drawPath(corners, fill);
            }
            RectF edge = new RectF(outer);
            // A stroke is centred on its path. Insetting by half keeps the whole line inside the
            // bounds: a stroke of 8 is inset by 4.
            edge.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(edge, radius, radius, line);
        }

        @Override
        public void setAlpha(int alpha) {
            // Both paints change together, so the corners and the line fade as one.
            fill.setAlpha(alpha);
            line.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
            line.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the inside is clear and the corners may be anti-aliased.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
