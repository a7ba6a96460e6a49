/*
 * Turns an image URI into a bitmap of exactly the requested size. openDescriptor opens the URI
 * read-only, and decodeScaledBitmap takes that descriptor and reads the image size first. It then
 * decodes a subsampled copy to save memory and center-crops it to the target aspect ratio. An
 * image wider than tall is turned 90 degrees, and the result is drawn into a fresh RGB_565 bitmap.
 * decodeScaledBitmap closes the descriptor it is given on every exit path, so the caller must not
 * use it afterwards.
 */
package app.color;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;

public class BitmapUtil {

    /**
     * A file scheme is opened directly from its path; any other scheme goes through the activity's
     * content resolver in read mode. Any exception, including a URI with no scheme, leaves the
     * result null.
     */
    public static ParcelFileDescriptor openDescriptor(Activity act, Uri selectedImageUri) {
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            if (selectedImageUri.getScheme().equals("file")) {
                String path = selectedImageUri.getPath();
                parcelFileDescriptor = ParcelFileDescriptor.open(
                        new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                parcelFileDescriptor = act.getContentResolver()
                        .openFileDescriptor(selectedImageUri, "r");
            }
        } catch (Exception e) {
        }
        return parcelFileDescriptor;
    }

    public static Bitmap decodeScaledBitmap(ParcelFileDescriptor parcelFileDescriptor, int dstWidth,
            int dstHeight) {
        Bitmap b = null;
        try {
            try {
                Bitmap fullSizeBitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions into options; no pixel memory is allocated.
                options.inJustDecodeBounds = true;
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                int w = options.outWidth;
                int h = options.outHeight;
                int scale = 1;

                // When one of target and source is landscape and the other portrait, the source
                // sides are swapped so the scale search compares matching axes; a square target or
                // square source never swaps.
                if (dstWidth > dstHeight && w < h || dstWidth < dstHeight && w > h) {
                    int tmp = w;
                    w = h;
                    h = tmp;
                }
                // find scale factor
                while (true) {
                    // Halves both sides until both are strictly below the target, adding one to
                    // scale per halving. Example: 4000x3000 for a 1000x800 target goes 2000x1500,
                    // 1000x750, 500x375, giving scale 4; the decoder rounds inSampleSize down to a
                    // power of two, so 4 decodes at 1000x750.
                    if (w < dstWidth && h < dstHeight) {
                        break;
                    }
                    w /= 2;
                    h /= 2;
                    scale++;
                }

                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = scale;
                // RGB_565 takes two bytes per pixel and has no alpha channel.
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                fullSizeBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);

                // Pixels are in memory now, so the descriptor is closed early; nulling the local
                // stops the catch and finally blocks from closing it again.
                closeQuietly(parcelFileDescriptor);
                parcelFileDescriptor = null;

                if (fullSizeBitmap != null) {
                    try {
                        Rect crop;
                        int orgWidth = fullSizeBitmap.getWidth();
                        int orgHeight = fullSizeBitmap.getHeight();

                        boolean rotated = false;

                        // Crop math runs in portrait orientation: a wider-than-tall bitmap has its
                        // sides swapped here, and the crop rectangle is swapped back to bitmap
                        // coordinates before cropping.
                        if (orgWidth > orgHeight) {
                            int tmp = orgWidth;
                            orgWidth = orgHeight;
                            orgHeight = tmp;
                            rotated = true;
                        }
                        int cropWidth = orgWidth;
                        int cropHeight = orgHeight;

                        // Compares aspect ratios by cross-multiplying to avoid division. If the
                        // target is relatively wider, the full width is kept with a centered band
                        // of height; otherwise the full height is kept with a centered band of
                        // width. Example: 600x1000 for 300x300 gives 300000 > 180000, so
                        // cropHeight is 600, spanning y 200 to 800.
                        if (dstWidth * cropHeight > cropWidth * dstHeight) {
                            cropHeight = cropWidth * dstHeight / dstWidth;
                            crop = new Rect(0, (orgHeight - cropHeight) / 2,
                                    orgWidth,
                                    (orgHeight - cropHeight) / 2 + cropHeight);
                        } else {
                            cropWidth = cropHeight * dstWidth / dstHeight;
                            crop = new Rect((orgWidth - cropWidth) / 2, 0,
                                    (orgWidth - cropWidth) / 2 + cropWidth, orgHeight);
                        }

                        Rect target = new Rect(0, 0, dstWidth, dstHeight);

                        Matrix matrix = new Matrix();
                        // Maps the crop width onto the target width; the crop already has the
                        // target aspect ratio, so the same factor fits the height up to integer
                        // rounding.
                        float ts = 1.0f * dstWidth / cropWidth;
                        matrix.postScale(ts, ts);

                        // The crop was computed on swapped axes, so its horizontal and vertical
                        // bounds are exchanged to address the unrotated bitmap. The matrix then
                        // adds a 90 degree turn after the scale.
                        if (rotated) {
                            Rect newCrop = new Rect(crop);
                            crop.left = newCrop.top;
                            crop.right = newCrop.bottom;
                            crop.top = newCrop.left;
                            crop.bottom = newCrop.right;
                            matrix.postRotate(90);
                        }

                        Bitmap cropped = Bitmap.createBitmap(fullSizeBitmap, crop.left, crop.top,
                                crop.width(), crop.height(), matrix, true);

                        // Drawing onto a fresh canvas fixes the output size even if rounding
                        // leaves the cropped bitmap a pixel off.
                        Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
                        Canvas cv = new Canvas(scaled);
                        cv.drawBitmap(cropped, 0, 0, null);

                        // The intermediate bitmap is freed at once; only the canvas-backed bitmap
                        // is returned.
                        cropped.recycle();
                        cropped = null;
                        b = scaled;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error err) {
                        err.printStackTrace();
                    } finally {
                        // The decoded source is recycled whether cropping succeeded or not; an
                        // exception or error during cropping is printed and leaves the result
                        // null.
                        if (!fullSizeBitmap.isRecycled()) {
                            fullSizeBitmap.recycle();
                        }
                        fullSizeBitmap = null;
                    }
                } else {
                    b = null;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory in either decode pass is logged and the method returns
                // null.
                Log.e("Photo", "Got oom exception ", e);
                closeQuietly(parcelFileDescriptor);
                parcelFileDescriptor = null;
            } catch (Exception e) {
                closeQuietly(parcelFileDescriptor);
                parcelFileDescriptor = null;
            }
        } finally {
            closeQuietly(parcelFileDescriptor);
            parcelFileDescriptor = null;
        }
        return b;
    }

    /**
     * Accepts null and swallows any close failure, so every exit path can call it without checks.
     */
    public static void closeQuietly(ParcelFileDescriptor c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

}
