package com.dalrilin.wallpaper.photo.activity;

import java.util.concurrent.CountDownLatch;

/**
 * The latch is counted down in every case, so the waiting ScaleAndCropRunnable always resumes.
 */
class FitCheckRunnable implements Runnable {

    final ScaleAndCropRunnable owner;
    final CountDownLatch latch;

    FitCheckRunnable(ScaleAndCropRunnable owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void run() {
        /* when the image is not scaled yet, fit it to the screen */
        if (owner.activity.cropView.getScale() == 1f) {
            owner.activity.cropView.fitToScreen();
        }

        latch.countDown();
    }
}
