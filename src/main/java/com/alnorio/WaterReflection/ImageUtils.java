/*
 * Loads an image file at a reduced size, scales it down to a target length for its longer side,
 * and applies the EXIF rotation. decodeScaledBitmap first reads only the bounds, then decodes with
 * a subsample factor from calculateInSampleSize. If the result is still too large,
 * computeScaledOptions gives the exact scale, and ExifReader supplies the rotation, all folded
 * into one matrix. compressImageToFile uses this with an 800 px target and writes the result as
 * JPEG.
 */
package com.alnorio.WaterReflection;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Finds the largest whole n with n * target not above the longer side. For example, 4000x3000
     * with target 800 gives 5, because 6 * 800 = 4800 is over 4000. When target is larger than the
     * image, n ends at 0, and 1 is returned instead.
     */
    private static int calculateInSampleSize(int width, int height, int target) {
        int inSampleSize;
        int size = Math.max(width, height);

        for (inSampleSize = 1; inSampleSize < Integer.MAX_VALUE; inSampleSize++) {
            if (inSampleSize * target > size) {
                --inSampleSize;

                break;
            }
        }

        if(inSampleSize > 0)
            return inSampleSize;

        return 1;
    }

    /**
     * Scales both sides by target over the longer side and rounds to the nearest pixel; for
     * example, 1000x750 with target 800 uses 0.8, giving 800x600. Only outWidth and outHeight are
     * used by the caller.
     */
    private static Options computeScaledOptions(int origWidth, int origHeight, int target) {
        final Options opts = new Options();
        float scale;
        if (origWidth >= origHeight) {
            scale = (float) target / (float) origWidth;
        } else {
            scale = (float) target / (float) origHeight;
        }
        opts.outWidth = (int) (origWidth * scale + 0.5f);
        opts.outHeight = (int) (origHeight * scale + 0.5f);

        return opts;
    }

    @SuppressLint("UseValueOf")
    public static Bitmap decodeScaledBitmap(String path, int target) throws Exception {
        Options boundsOptions = new Options();
        boundsOptions.inJustDecodeBounds = true;
        // A bounds-only pass returns no pixels and only fills outWidth and outHeight for the
        // sample size.
        BitmapFactory.decodeFile(path, boundsOptions);

        Options sampleOptions = new Options();
        sampleOptions.inSampleSize = calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight,  target);

        Bitmap sampledSrcBitmap = BitmapFactory.decodeFile(path, sampleOptions);

        Matrix m = new Matrix();

        // The matrix scale is added only when the subsampled bitmap still exceeds target on some
        // side, so the longer side ends at target.
        if (sampledSrcBitmap.getWidth() > target || sampledSrcBitmap.getHeight() > target) {
            Options opts = computeScaledOptions(sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), target);

            float scaleWidth = ((float) opts.outWidth) / sampledSrcBitmap.getWidth();
            float scaleHeight = ((float) opts.outHeight) / sampledSrcBitmap.getHeight();

            m.postScale(scaleWidth, scaleHeight);
        }

        // The rotation is applied after the scale, so scaled sizes are computed on the unrotated
        // image.
        if (new Integer(Build.VERSION.SDK).intValue() > 4) {
            int rotation = ExifReader.getExifRotation(path);
            if (rotation != 0)
                m.postRotate(rotation);
        }

        // Passing true filters the pixels while the scaled and rotated copy is drawn.
        return Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), m, true);
    }

    public static class ExifReader{
        /**
         * Maps the EXIF orientation tag to clockwise degrees; a missing tag, a non-numeric tag,
         * flipped or transposed orientations, and any read error all give 0.
         */
        public static int getExifRotation(String imgPath){
            try{
                ExifInterface exif=new ExifInterface(imgPath);
                String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                if(!TextUtils.isEmpty(rotationAmount)){
                    int rotationParam = Integer.parseInt(rotationAmount);
                    switch(rotationParam){
                        case ExifInterface.ORIENTATION_NORMAL:
                            return 0;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            return 90;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            return 180;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            return 270;
                        default:
                            return 0;

                    }
                }
                else{
                    return 0;
                }
            }
            catch(Exception ex){
                return 0;
            }
        }
    }

    public static void compressImageToFile(String srcFilePath, String destFilePath) throws Exception {
        // The longer side is capped at 800 px before writing; JPEG quality 100, and
        // try-with-resources closes the stream even if compress throws.
        Bitmap compressedBitmap = decodeScaledBitmap(srcFilePath, 800);
        try (FileOutputStream fos = new FileOutputStream(destFilePath)) {
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
        }
    }
}
