/*
 * Wraps a two-frame sprite as a menu entry: setPosition centres it on a point, paint shows frame 1
 * when selected and frame 0 otherwise, and contains hit-tests a tap against the sprite's box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A menu entry drawn from two frames, normal and selected, placed by its centre.
 */
public final class MenuItem {
  private final Sprite sprite;

  public MenuItem(Sprite sprite) {
    this.sprite = sprite;
  }

  public final int getHeight() {
    return sprite.getHeight();
  }

  public final void setPosition(int x, int y) {
    // Example: a 40 by 20 sprite centred on (120, 300) gets its top-left at (100, 290).
    sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
  }

  final void paint(Graphics g, boolean selected) {
    sprite.setFrame(selected ? 1 : 0);
    sprite.paint(g);
  }

  final boolean contains(int x, int y) {
    return x >= sprite.getX() && x < sprite.getX() + sprite.getWidth()
        && y >= sprite.getY() && y < sprite.getY() + sprite.getHeight();
  }
}
