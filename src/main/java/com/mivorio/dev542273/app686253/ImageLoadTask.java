/*
 * Decodes one asset into a drawable on AsyncTask's background thread, caches it in ImageCache,
 * then sets it on the view on the main thread. doInBackground reads the bounds first, picks a
 * power-of-two sample size against MaxTextureSize, and decodes again. onPostExecute sets the
 * result only if the view's tag still holds this asset path.
 */
package com.mivorio.dev542273.app686253;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, stores it in the ImageCache and shows it in the view,
 * unless the view has been given another asset meanwhile.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewReference;
    private final Context context;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        // The view is held weakly and only the application context is kept, so a pending task does
        // not retain a finished screen.
        this.viewReference = new WeakReference<>(imageView);
        this.context = imageView.getContext().getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // returned.
            decode(options);
            // Halves the size until it fits the largest bitmap the screen can draw.
            options.inSampleSize = 1;
            // A 4000x3000 photo against 2048x2048 stops at 2, giving about 2000x1500.
            while (options.outWidth / options.inSampleSize > MaxTextureSize.width
                    || options.outHeight / options.inSampleSize > MaxTextureSize.height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens the asset anew, because the bounds pass consumes its stream.
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = viewReference.get();
        // A recycled view carries the path it now waits for, so a stale load does not land.
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
