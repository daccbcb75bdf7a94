/*
 * A tile-sized sprite centered on one map waypoint, with a random starting frame, which hides
 * itself on the first tick its HitListener reports a hit. onTick changes visibility and
 * updateSprite applies it, and dirty flags mean the sprite is touched only after a change.
 * save/load keep the frame and visibility.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public final class Cloud extends Entity {
  /**
   * Shared by all clouds and seeded from the clock, so starting frames vary between runs.
   */
  private static final Random random = new Random(System.currentTimeMillis());
  private volatile int frame = 0;
  private volatile boolean frameDirty = true;
  private volatile boolean visible = true;
  private volatile boolean visibilityDirty = true;
  private final HitListener hitListener;

  public Cloud(int waypointIndex, TileMap tiles, GameAssets assets, HitListener hitListener) {
    super(assets.tileSize, assets.tileSize, assets);
    // The frame is 0 to 2; updateSprite wraps it to the image's frame count.
    frame = random.nextInt(3);
    // Centers the cloud on the waypoint: with a 16-pixel tile, a waypoint at x 40 gives x 32.
    position.x = tiles.getWaypointX(waypointIndex) - width / 2;
    position.y = tiles.getWaypointY(waypointIndex) - height / 2;
    this.hitListener = hitListener;
  }

  protected final Sprite createSprite() {
    return new Sprite(assets.treesImage, width, height);
  }

  public final void onTick() {
    if (!visible)
      return;
    // Once hidden, onTick returns early, so the listener reports each cloud as hit at most once.
    if (hitListener.onHit(this)) {
      visible = false;
      visibilityDirty = true;
    }
  }

  public final boolean isActive() {
    return visible;
  }

  public final void updateSprite() {
    if (frameDirty) {
      frameDirty = false;
      sprite.setFrame(frame % sprite.getRawFrameCount());
    }

    if (visibilityDirty) {
      visibilityDirty = false;
      sprite.setVisible(visible);
    }

    super.updateSprite();
  }

  public final void save(DataOutputStream file) throws IOException {
    super.save(file);
    file.writeInt(frame);
    file.writeBoolean(visible);
  }

  public final void load(DataInputStream file) throws IOException {
    super.load(file);
    frame = file.readInt();
    frameDirty = true;
    visible = file.readBoolean();
    visibilityDirty = true;
  }
}
