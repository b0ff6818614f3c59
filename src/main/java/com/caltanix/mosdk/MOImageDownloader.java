package com.caltanix.mosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Downloads one image off the main thread and hands it to the listener on the main thread:
 * ret 0 with the bitmap, or 1 with null when it could not be fetched or decoded.
 */
public class MOImageDownloader {
    public interface imageDownloaderEventListener {
        void imageDownloaderComplete(int ret, Bitmap bitmap);
    }

    private imageDownloaderEventListener listener;

    public MOImageDownloader(Context context) {
    }

    public void setEventListener(imageDownloaderEventListener listener) {
        this.listener = listener;
    }

    public void downloadImage(final String url) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = MOBaseHttp.read(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException | RuntimeException e) {
                    MOLog.info("MOImageDownloader " + url + ": " + e);
                }
                final Bitmap image = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageDownloaderComplete(image == null ? 1 : 0, image);
                    }
                });
            }
        }.start();
    }
}
