/*
 * Decodes JPEG bytes into a Bitmap scaled down to fit a target box: it reads the image size first,
 * then decodes at a power-of-two sample size.
 */
package ixlarel.intecons.com.ixlarel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CropHelper {

    /**
     * Decodes the JPEG scaled down by a power of two, so that it fits width x height.
     */
    public static Bitmap decodeBitmap(byte[] jpeg, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        options.inSampleSize = 1;
        // Doubles until both sides fit, using integer division. A 4000x3000 image for 1280x960
        // tries 1 (4000 too wide), then 2 (2000 too wide), then 4, giving 1000x750.
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }
}
