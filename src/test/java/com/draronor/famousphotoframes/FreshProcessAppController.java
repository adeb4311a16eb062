package com.draronor.famousphotoframes;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Host fix: on a device each start of the app is a new process; Robolectric starts the app anew
 * for each test in one JVM, where singletons of an earlier test live on. Before the app's own start
 * runs, the asset index task of an earlier start is let finish (two would fill the same lists), and
 * the image loaders, whose cache folders were that test's, are dropped. Set in robolectric.properties.
 */
public class FreshProcessAppController extends AppController {

    @Override
    public void onCreate() {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it.
        CountDownLatch earlierTasks = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasks::countDown);
        try {
            // After 10 s it goes on regardless.
            earlierTasks.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared.
            Thread.currentThread().interrupt();
        }
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        Glide.tearDown();
        // The app's own start runs last, so it sets up fresh loaders.
        super.onCreate();
    }
}
