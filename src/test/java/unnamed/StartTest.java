/*
 * Tests start-up, spawning and key-driven movement. The first test watches the MIDlet's own
 * canvas, whose loop runs by itself in real time. The others use fresh canvases ticked by hand,
 * most of them from calmCanvas so that no NPC bird interferes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

  @Test
  public void midletShowsLevelOneAndThePlayerSpawns() throws Exception {
    GameCanvas running = (GameCanvas) Display.getDisplay(Emulator.midlet()).getCurrent();
    assertEquals(1, running.world.level);
    // Waits at most ten seconds of wall time for state2 to reach 2, then asserts it.
    long end = System.currentTimeMillis() + 10000; // the loop ticks on its own
    while (running.world.getPlayer().getState2() != 2 && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    assertEquals(2, running.world.getPlayer().getState2());

    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    // The player starts at the map's player x in state2 0, reaches 1 after 50 ticks and 2 after
    // 100 more.
    assertEquals(canvas.world.getTileMap().getPlayerX(), player.getX());
    assertEquals(0, player.getState2());
    Emulator.tick(canvas, 50);
    assertEquals(1, player.getState2());
    Emulator.tick(canvas, 100);
    assertEquals(2, player.getState2());
  }

  @Test
  public void keysTurnWalkJumpAndTheMapBlocks() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    Emulator.tick(canvas, 50);
    // One tick of LEFT leaves state 3 at x 16; each further press moves 4 pixels, 16 to 12.
    Emulator.hold(canvas, Canvas.LEFT, 1);
    assertEquals(3, player.getState());
    assertEquals(16, player.getX());
    Emulator.hold(canvas, Canvas.LEFT, 1);
    assertEquals(12, player.getX());
    Emulator.hold(canvas, Canvas.LEFT, 10);
    assertEquals(0, player.getX()); // the map's edge
    Emulator.hold(canvas, Canvas.RIGHT, 30);
    assertEquals(48, player.getX()); // trees at 64
    // The first UP press only changes state at ground height 224; the second lifts the player, and
    // 60 ticks bring it back down.
    Emulator.hold(canvas, Canvas.UP, 1);
    assertEquals(0, player.getState());
    assertEquals(224, player.getY());
    Emulator.hold(canvas, Canvas.UP, 1);
    assertTrue(player.getY() < 224);
    Emulator.tick(canvas, 60);
    assertEquals(224, player.getY()); // fell back onto the ground
  }

  @Test
  public void turningSnapsToTheGridAndAnswersTheChange() throws Exception {
    PlayerBird player = Emulator.canvas().world.getPlayer();
    // Changing state moves x 26 to 32 and returns true.
    player.position.x = 26;
    assertTrue(player.setState(0));
    assertEquals(32, player.getX());
    // Setting the state it already has returns false and leaves x at 26.
    player.position.x = 26;
    assertFalse(player.setState(0));
    assertEquals(26, player.getX());
  }

  @Test
  public void aBlockedLandingStillLetsThePlayerWalk() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    PlayerBird player = canvas.world.getPlayer();
    // 150 ticks bring state2 to 2 before the jump.
    Emulator.tick(canvas, 150);
    Emulator.hold(canvas, Canvas.UP, 8); // turns, then jumps
    Emulator.hold(canvas, Canvas.LEFT, 8); // up-left, then down-left onto the ground
    Emulator.tick(canvas, 20);
    assertEquals(224, player.getY());
    int x = player.getX();
    // Four ticks of RIGHT after landing must increase x.
    Emulator.hold(canvas, Canvas.RIGHT, 4);
    assertTrue(player.getX() > x);
  }
}
