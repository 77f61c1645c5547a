/*
 * Tests the circular reveal helpers on a CircularRevealLayout. createCircularReveal builds an
 * animator that grows the layout's RevealInfo radius, and createRevealListener calls the layout's
 * start and end hooks as the animator runs. RevealInfo must be set first, or creation throws.
 */
package com.zenlenia.eidphotoframe.circularreveal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimationsTest {

    /**
     * Records that each hook ran, and calls super first so the layout's own start and end handling
     * still happens.
     */
    private static class RecordingLayout extends CircularRevealLayout {
        boolean started;
        boolean ended;

        RecordingLayout(Context context) {
            super(context);
        }

        @Override
        public void onRevealStart() {
            super.onRevealStart();
            started = true;
        }

        @Override
        public void onRevealEnd() {
            super.onRevealEnd();
            ended = true;
        }
    }

    @Test
    public void revealGrowsToTheEndRadius() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingLayout layout = new RecordingLayout(activity);
        // The platform's reveal needs an attached view.
        activity.setContentView(layout);
        // Starts the reveal at radius 0, and the animator then takes it to 100.
        layout.setRevealInfo(new CircularRevealWidget.RevealInfo(50f, 50f, 0f));

        Animator animator = RevealAnimations.createCircularReveal(layout, 50f, 50f, 100f);
        animator.addListener(RevealAnimations.createRevealListener(layout));
        animator.start();
        // end() jumps the started animator to its final value and fires the end callback, so the
        // checks need no waiting.
        animator.end();

        assertEquals(100f, layout.getRevealInfo().radius, 0.01f);
        assertTrue(layout.started);
        assertTrue(layout.ended);
    }

    @Test
    public void revealWithoutRevealInfoThrows() {
        // The layout is never attached and has no RevealInfo, and the call must fail with a
        // message that names what is missing.
        CircularRevealLayout layout = new CircularRevealLayout(RuntimeEnvironment.getApplication());
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> RevealAnimations.createCircularReveal(layout, 0f, 0f, 10f));
        assertTrue(e.getMessage().contains("RevealInfo"));
    }
}
