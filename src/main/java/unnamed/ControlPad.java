package unnamed;

/**
 * Touch input as the key-state bits PlayerBird.applyInput reads. A direction stays held until
 * another one, clearHeld or releaseAll; fire and jump last one tick.
 */
public final class ControlPad {
  private int held = 0;
  private int once = 0;
  private boolean leftLast = false;
  private boolean paused = false;

  public final void pressUp() {
    held = GameCanvas.UP_PRESSED;
  }

  public final void pressDown() {
    held = GameCanvas.DOWN_PRESSED;
  }

  public final void pressLeft() {
    held = 0x10000;
    leftLast = true;
  }

  public final void pressRight() {
    held = 0x8000;
    leftLast = false;
  }

  public final void pressFire() {
    once |= GameCanvas.FIRE_PRESSED;
  }

  // jumps to the side last pressed
  public final void pressJump() {
    once |= leftLast ? 0x2000 : 0x4000;
  }

  public final void clearHeld() {
    held = 0;
  }

  public final void releaseAll() {
    held = 0;
    once = 0;
  }

  public final void pressPause() {
    paused = !paused;
  }

  public final boolean isPaused() {
    return paused;
  }

  /**
   * The bits for this tick; the one-tick presses are used up.
   */
  public final int getInput() {
    int input = held | once;
    once = 0;
    return input;
  }
}
