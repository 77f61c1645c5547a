/*
 * A FrameLayout that meets the CircularRevealWidget contract by passing all of its reveal calls,
 * its opacity and its drawing to a CircularRevealHelper built around itself, so the helper holds
 * the reveal state and does the clipping.
 */
package com.zenlenia.eidphotoframe.circularreveal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class CircularRevealLayout extends FrameLayout implements CircularRevealWidget {

  /**
   * Set only after super(context) returns, so overrides that the FrameLayout constructor calls can
   * see it as null.
   */
  private CircularRevealHelper delegate;

  protected CircularRevealLayout(Context context) {
    super(context);
    delegate = new CircularRevealHelper(this);
  }

  @Override
  public void onRevealStart() {
    delegate.onRevealStart();
  }

  @Override
  public void onRevealEnd() {
    delegate.onRevealEnd();
  }

  public Drawable getCircularRevealOverlayDrawable() {
    return delegate.getOverlayDrawable();
  }

  @Override
  public void setCircularRevealOverlayDrawable(Drawable drawable) {
    delegate.setOverlayDrawable(drawable);
  }

  @Override
  public int getCircularRevealScrimColor() {
    return delegate.getScrimColor();
  }

  @Override
  public void setCircularRevealScrimColor(int color) {
    delegate.setScrimColor(color);
  }

  @Override
  public RevealInfo getRevealInfo() {
    return delegate.getRevealInfo();
  }

  @Override
  public void setRevealInfo(RevealInfo revealInfo) {
    delegate.setRevealInfo(revealInfo);
  }

  @Override
  public boolean isOpaque() {
    // While the super constructor runs, delegate is still null, so this falls back to
    // FrameLayout's own answer.
    return delegate != null ? delegate.isOpaque() : super.isOpaque();
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void draw(Canvas canvas) {
    if (delegate != null) {
      // Drawing is handed over entirely to the helper, so super.draw is not called on this path.
      delegate.drawReveal(canvas);
    } else {
      super.draw(canvas);
    }
  }
}
