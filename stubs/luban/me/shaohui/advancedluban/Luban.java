/*
 * Stand-in for the image compressor library me.shaohui.advancedluban, which no registry serves:
 * only the members technicianComplainDetailActivity calls. It decodes the image, scales it down and
 * writes it again as a JPEG into the app's cache folder, then reports on the main thread.
 * Named in README.md.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    /** Longest side of the written image for gear 1; each higher gear allows twice as much. */
    private static final int FIRST_GEAR_SIDE = 1280;

    private final Context mContext;
    private final File mFile;
    private int mGear = 1;

    private Luban(Context context, File file) {
        mContext = context;
        mFile = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        mGear = Math.max(1, gear);
        return this;
    }

    public void launch(final OnCompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                try {
                    final File out = compressFile();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private File compressFile() throws IOException {
        if (mFile == null || !mFile.canRead()) {
            throw new IOException("Cannot read image " + mFile);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), bounds);
        int maxSide = FIRST_GEAR_SIDE << (mGear - 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image " + mFile);
        }
        File out = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
