/*
 * Fixed-size array of entities with a round-robin cursor, used to pool sprites. The bulk methods
 * add each sprite to a LayerManager, tick or refresh each entity, and save or load them after a
 * leading count.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;

public abstract class SpriteRing {
  protected Entity[] sprites;
  private int index;

  protected SpriteRing(int size) {
    sprites = new Entity[size];
    index = 0;
  }

  protected final Entity next() {
    Entity e = sprites[index];
    // Wraps around: with size 3, calls return entries 0, 1, 2, 0; the size must be above 0.
    index = (index + 1) % sprites.length;
    return e;
  }

  public final void addTo(LayerManager lm) {
    for (int i = 0; i < sprites.length; i++) {
      lm.append(sprites[i].getSprite());
    }
  }

  public final void refreshAll() {
    for (int i = 0; i < sprites.length; i++) {
      sprites[i].updateSprite();
    }
  }

  public void updateAll() {
    for (int i = 0; i < sprites.length; i++) {
      sprites[i].onTick();
    }
  }

  public void writeAll(DataOutputStream file) throws IOException {
    file.writeInt(sprites.length);
    for (int i = 0; i < sprites.length; i++) {
      sprites[i].save(file);
    }
  }

  public void readAll(DataInputStream file) throws IOException {
    int limit = file.readInt();
    // Loads only as many entries as both the stored count and the array allow; the cursor is not
    // saved.
    for (int i = 0; i < limit; i++) {
      if (i < sprites.length) {
        sprites[i].load(file);
      }
    }
  }

}
