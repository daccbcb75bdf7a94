/*
 * Turns a drag into one ControlPad action. Touches in the bottom corners clear or release keys,
 * short drags press pause, and longer drags press a key chosen by direction, measured from the
 * point given to setStartPoint.
 */
package unnamed;

public final class SwipeDetector {
  private final ControlPad controlPad;
  private final int threshold;
  private int lastX = 0;
  private int lastY = 0;
  private int bottomLimit;
  private int leftLimit;
  private int rightLimit;

  public SwipeDetector(int width, int height, ControlPad controlPad) {
    this.controlPad = controlPad;
    // 10% of the smaller side, for example 24 pixels on a 240x320 screen; setScreenSize does not
    // recompute it.
    threshold = Math.min(width, height) * 10 / 100;
    setScreenSize(width, height);
  }

  public final void setScreenSize(int width, int height) {
    // For 240x320, the corners are y above 288 with x below 80 or above 160.
    bottomLimit = height - (height / 10);
    leftLimit = width / 3;
    rightLimit = width - (width / 3);
  }

  public final void setStartPoint(int x, int y) {
    lastX = x;
    lastY = y;
  }

  public final void onDrag(int x, int y) {
    // ==================
    if (x < leftLimit && y > bottomLimit) {
      // BOTTOM-LEFT corner
      controlPad.clearHeld();
      return; // other key-events ignored!
    }
    if (x > rightLimit && y > bottomLimit) {
      // BOTTOM-RIGHT corner
      controlPad.releaseAll();
      return; // other key-events ignored!
    }
    // ==================

    int dx = x - lastX;
    int dy = y - lastY;

    if (Math.max(Math.abs(dx), Math.abs(dy)) < threshold) {
      controlPad.pressPause();
      // drag too short for a swipe
    } else {
      // Ratio of the larger component to the smaller, or 0 when one is zero: dx 40 and dy 10 give
      // 4, a straight swipe, while dx 30 and dy -20 give 1.5, a diagonal one.
      double slope = Math.abs(dy) > Math.abs(dx) && dx != 0 ? Math.abs((double) dy / dx)
          : dy != 0 ? Math.abs((double) dx / dy) : 0;

      if (slope < 0.3 || slope > 3)
      // 1 unambiguous direction vector
      {
        if (Math.abs(dx) > Math.abs(dy)) {
          if (dx > 0) {
            controlPad.pressDown();
          } else {
            controlPad.pressUp();
          }
        } else {
          if (dy > 0) {
            controlPad.pressJump();
          } else {
            controlPad.pressFire();
          }
        }
      } else {
        // diagonal swipe
        if (dx > 0 && dy < 0) {
          controlPad.pressLeft();
        } else if (dy > 0) {
          controlPad.pressJump();
        } else {
          controlPad.pressRight();
        }
      }
    }
  }
}
