/*
 * Holds one game's state and rebuilds every level's objects from its map. newGame resets the
 * counters and calls startLevel, which builds a fresh map, player, bird, feather, effect and cloud
 * groups, cloud counter, spawner and layer manager, then resets each bird. The listeners built
 * there receive this world; MedalListener, for one, changes lives and cloudBonus directly. tick
 * moves the objects from the input bits, and draw places their sprites, follows the player and
 * writes the status line. save and load share one field order, and load rebuilds from the saved
 * map before overwriting each object's state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

/**
 * The running game: the level's map, the player, the NPC birds, feathers, effects, clouds and
 * medals, with the level, score, lives and cloud bonus.
 */
public final class GameWorld {
  private final GameAssets assets;
  /**
   * Package-private so the listeners and tests can change these directly.
   */
  int level;
  int score;
  int lives;
  int cloudBonus;
  private boolean gameOver;
  private TileMap map;
  private PlayerBird player;
  private BirdGroup birds;
  private CloudGroup feathers;
  private CloudGroup effects;
  private CloudGroup clouds;
  /**
   * Starts as the number of visible clouds.
   */
  private AgeCounter cloudCounter;
  Spawner spawner;
  private LayerManager layers;

  public GameWorld(GameAssets assets) {
    this.assets = assets;
    // Every world starts as a new game at level 1.
    newGame();
  }

  public final void newGame() {
    level = 1;
    score = 0;
    lives = 3;
    cloudBonus = 1;
    gameOver = false;
    startLevel();
  }

  // level n plays map n; a new bird starts hidden, so each one is reset
  private void startLevel() {
    build(TileMap.create(level, assets));
    player.reset();
    for (int i = 0; i < birds.sprites.length; i++) {
      ((Bird) birds.sprites[i]).reset();
    }
  }

  /**
   * LayerManager paints its first layer on top, so effects are drawn over feathers, then the
   * player, birds, medals and clouds, with terrain and the base layer beneath all.
   */
  private void build(TileMap tiles) {
    map = tiles;
    BirdListener listener = new GameBirdListener(this);
    player = new PlayerBird(map, assets, listener);
    birds = new BirdGroup(map, assets, listener);
    feathers = new CloudGroup(8, assets, new FeatherListener(this));
    effects = new CloudGroup(8, assets);
    clouds = new CloudGroup(map, assets, new ScoreListener(this));
    // Counted before anything is restored; load recounts after the clouds are read.
    cloudCounter = new AgeCounter(clouds.countVisible());
    spawner = new Spawner(map, assets, new MedalListener(this));
    layers = new LayerManager();
    effects.addTo(layers);
    feathers.addTo(layers);
    layers.append(player.getSprite());
    birds.addTo(layers);
    spawner.addTo(layers);
    clouds.addTo(layers);
    layers.append(map.getTerrainLayer());
    layers.append(map.getBaseLayer(level));
  }

  /**
   * Clouds go last: collecting the last one starts the next level.
   */
  public final void tick(int input) {
    // The player moves before the birds and feathers react to its new position.
    player.applyInput(input);
    birds.updateAll();
    feathers.updateAll();
    spawner.updateAll();
    map.update();
    clouds.updateAll();
  }

  /**
   * The view follows the player; score, lives and level are drawn over the map.
   */
  public final void draw(Graphics g, int width, int height) {
    player.updateSprite();
    birds.refreshAll();
    feathers.refreshAll();
    effects.refreshAll();
    spawner.refreshAll();
    clouds.refreshAll();
    // Keeps the view on the map: with the player's centre at 100 and a width of 240 the left edge
    // would be -20 and clamps to 0. When the map is narrower than the screen, the min goes
    // negative and the max still clamps to 0.
    int x = Math.max(0, Math.min(player.getCenterX() - width / 2, map.width - width));
    int y = Math.max(0, Math.min(player.getCenterY() - height / 2, map.height - height));
    layers.setViewWindow(x, y, width, height);
    layers.paint(g, 0, 0);
    g.setColor(0xffffff);
    g.drawString("Score " + score + " Lives " + lives + " Level " + level, 1, 1,
        Graphics.TOP | Graphics.LEFT);
    if (gameOver) {
      g.drawString("Game over", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  /**
   * An NPC bird spawns again; the player loses a life, and with none left the game is over.
   */
  public final void handleBirdDeath(Bird bird) {
    // Example: at 1 life the decrement reaches 0, the branch fails, and the game ends.
    if (bird != player) {
      bird.reset();
    } else if (--lives > 0) {
      player.reset();
    } else {
      gameOver = true;
      // Stops the medals once the game is over.
      spawner.disable();
    }
  }

  public final void onCloudsCleared() {
    // Score, lives and cloud bonus carry over; only the level's objects are rebuilt.
    level++;
    startLevel();
  }

  public final boolean isGameOver() {
    return gameOver;
  }

  public final PlayerBird getPlayer() {
    return player;
  }

  public final TileMap getTileMap() {
    return map;
  }

  public final BirdGroup getBirdGroup() {
    return birds;
  }

  public final CloudGroup getFeatherGroup() {
    return feathers;
  }

  public final CloudGroup getEffectGroup() {
    return effects;
  }

  public final AgeCounter getCloudCounter() {
    return cloudCounter;
  }

  public final void setScore(int score) {
    this.score = score;
  }

  public final int getCloudBonus() {
    return cloudBonus;
  }

  /**
   * The order here must match load exactly.
   */
  public final void save(DataOutputStream output) throws IOException {
    output.writeInt(level);
    output.writeInt(score);
    output.writeInt(lives);
    output.writeInt(cloudBonus);
    map.save(output);
    player.save(output);
    birds.writeAll(output);
    clouds.writeAll(output);
    spawner.writeAll(output);
  }

  public final void load(DataInputStream input) throws IOException {
    level = input.readInt();
    score = input.readInt();
    lives = input.readInt();
    cloudBonus = input.readInt();
    // A game that is over is never saved, so a loaded game is always running.
    gameOver = false;
    // Builds from the saved map, then overwrites the fresh objects' state instead of resetting
    // them as startLevel does.
    build(TileMap.load(input, assets));
    player.load(input);
    birds.readAll(input);
    clouds.readAll(input);
    spawner.readAll(input);
    // Recounted because build counted the clouds before readAll restored which are hidden.
    cloudCounter.remaining = clouds.countVisible();
  }
}
