/*
 * Fills the canvas black, draws centered lines of small white system text, and keeps one back item
 * at the bottom center. setSize stores the canvas size and places the item again, and paint draws
 * the text before UiScreen draws the item over it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends UiScreen {
  private int width;
  private int height; // dimensions of canvas
  private final Font font;

  public CreditsScreen(int width, int height, GameCanvas canvas) {
    super(1, canvas); // only BACK option
    font = Font.getFont(
        Font.FACE_SYSTEM,
        Font.STYLE_PLAIN,
        Font.SIZE_SMALL);
    setItem(0, new MenuItem(loadImage("back.png", 2)));
    setSize(width, height);
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;

    // Align the item
    int x = this.width / 2;
    MenuItem back = getItem(0);
    // With a height of 320 and an item 20 pixels high, y is 320 - 10 - 1 = 309.
    back.setPosition(x, this.height - back.getHeight() / 2 - 1);
  }

  protected final void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, this.width, this.height); // background
    g.setColor(0xffffff);

    // TITLE
    int x = width / 2;
    // Text starts a ninth of the way down, and each line moves down one font height, with extra
    // gaps of 5 or 15 pixels between groups. Because of the BASELINE anchor, y is the text
    // baseline.
    int y = height / 9;
    g.setFont(font);
    g.drawString("Sexy Birds", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // Version
    y += font.getHeight();
    g.drawString("Version: 1.0", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // Author
    y += font.getHeight();
    g.drawString("By: Example Studio", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // Contact
    y += font.getHeight() + 5;
    g.drawString("email:", x, y, Graphics.HCENTER | Graphics.BASELINE);
    y += font.getHeight();
    g.drawString("sales@studio.example", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // Site
    y += font.getHeight() + 5;
    g.drawString("Website:", x, y, Graphics.HCENTER | Graphics.BASELINE);
    y += font.getHeight();
    g.drawString("www.studio.example", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // Copyright
    y += font.getHeight() + 15;
    g.drawString("(c)Copyright:", x, y, Graphics.HCENTER | Graphics.BASELINE);
    y += font.getHeight() + 5;
    g.drawString("studio.example", x, y, Graphics.HCENTER | Graphics.BASELINE);

    // menu items on top
    super.paint(g);
  }
}
