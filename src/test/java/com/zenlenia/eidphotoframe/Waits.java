package com.zenlenia.eidphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets network answers (Volley, Retrofit) and posted work reach the app under Robolectric. */
public final class Waits {
    /**
     * Not instantiable; the class only holds the static wait.
     */
    private Waits() {
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper's clock, because the awaited work runs
        // on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle first, so callbacks already posted to the main thread run before the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                // A real sleep gives background threads time to finish and post; idling alone
                // would only spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
