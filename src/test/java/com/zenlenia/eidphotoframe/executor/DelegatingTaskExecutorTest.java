/*
 * Checks that DelegatingTaskExecutor runs disk work on a thread other than the main one, and that
 * postToMainThread called from there lands back on the main thread.
 */
package com.zenlenia.eidphotoframe.executor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DelegatingTaskExecutorTest {

    @Test
    public void diskWorkRunsOffTheMainThreadAndPostsBack() throws InterruptedException {
        final DelegatingTaskExecutor executor = DelegatingTaskExecutor.getInstance();
        // Atomic flags, because they are written on the disk thread and read by the test thread.
        final AtomicBoolean ranOffMain = new AtomicBoolean();
        final AtomicBoolean postedOnMain = new AtomicBoolean();

        executor.executeOnDiskIO(() -> {
            ranOffMain.set(!executor.isMainThread());
            executor.postToMainThread(() -> postedOnMain.set(executor.isMainThread()));
        });
        // Robolectric runs main looper tasks only when the looper is idled. The test therefore
        // sleeps and idles in turns, for up to 100 rounds of 20 ms, about 2 s, and stops once the
        // posted task has run.
        for (int i = 0; i < 100 && !postedOnMain.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ranOffMain.get());
        assertTrue(postedOnMain.get());
    }
}
