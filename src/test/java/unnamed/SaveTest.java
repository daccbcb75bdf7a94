/*
 * Tests that closing a canvas saves the game to the "game" record store and the next canvas
 * resumes it, and that a game over leaves nothing to resume. The @After method deletes the store,
 * so each test begins with no save. A store that is already gone is the expected case there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.Test;

public class SaveTest {

  @After
  public void leaveNoSave() throws Exception {
    try {
      RecordStore.deleteRecordStore("game");
    } catch (RecordStoreNotFoundException e) {
      // none left
    }
  }

  @Test
  public void exitSavesTheGameAndTheNextStartResumesIt() throws Exception {
    GameCanvas canvas = Emulator.canvas();
    GameWorld world = canvas.world;
    TileMap map = world.getTileMap();
    Emulator.tick(canvas, 50);
    Emulator.hold(canvas, Canvas.RIGHT, 3);
    // A feather is forced into state 1 at (57, 228), where markCells must report a hit; after
    // resuming, the cell at x 64 is open while the one at x 80 stays blocked.
    Feather feather = (Feather) world.getFeatherGroup().sprites[0];
    feather.setState(1);
    feather.position.x = 57;
    feather.position.y = 228;
    assertTrue(map.markCells(feather));
    Bird player = world.getPlayer();
    int x = player.getX();
    // Collecting waypoint 0 leaves one cloud fewer, which the resumed counter must keep.
    player.position.x = map.getWaypointX(0) - 8;
    player.position.y = map.getWaypointY(0) - 8;
    world.tick(0);
    player.position.x = x;
    player.position.y = 224;
    world.score = 200;
    world.lives = 2;
    world.cloudBonus = 3;
    // Kept so its position can be compared after the resume.
    Bird bird = (Bird) world.getBirdGroup().sprites[1];
    canvas.close();

    GameWorld resumed = Emulator.canvas().world;
    assertEquals(1, resumed.level);
    assertEquals(200, resumed.score);
    assertEquals(2, resumed.lives);
    assertEquals(3, resumed.getCloudBonus());
    assertEquals(map.getWaypointCount() - 1, resumed.getCloudCounter().remaining);
    assertFalse(resumed.getTileMap().isAreaBlocked(64, 224, 16, 16)); // still cut
    assertTrue(resumed.getTileMap().isAreaBlocked(80, 224, 16, 16));
    assertEquals(x, resumed.getPlayer().getX());
    assertEquals(224, resumed.getPlayer().getY());
    assertEquals(1, resumed.getPlayer().getState());
    assertEquals(bird.getX(), resumed.getBirdGroup().sprites[1].getX());
    assertEquals(bird.getY(), resumed.getBirdGroup().sprites[1].getY());
  }

  @Test
  public void gameOverLeavesNoSaveAndTheNextStartIsANewGame() throws Exception {
    GameCanvas canvas = Emulator.canvas();
    canvas.world.score = 500;
    canvas.world.lives = 1;
    // With one life left, a single death of the player ends the game.
    canvas.world.handleBirdDeath(canvas.world.getPlayer());
    assertTrue(canvas.world.isGameOver());
    canvas.close();

    GameWorld next = Emulator.canvas().world;
    assertFalse(next.isGameOver());
    assertEquals(1, next.level);
    assertEquals(0, next.score);
    assertEquals(3, next.lives);
  }
}
