/*
 * Checks touch and menu input end to end: swipes, corner taps and pausing taps on the canvas, the
 * pad's held and one-tick bits read straight from ControlPad and SwipeDetector, that a repeated
 * downward swipe does not restart a jump, and that the credits screen stops the world until its
 * item is picked by key or tap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ControlsTest {

  @Test
  public void swipeWalksThePlayerUntilACornerTapAndATapPauses() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    Emulator.tick(canvas, 50);
    canvas.pointerPressed(100, 100);
    canvas.pointerReleased(140, 60); // up and to the right: left
    Emulator.tick(canvas, 3);
    assertEquals(3, player.getState());
    assertEquals(8, player.getX());
    // A bottom-left tap clears the held direction, so x stays at 8 over the next two ticks.
    canvas.pointerPressed(2, canvas.getHeight() - 2);
    canvas.pointerReleased(2, canvas.getHeight() - 2); // bottom-left corner
    Emulator.tick(canvas, 2);
    assertEquals(8, player.getX());

    canvas.pointerPressed(100, 100);
    canvas.pointerReleased(140, 60);
    // The small tap toggles pause before any tick, so the world does not move; the next tap
    // resumes, and the left direction still held moves x from 8 to 4 in one tick.
    canvas.pointerPressed(50, 50);
    canvas.pointerReleased(52, 52); // a tap
    Emulator.tick(canvas, 3);
    assertEquals(8, player.getX()); // paused
    canvas.pointerPressed(50, 50);
    canvas.pointerReleased(50, 50);
    Emulator.tick(canvas, 1);
    assertEquals(4, player.getX());
  }

  @Test
  public void padHoldsDirectionsAndPressesFireAndJumpForOneTick() {
    ControlPad pad = new ControlPad();
    SwipeDetector swipes = new SwipeDetector(240, 320, pad);
    pad.pressLeft();
    pad.pressFire();
    // The held left bit stays, while fire appears only in this first read.
    assertEquals(0x10000 | GameCanvas.FIRE_PRESSED, pad.getInput());
    pad.pressJump();
    // Left was pressed last, so the jump takes 0x2000, and the next read is back to the held bit
    // alone.
    assertEquals(0x10000 | 0x2000, pad.getInput());
    assertEquals(0x10000, pad.getInput());
    pad.pressRight();
    pad.pressJump();
    // After pressRight the jump takes 0x4000.
    assertEquals(0x8000 | 0x4000, pad.getInput());
    pad.pressFire();
    swipes.onDrag(10, 310); // bottom-left: the direction goes, the press stays
    assertEquals(GameCanvas.FIRE_PRESSED, pad.getInput());
    pad.pressUp();
    pad.pressFire();
    swipes.onDrag(230, 310); // bottom-right: all go
    assertEquals(0, pad.getInput());
    assertFalse(pad.isPaused());
    swipes.setStartPoint(100, 100);
    swipes.onDrag(110, 65); // 3.5 times as high as wide: straight up
    // The bottom-right tap cleared everything, so only the fire sent by the upward swipe remains.
    assertEquals(GameCanvas.FIRE_PRESSED, pad.getInput());
  }

  @Test
  public void aSecondSwipeDownDoesNotRestartTheJump() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    Emulator.tick(canvas, 50);
    canvas.pointerPressed(100, 60);
    canvas.pointerReleased(100, 100); // down: a jump up and to the right
    Emulator.tick(canvas, 1);
    assertEquals(11, player.getState2());
    assertEquals(216, player.getY());
    canvas.pointerPressed(100, 60);
    canvas.pointerReleased(100, 100);
    Emulator.tick(canvas, 1);
    // The second swipe leaves the running jump alone: y keeps falling by the same 8 pixels, from
    // 216 to 208.
    assertEquals(208, player.getY()); // one step, as without the second swipe
  }

  @Test
  public void creditsCommandShowsTheCreditsWhileTheGameWaits() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    // While the credits show, the world is not ticked, so getState2 stays 0 through 60 ticks.
    canvas.commandAction(canvas.creditsCommand, canvas);
    Emulator.tick(canvas, 60);
    assertEquals(0, player.getState2());
    canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE)); // the back item
    Emulator.tick(canvas, 60);
    assertEquals(1, player.getState2());

    canvas.commandAction(canvas.creditsCommand, canvas);
    Emulator.tick(canvas, 100);
    assertEquals(1, player.getState2());
    // A tap near the bottom edge lands on the back item and returns to the game.
    canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() - 9);
    canvas.pointerReleased(canvas.getWidth() / 2, canvas.getHeight() - 9);
    Emulator.tick(canvas, 100);
    assertEquals(2, player.getState2());
  }
}
