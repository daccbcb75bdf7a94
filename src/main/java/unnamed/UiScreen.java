package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A screen of menu items that the game canvas shows in place of the game. UP and DOWN move the
 * selection; FIRE, or a tap on an item, picks it and tells the canvas.
 */
public abstract class UiScreen {
  private final MenuItem[] items;
  private final GameCanvas canvas;
  private int selected = 0;

  protected UiScreen(int count, GameCanvas canvas) {
    items = new MenuItem[count];
    this.canvas = canvas;
  }

  protected final void setItem(int index, MenuItem item) {
    items[index] = item;
  }

  protected final MenuItem getItem(int index) {
    return items[index];
  }

  /**
   * The resource cut into that many frames side by side.
   */
  protected static Sprite loadImage(String name, int frames) {
    try {
      Image image = Image.createImage("/" + name);
      return new Sprite(image, image.getWidth() / frames, image.getHeight());
    } catch (IOException e) {
      throw new RuntimeException(e.toString());
    }
  }

  // draws the items, the selected one in its selected frame
  protected void paint(Graphics g) {
    for (int i = 0; i < items.length; i++) {
      items[i].paint(g, i == selected);
    }
  }

  final void keyPressed(int gameAction) {
    if (gameAction == Canvas.UP) {
      selected = (selected + items.length - 1) % items.length;
    } else if (gameAction == Canvas.DOWN) {
      selected = (selected + 1) % items.length;
    } else if (gameAction == Canvas.FIRE) {
      canvas.itemSelected(selected);
    }
  }

  final void pointerReleased(int x, int y) {
    for (int i = 0; i < items.length; i++) {
      if (items[i].contains(x, y)) {
        selected = i;
        canvas.itemSelected(i);
      }
    }
  }
}
