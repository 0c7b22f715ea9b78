/*
 * Must not run on the handler's thread, because it waits on a one-count latch that only the
 * FitCheckRunnable it posts to that handler releases. Once that runnable has fit the image, it
 * schedules crop-rect setup through a new CropRectInitializer.
 */
package com.dalrilin.wallpaper.photo.activity;

import java.util.concurrent.CountDownLatch;

class ScaleAndCropRunnable implements Runnable {

    final CropImageActivity activity;

    ScaleAndCropRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CountDownLatch latch = new CountDownLatch(1);
        activity.handler.post(new FitCheckRunnable(this, latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interruption while waiting is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
        /* Initialize crop extents */
        activity.new CropRectInitializer().scheduleCropRectInit();
    }
}
