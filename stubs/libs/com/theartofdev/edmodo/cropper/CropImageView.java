// Stand-in for the com.theartofdev.edmodo.cropper library (not served): shows an image and cuts out the crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The image is read off the main thread and shown once loaded. The crop window is given in the
 * image's own pixels; a window with no area inside the image means the whole image.
 */
public class CropImageView extends FrameLayout {

    private static final int MAX_SIDE = 2048;

    private final ImageView imageView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int sampleSize = 1;
    private Rect cropRect;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a plain ImageView is shown; unlike the library's view, no crop window is drawn and
        // touches cannot move or resize it.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(uri, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    // EXIF orientation is not applied, so a rotated photo shows as stored, while
                    // the library turns the loaded image by its EXIF tag.
                    final Bitmap loaded = decode(uri, options);
                    final int sample = options.inSampleSize;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = loaded;
                            sampleSize = sample;
                            imageView.setImageBitmap(loaded);
                        }
                    });
                } catch (Exception e) {
                    // A failed load is only logged here, whereas the library reports it through
                    // its set-image-uri-complete listener.
                    Log.e("CropImageView", "cannot load " + uri, e);
                }
            }
        }).start();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    /** The cropped image scaled down to fit reqWidth x reqHeight, or null while no image is loaded. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null) return null;
        Rect area = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropRect != null) {
            Rect scaled = new Rect(cropRect.left / sampleSize, cropRect.top / sampleSize,
                    cropRect.right / sampleSize, cropRect.bottom / sampleSize);
            if (scaled.intersect(area) && !scaled.isEmpty()) area = scaled;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        float scale = Math.min(1f, Math.min(reqWidth / (float) area.width(), reqHeight / (float) area.height()));
        if (scale >= 1f) return cropped;
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(area.width() * scale)),
                Math.max(1, Math.round(area.height() * scale)), true);
    }
}
