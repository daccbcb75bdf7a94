/*
 * Tests that clouds, hidden players and medals act on a fresh GameWorld, driven by hand instead of
 * by the canvas loop. spawned() feeds the player empty input for a given number of calls. moveTo()
 * writes positions directly. Pickups are then applied either by one world.tick(0) or by a round of
 * spawner.updateAll() followed by refreshAll().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

  /**
   * Calls only the player's applyInput with no keys, without ticking the world; callers pass 50 or
   * 150.
   */
  private static PlayerBird spawned(GameWorld world, int ticks) {
    for (int i = 0; i < ticks; i++) {
      world.getPlayer().applyInput(0);
    }
    return world.getPlayer();
  }

  /**
   * Writes the position fields directly instead of walking, so the entity can land on a target in
   * one step.
   */
  private static void moveTo(Entity entity, int x, int y) {
    entity.position.x = x;
    entity.position.y = y;
  }

  @Test
  public void collectingEveryCloudScoresTheBonusAndStartsTheNextMap() throws Exception {
    GameWorld world = Emulator.canvas().world;
    TileMap map = world.getTileMap();
    PlayerBird player = spawned(world, 50);
    int clouds = map.getWaypointCount();
    assertEquals(clouds, world.getCloudCounter().remaining);
    for (int i = 0; i < clouds; i++) {
      assertEquals(0, world.score); // only the last cloud scores
      // Each cloud is reached by placing the player 8 pixels left of and above its waypoint, then
      // collected by one world tick.
      moveTo(player, map.getWaypointX(i) - 8, map.getWaypointY(i) - 8);
      world.tick(0);
    }
    assertEquals(100, world.score);
    assertEquals(2, world.level);
    assertEquals(3, world.lives);
    // A map built fresh for level 2 is the reference: the world's new map must match it in spawn
    // x, cloud count and player x.
    TileMap desert = TileMap.create(2, player.assets);
    assertEquals(desert.getSpawnX(0), world.getTileMap().getSpawnX(0));
    assertEquals(desert.getWaypointCount(), world.getCloudCounter().remaining);
    assertEquals(desert.getPlayerX(), world.getPlayer().getX());
  }

  @Test
  public void hiddenPlayerCollectsNoCloud() throws Exception {
    GameWorld world = Emulator.canvas().world;
    PlayerBird player = spawned(world, 150);
    assertTrue(player.hide());
    moveTo(player, world.getTileMap().getWaypointX(0) - 8, world.getTileMap().getWaypointY(0) - 8);
    world.tick(0);
    assertEquals(world.getTileMap().getWaypointCount(), world.getCloudCounter().remaining);
  }

  @Test
  public void spawnerDropsAMedalThatThePlayerTakes() throws Exception {
    GameWorld world = Emulator.canvas().world;
    PlayerBird player = spawned(world, 50);
    Medal medal = null;
    // Stops at the first round that shows a medal; if several are visible, the last one in the
    // array is kept.
    for (int t = 0; t < 20000 && medal == null; t++) { // under the trial, half the rolls drop none
      world.spawner.updateAll();
      world.spawner.refreshAll();
      for (int i = 0; i < world.spawner.sprites.length; i++) {
        if (world.spawner.sprites[i].getSprite().isVisible()) {
          medal = (Medal) world.spawner.sprites[i];
        }
      }
    }
    assertNotNull(medal);
    moveTo(player, medal.getX(), medal.getY());
    world.spawner.updateAll();
    world.spawner.refreshAll();
    assertFalse(medal.getSprite().isVisible());
    // The dropped kind is random, so any one of three effects counts as the pickup: range 150, two
    // steps or a cloud bonus of 2.
    assertTrue(player.getRange() == 150 || player.getStepCount() == 2 || world.cloudBonus == 2);
  }

  @Test
  public void eachMedalKindHasItsEffectOnce() throws Exception {
    GameWorld world = Emulator.canvas().world;
    PlayerBird player = spawned(world, 150);
    Medal medal = (Medal) world.spawner.sprites[0];
    // Snapshot taken before kinds 0 to 3 are spawned on the player, so each expected change is
    // measured against it.
    int[] before = { player.getRange(), player.getStepCount(), world.cloudBonus, world.lives };
    for (int kind = 0; kind < 4; kind++) {
      medal.spawn(kind, player.getX(), player.getY());
      medal.onTick();
      medal.onTick(); // a taken medal is hidden: no second time
    }
    assertEquals(before[0] * 2, player.getRange());
    assertEquals(before[1] * 2, player.getStepCount());
    assertEquals(before[2] + 1, world.cloudBonus);
    assertEquals(before[3] + 1, world.lives);

    // Every bird is first put in flight, so that kind 4 must hide birds that are airborne.
    Entity[] birds = world.getBirdGroup().sprites;
    for (int i = 0; i < birds.length; i++) {
      Emulator.flying(world, i);
    }
    medal.spawn(4, player.getX(), player.getY());
    medal.onTick();
    for (int i = 0; i < birds.length; i++) {
      assertFalse(((Bird) birds[i]).isNotHidden());
    }

    // After reset and another 150 spawn steps, kind 5 must leave range and step count at their
    // doubled values.
    player.reset();
    spawned(world, 150);
    medal.spawn(5, player.getX(), player.getY());
    medal.onTick();
    assertEquals(before[0] * 2, player.getRange());
    assertEquals(before[1] * 2, player.getStepCount());
  }

  @Test
  public void trialDropsOnlyTheFirstThreeKinds() throws Exception {
    Spawner spawner = Emulator.canvas().world.spawner;
    int spawned = 0;
    // In 30000 rounds every visible medal must have image index 0 to 2, and at least one must
    // appear.
    for (int t = 0; t < 30000; t++) {
      spawner.updateAll();
      spawner.refreshAll();
      for (int i = 0; i < spawner.sprites.length; i++) {
        Medal medal = (Medal) spawner.sprites[i];
        if (medal.getSprite().isVisible()) {
          assertTrue(medal.getImageIndex() <= 2);
          spawned++;
        }
      }
    }
    assertTrue(spawned > 0);
  }
}
