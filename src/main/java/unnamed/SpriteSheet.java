package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image cut into frames: frames play while a bird spawns, altFrames afterwards.
 */
public final class SpriteSheet {
  public final Image image;
  public final int[] frames;
  public final int[] altFrames;

  public SpriteSheet(Image image, int[] frames, int[] altFrames) {
    this.image = image;
    this.frames = frames;
    this.altFrames = altFrames;
  }
}
