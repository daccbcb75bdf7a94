/*
 * Models a rectangular map object with a position, a size, a heading index and a sprite.
 * Subclasses supply the sprite through createSprite and may refuse moves by overriding
 * setPosition. moveByStep turns the heading into an offset from the two step tables and sends the
 * new spot through setPosition, so a subclass's rule governs every step. Collision is an overlap
 * test gated by canCollide on both sides, and save and load handle position then heading in one
 * fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

/**
 * A box on the map with a heading (state) and a sprite. Headings: 0 up, 1 right, 2 down, 3 left,
 * 4 up-left, 5 up-right, 6 down-left, 7 down-right, 8 and 9 up.
 */
public abstract class Entity {
  /**
   * Indexed by state: heading 7 gives (1, 1), down-right. A state outside 0 to 9 makes moveByStep
   * throw.
   */
  private static final int[] STEP_X = { 0, 1, 0, -1, -1, 1, -1, 1, 0, 0 };
  private static final int[] STEP_Y = { -1, 0, 1, 0, -1, -1, 1, 1, -1, -1 };
  protected int state = 0;
  protected final Point position = new Point(0, 0);
  public final int width;
  public final int height;
  protected final GameAssets assets;
  protected Sprite sprite;

  protected Entity(int width, int height, GameAssets assets) {
    this.width = width;
    this.height = height;
    this.assets = assets;
    // createSprite runs here, before any subclass field initializers, so it can rely only on
    // width, height and assets.
    sprite = createSprite();
  }

  protected abstract Sprite createSprite();

  /**
   * Returns whether the move was taken; this base version takes every move.
   */
  protected boolean setPosition(int x, int y) {
    position.x = x;
    position.y = y;
    return true;
  }

  /**
   * One step of the given pixels along the heading, answered as setPosition answers it.
   */
  protected boolean moveByStep(int step) {
    // Example: state 3 with step 4 from x 8 asks for x 4, y unchanged.
    return setPosition(position.x + STEP_X[state] * step, position.y + STEP_Y[state] * step);
  }

  /**
   * True only when the heading changed.
   */
  protected boolean setState(int newState) {
    boolean changed = state != newState;
    state = newState;
    return changed;
  }

  public final int getState() {
    return state;
  }

  public final int getX() {
    return position.x;
  }

  public final int getY() {
    return position.y;
  }

  public final int getCenterX() {
    return position.x + width / 2;
  }

  public final int getCenterY() {
    return position.y + height / 2;
  }

  public final Sprite getSprite() {
    return sprite;
  }

  public void onTick() {
  }

  public void updateSprite() {
    sprite.setPosition(position.x, position.y);
  }

  public final boolean overlaps(int x, int y, int width, int height) {
    // The comparisons are strict, so boxes that only share an edge do not overlap: a 16-wide box
    // at x 0 and one at x 16 miss.
    return x < position.x + this.width && position.x < x + width
        && y < position.y + this.height && position.y < y + height;
  }

  protected boolean canCollide() {
    return true;
  }

  public boolean collidesWith(Entity other) {
    return canCollide() && other.canCollide()
        && overlaps(other.position.x, other.position.y, other.width, other.height);
  }

  /**
   * load reads the same fields in this order.
   */
  public void save(DataOutputStream file) throws IOException {
    position.save(file);
    file.writeInt(state);
  }

  public void load(DataInputStream file) throws IOException {
    // Copied into the existing final position, which cannot be replaced.
    Point saved = Point.load(file);
    position.x = saved.x;
    position.y = saved.y;
    state = file.readInt();
  }
}
