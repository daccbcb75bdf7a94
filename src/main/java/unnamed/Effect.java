/*
 * One-shot animation centered on a point. showAt moves it and requests a start, and each
 * updateSprite advances one frame and hides it after the last frame in the sequence.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Effect extends Entity {
  private volatile boolean pendingStart = false;

  public Effect(GameAssets assets) {
    super(assets.tileSize, assets.tileSize, assets);
  }

  protected final Sprite createSprite() {
    Sprite sprite = new Sprite(assets.explosionImage, width, height);
    sprite.setVisible(false);
    return sprite;
  }

  public final void updateSprite() {
    super.updateSprite();

    if (sprite.isVisible()) {
      if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
        sprite.setVisible(false);
      } else {
        sprite.nextFrame();
      }
    }

    // Checked after the advance, so a new start shows frame 0 on this call, and a start during
    // playback restarts at frame 0.
    if (pendingStart) {
      pendingStart = false;
      sprite.setVisible(true);
      sprite.setFrame(0);
    }
  }

  public final void showAt(int x, int y) {
    // center the effect on the given point
    setPosition(x - width / 2, y - height / 2);
    pendingStart = true;
  }
}
