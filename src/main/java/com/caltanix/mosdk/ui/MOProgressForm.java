/*
 * Shows an ad over the start-up progress and ends exactly once, with either clicked or complete. A
 * repeating tick on the main looper polls the MOProgress every 100 ms, updates the bar and text,
 * and checks the end condition. The ad image comes from the transfer cache if its file exists;
 * otherwise it is downloaded and shown when downloaded is called. The args must hold
 * "arg.listener", "arg.progress" and "arg.info".
 */
package com.caltanix.mosdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOProgress;
import com.caltanix.mosdk.MOTransfer;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.sc.MOAdInfo;

import java.io.File;
import java.util.HashMap;

/**
 * The start-up screen: the ad's image over the progress of the start-up. A tap on the ad ends it
 * with clicked; it ends with complete once the progress is complete and the ad's duration has
 * passed.
 */
public class MOProgressForm extends MOForm implements MOTransfer.DownloadListener {

    public interface Listener {
        void clicked(MOProgressForm form, MOAdInfo info);

        void complete(MOProgressForm form, MOAdInfo info);
    }

    private final Listener listener;
    private final MOProgress progress;
    private final MOAdInfo info;
    private final ImageView image;
    private final ProgressBar bar;
    private final TextView desc;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long shownAt;
    /**
     * Set by the first call to end; it blocks a second outcome and stops the tick.
     */
    private boolean ended;

    public MOProgressForm(MOActivity activity, HashMap<String, Object> args) {
        super(activity);
        listener = (Listener) args.get("arg.listener");
        progress = (MOProgress) args.get("arg.progress");
        // info is used right away below, so a missing "arg.info" fails while the form is built.
        info = (MOAdInfo) args.get("arg.info");
        // Not cancelable, so the back key cannot close it; only a tap or completion ends it.
        setCancelable(false);
        setContentView(R.layout.mosdk_form_progress);
        image = (ImageView) findViewById(R.id.mosdk_id_progress_ad);
        bar = (ProgressBar) findViewById(R.id.mosdk_id_progress_bar);
        desc = (TextView) findViewById(R.id.mosdk_id_progress_desc);
        image.setBackgroundColor(info.getBackgroundColor());
        image.setContentDescription(info.getDesc());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end(false);
            }
        });
        // The cached file is found by the ad's digest; if it exists, the image is shown at once
        // with no download.
        File file = MOTransfer.getFile(activity, 0, "", info.getDigest());
        if (file.isFile()) {
            showImage(file);
        } else {
            MOPlatform.instance().getTransfer().download(activity, info.getImage(), 0, this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Uptime is not affected by changes to the wall clock, and the duration is counted from
        // this moment.
        shownAt = SystemClock.uptimeMillis();
        // Posted rather than run directly, so the first tick happens after show returns.
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ended) {
                return;
            }
            // Keeps the maximum at least 1, so a maximum of 0 from the progress becomes 1.
            bar.setMax(Math.max(progress.getMax(), 1));
            bar.setProgress(progress.getProgress());
            desc.setText(progress.getDesc());
            // With duration 3 the limit is 3000 ms: progress complete at 1200 ms keeps polling
            // until 3000 ms have passed since show, and duration 0 ends at the first tick that
            // finds the progress complete.
            if (progress.isComplete() && SystemClock.uptimeMillis() - shownAt >= info.getDuration() * 1000L) {
                end(true);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    private void end(boolean complete) {
        // The first outcome wins, so a tap after completion, or a completion after a tap, is
        // ignored.
        if (!ended) {
            ended = true;
            if (complete) {
                listener.complete(this, info);
            } else {
                listener.clicked(this, info);
            }
        }
    }

    @Override
    public void downloaded(Context context, String link, File file, String digest) {
        // A null file means the download gave no file, and the image keeps its background colour.
        if (file != null) {
            showImage(file);
        }
    }

    private void showImage(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for a file it cannot decode, and then the image is left as it
        // is.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }
}
