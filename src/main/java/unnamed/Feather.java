/*
 * Half-tile projectile fired by a bird. launch sets its point, heading, distance, speed and owner,
 * and onTick moves it tileSize/6 per step until StateListener.step returns true or the distance
 * runs out. Visibility changes reach the sprite through a flag that updateSprite applies.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Feather extends Entity {
  private volatile boolean active = false;
  private volatile boolean visibilityDirty = true;
  private StateListener mover;
  private int remaining = 0;
  private int steps = 0;
  public Bird owner;

  public Feather(GameAssets assets, StateListener mover) {
    super(assets.tileSize / 2, assets.tileSize / 2, assets);
    this.mover = mover;
  }

  protected final Sprite createSprite() {
    return new Sprite(assets.bulletSprite.image);
  }

  public final void onTick() {
    int i = steps;
    // Takes speed steps per tick, and each step uses one unit of distance; with a distance of 75
    // it moves 75 times and is deactivated on the 76th step.
    while (i-- > 0) {
      if (active) {
        --remaining;
        if (!mover.step(this) && remaining >= 0) {
          sprite.nextFrame();
          moveByStep(assets.tileSize / 6);
        } else {
          setActive(false);
        }
      }
    }
  }

  private void setActive(boolean active) {
    this.active = active;
    visibilityDirty = true;
  }

  public final boolean isActive() {
    return active;
  }

  public final void updateSprite() {
    sprite.nextFrame(); // fire flutters
    super.updateSprite();
    if (visibilityDirty) {
      visibilityDirty = false;
      sprite.setVisible(active);
    }
  }

  public final void launch(int x, int y, int heading, int dist, int speed, Bird s) {
    // A launch on a feather that is still in flight is ignored.
    if (active) {
      return;
    }

    setPosition(
        x - width / 2,
        y - height / 2);
    setState(heading);
    setActive(true);
    remaining = dist;
    steps = speed;
    owner = s;
    onTick(); // sprint ahead once
  }
}
