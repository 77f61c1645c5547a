package com.zenlenia.eidphotoframe.circularreveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a reveal layout's reveal info, scrim colour and overlay, and draws the layout clipped to
 * the reveal circle.
 */
public class CircularRevealHelper {

  private final ViewGroup view;
  private final Path revealPath = new Path();
  private CircularRevealWidget.RevealInfo revealInfo;
  private int scrimColor;
  private Drawable overlayDrawable;

  public CircularRevealHelper(ViewGroup view) {
    this.view = view;
    // Otherwise a layout without a background has only its children drawn, and draw() is skipped.
    view.setWillNotDraw(false);
  }

  /**
   * Nothing to prepare or release: drawReveal clips every frame to the current reveal info.
   */
  public void onRevealStart() {
  }

  public void onRevealEnd() {
  }

  public Drawable getOverlayDrawable() {
    return overlayDrawable;
  }

  public void setOverlayDrawable(Drawable drawable) {
    overlayDrawable = drawable;
    view.invalidate();
  }

  public int getScrimColor() {
    return scrimColor;
  }

  public void setScrimColor(int color) {
    scrimColor = color;
    view.invalidate();
  }

  public CircularRevealWidget.RevealInfo getRevealInfo() {
    return revealInfo;
  }

  public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
    this.revealInfo = revealInfo;
    view.invalidate();
  }

  /**
   * Opaque only when nothing is clipped away and an opaque scrim covers the whole layout.
   */
  public boolean isOpaque() {
    // With reveal info, the area outside the circle shows what lies behind, so the layout cannot
    // be opaque.
    return revealInfo == null && Color.alpha(scrimColor) == 0xFF;
  }

  /**
   * Draws the layout's background and children, then the scrim and the overlay, all inside the
   * reveal circle; with no reveal info nothing is clipped.
   */
  public void drawReveal(Canvas canvas) {
    int saveCount = canvas.save();
    if (revealInfo != null) {
      // rewind keeps the path's storage, so redrawing each frame does not allocate a new path.
      revealPath.rewind();
      revealPath.addCircle(
          revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
      canvas.clipPath(revealPath);
    }
    Drawable background = view.getBackground();
    if (background != null) {
      // The background is sized to the whole layout on every draw, so a size change needs no extra
      // call.
      background.setBounds(0, 0, view.getWidth(), view.getHeight());
      background.draw(canvas);
    }
    // Children are drawn by hand, in this order: move to the child's position, apply its transform
    // matrix, then undo its scroll.
    for (int i = 0; i < view.getChildCount(); i++) {
      View child = view.getChildAt(i);
      // Invisible and gone children are skipped.
      if (child.getVisibility() == View.VISIBLE) {
        canvas.save();
        canvas.translate(child.getLeft(), child.getTop());
        canvas.concat(child.getMatrix());
        canvas.translate(-child.getScrollX(), -child.getScrollY());
        child.draw(canvas);
        canvas.restore();
      }
    }
    // The scrim lies over the children and under the overlay. scrimColor starts at 0, which is
    // transparent, and then draws nothing.
    canvas.drawColor(scrimColor);
    if (overlayDrawable != null) {
      overlayDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
      overlayDrawable.draw(canvas);
    }
    // restoreToCount also removes the clip, so nothing drawn after this call is clipped.
    canvas.restoreToCount(saveCount);
  }
}
