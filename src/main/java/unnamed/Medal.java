/*
 * Pickup that shows one of six images and hides once its ActionListener handles it. spawn sets the
 * image and position and makes it active, and onTick asks the listener each tick while it stays
 * active. updateSprite applies the image and visibility only when their dirty flags are set.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public final class Medal extends Entity {
  /**
   * 0 to 5 selects ammo, clock, shovel, life, grenade or heart; any other value leaves the
   * previous image in place.
   */
  private volatile int imageIndex = 0;
  private volatile boolean imageDirty = true;
  private volatile boolean active = false;
  private volatile boolean visibilityDirty = true;
  private final ActionListener hitListener;

  public Medal(GameAssets assets, ActionListener hitListener) {
    super(assets.tileSize, assets.tileSize, assets);
    this.hitListener = hitListener;
  }

  protected final Sprite createSprite() {
    return new Sprite(assets.ammoImage, width, height);
  }

  public final void updateSprite() {
    if (imageDirty) {
      imageDirty = false;
      switch (imageIndex) {
        case 0:
          sprite.setImage(assets.ammoImage, width, height);
          break;
        case 1:
          sprite.setImage(assets.clockImage, width, height);
          break;
        case 2:
          sprite.setImage(assets.shovelImage, width, height);
          break;
        case 3:
          sprite.setImage(assets.lifeImage, width, height);
          break;
        case 4:
          sprite.setImage(assets.grenadeImage, width, height);
          break;
        case 5:
          sprite.setImage(assets.heartImage, width, height);
          break;
      }
    }

    if (visibilityDirty) {
      visibilityDirty = false;
      sprite.setVisible(active);
    }

    super.updateSprite();
  }

  public final void onTick() {
    if (!active)
      return; // hidden
    // A true result hides the medal, and the listener is not asked again until the next spawn.
    if (hitListener.onAction(this)) {
      active = false;
      visibilityDirty = true;
    }
  }

  public final int getImageIndex() {
    return imageIndex;
  }

  public final void spawn(int image, int x, int y) {
    // Can respawn an active medal, replacing its image and position in place.
    imageIndex = image;
    imageDirty = true;
    active = true;
    visibilityDirty = true;

    // xy:
    setPosition(x, y);
  }

  /**
   * Order is Entity's fields, then imageIndex, then active. load reads them in the same order.
   */
  public final void save(DataOutputStream file) throws IOException {
    super.save(file);
    file.writeInt(imageIndex);
    file.writeBoolean(active);
  }

  public final void load(DataInputStream file) throws IOException {
    super.load(file);
    imageIndex = file.readInt();
    // The dirty flags are forced so that the restored image and visibility are applied on the next
    // updateSprite.
    imageDirty = true;
    active = file.readBoolean();
    visibilityDirty = true;
  }
}
