/*
 * Checks combat through real game objects: feathers cutting trees, NPC birds flying, turning,
 * hiding and spawning again, the player's lives and the game over, and the rules that keep a bird
 * safe from its own feather and while spawning. The helpers place birds by writing their position
 * and state directly, then drive the feather group or the canvas tick by tick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CombatTest {

  // the shooter stands right of the target, faces it and fires
  private static void shoot(GameWorld world, Bird shooter, Bird target) {
    // One tile right of the target on the same row, facing left (heading 3); ten feather updates
    // give the feather room to reach the target.
    shooter.position.x = target.getX() + 16;
    shooter.position.y = target.getY();
    shooter.setState(3);
    world.getFeatherGroup().launchFeather(shooter);
    for (int i = 0; i < 10; i++) {
      world.getFeatherGroup().updateAll();
    }
  }

  private static boolean effectShows(GameWorld world) {
    // Refreshed first so that sprite visibility matches the effects' current state.
    world.getEffectGroup().refreshAll();
    for (int i = 0; i < world.getEffectGroup().sprites.length; i++) {
      if (world.getEffectGroup().sprites[i].getSprite().isVisible()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts only active feathers owned by the player.
   */
  private static int playerFeathers(GameWorld world) {
    int count = 0;
    for (int i = 0; i < world.getFeatherGroup().sprites.length; i++) {
      Feather feather = (Feather) world.getFeatherGroup().sprites[i];
      count += feather.isActive() && feather.owner == world.getPlayer() ? 1 : 0;
    }
    return count;
  }

  @Test
  public void fireSendsAFeatherThatCutsTheTreesItHits() throws Exception {
    GameCanvas canvas = Emulator.calmCanvas();
    GameWorld world = canvas.world;
    TileMap map = world.getTileMap();
    Emulator.tick(canvas, 50);
    assertTrue(map.isAreaBlocked(64, 208, 16, 32)); // trees
    Emulator.hold(canvas, Canvas.FIRE, 1);
    Emulator.hold(canvas, Canvas.FIRE, 1);
    assertEquals(1, playerFeathers(world)); // one per 15 ticks
    // Bounded at 40 ticks so a feather that never stops fails the assertion instead of looping
    // forever.
    for (int t = 0; t < 40 && playerFeathers(world) > 0; t++) {
      canvas.tick();
    }
    assertEquals(0, playerFeathers(world));
    assertTrue(effectShows(world));
    assertFalse(map.isAreaBlocked(64, 208, 16, 32)); // cut
    // The trees behind the stopped feather stay, so it cuts only where it stops.
    assertTrue(map.isAreaBlocked(80, 208, 16, 32)); // out of reach
  }

  @Test
  public void npcBirdsSpawnFlyTurnAndHideWhenHitThenSpawnAgain() throws Exception {
    GameWorld world = Emulator.canvas().world;
    TileMap map = world.getTileMap();
    assertEquals(map.getSpawnCount(), world.getBirdGroup().sprites.length);
    NpcBird bird = (NpcBird) world.getBirdGroup().sprites[0];
    assertEquals(map.getSpawnX(0), bird.getX());
    assertEquals(0, bird.getState2());

    Emulator.flying(world, 0);
    int turns = 0;
    // The new heading is random and may be 3 again, so twenty tries are made; all twenty staying
    // at 3 has a chance of (1/4)^20.
    for (int i = 0; i < 20; i++) {
      bird.position.x = 0;
      bird.setState(3); // facing the map's edge
      bird.onTick();
      turns += bird.getState() != 3 ? 1 : 0;
    }
    assertTrue(turns > 0);
    bird.position.y = 96;
    bird.setState(1);
    bird.onTick();
    // One tick flying right moves the bird from x 0 to 4.
    assertEquals(4, bird.getX()); // flies

    shoot(world, world.getPlayer(), bird);
    assertFalse(bird.isNotHidden());
    assertTrue(effectShows(world));
    // Ten ticks are enough for the hidden bird to return to its spawn point with its state reset.
    for (int i = 0; i < 10; i++) {
      bird.onTick();
    }
    assertEquals(map.getSpawnX(0), bird.getX());
    assertEquals(map.getSpawnY(0), bird.getY());
    assertEquals(0, bird.getState2());
  }

  @Test
  public void playerHitLosesALifeAndTheLastEndsTheGameUntilFire() throws Exception {
    GameCanvas canvas = Emulator.canvas();
    GameWorld world = canvas.world;
    PlayerBird player = world.getPlayer();
    Bird shooter = (Bird) world.getBirdGroup().sprites[0];
    // Three hits starting from 3 lives: after each, lives read 2, 1, then 0, which ends the game.
    for (int lives = 2; lives >= 0; lives--) {
      // 150 idle ticks before each shot, since a player that has just spawned refuses to hide.
      for (int i = 0; i < 150; i++) {
        player.applyInput(0);
      }
      shoot(world, shooter, player);
      assertFalse(player.isNotHidden());
      for (int i = 0; i < 10; i++) {
        player.applyInput(0);
      }
      assertEquals(lives, world.lives);
      assertEquals(lives > 0, player.isNotHidden());
      assertEquals(lives == 0, world.isGameOver());
    }
    // The game stays over through plain ticks; only FIRE starts a new one at 3 lives and level 1.
    Emulator.tick(canvas, 5);
    assertTrue(world.isGameOver());
    Emulator.hold(canvas, Canvas.FIRE, 1);
    assertFalse(world.isGameOver());
    assertEquals(3, world.lives);
    assertEquals(1, world.level);
  }

  @Test
  public void birdsAreNotHitByTheirOwnFeatherNorHiddenWhileSpawning() throws Exception {
    GameWorld world = Emulator.canvas().world;
    PlayerBird player = world.getPlayer();
    // Hiding is refused right after the spawn and again after 50 ticks, but taken after 150 more.
    assertFalse(player.hide());
    for (int i = 0; i < 50; i++) {
      player.applyInput(0);
    }
    assertFalse(player.hide());
    for (int i = 0; i < 100; i++) {
      player.applyInput(0);
    }
    world.getFeatherGroup().launchFeather(player); // starts inside the player
    world.getFeatherGroup().updateAll();
    // The feather overlaps only its owner, so the player stays visible and the feather stays
    // active.
    assertTrue(player.isNotHidden());
    assertEquals(1, playerFeathers(world));
    assertTrue(player.hide());
    // Already hidden, so a second hide is refused.
    assertFalse(player.hide());
  }

  @Test
  public void markCellsCutsOnlyOnContact() throws Exception {
    GameWorld world = Emulator.canvas().world;
    TileMap map = world.getTileMap();
    Feather feather = (Feather) world.getFeatherGroup().sprites[0];
    feather.setState(1);
    feather.position.y = 228;
    feather.position.x = 56; // its right edge at the trees' left edge
    // Touching at the edge is not contact; one pixel further right overlaps and cuts.
    assertFalse(map.markCells(feather));
    assertTrue(map.isAreaBlocked(64, 224, 16, 16));
    feather.position.x = 57;
    assertTrue(map.markCells(feather));
    assertFalse(map.isAreaBlocked(64, 224, 16, 16));
  }
}
