package com.zenlenia.eidphotoframe.circularreveal;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A view whose drawing can be clipped to a circle that an animator grows, see {@link
 * RevealAnimations}.
 */
public interface CircularRevealWidget {

  void onRevealStart();

  void onRevealEnd();

  void setCircularRevealOverlayDrawable(Drawable drawable);

  int getCircularRevealScrimColor();

  void setCircularRevealScrimColor(int color);

  RevealInfo getRevealInfo();

  void setRevealInfo(RevealInfo revealInfo);

  /**
   * The reveal circle, in the view's own coordinates.
   */
  class RevealInfo {
    /**
     * The fields are final, so the evaluator builds a new RevealInfo for every frame instead of
     * changing one.
     */
    public final float centerX;
    public final float centerY;
    public final float radius;

    public RevealInfo(float centerX, float centerY, float radius) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.radius = radius;
    }
  }

  class Properties {
    /**
     * Lets an ObjectAnimator drive the circle through the widget's getRevealInfo and
     * setRevealInfo.
     */
    public static final Property<CircularRevealWidget, RevealInfo> REVEAL_INFO =
        new Property<CircularRevealWidget, RevealInfo>(RevealInfo.class, "revealInfo") {
          @Override
          public RevealInfo get(CircularRevealWidget widget) {
            return widget.getRevealInfo();
          }

          @Override
          public void set(CircularRevealWidget widget, RevealInfo revealInfo) {
            widget.setRevealInfo(revealInfo);
          }
        };
  }

  class Evaluators {
    /**
     * Moves the centre and the radius in a straight line from start to end.
     */
    public static final TypeEvaluator<RevealInfo> REVEAL_EVALUATOR =
        new TypeEvaluator<RevealInfo>() {
          @Override
          public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            return new RevealInfo(
                start.centerX + fraction * (end.centerX - start.centerX),
                start.centerY + fraction * (end.centerY - start.centerY),
                start.radius + fraction * (end.radius - start.radius));
          }
        };
  }
}
