/*
 * A mutable pair of int coordinates that writes itself as two ints, x then y, and reads them back
 * in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Point {
  public int x;
  public int y;

  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final void save(DataOutputStream file) throws IOException {
    file.writeInt(x);
    file.writeInt(y);
  }

  public static Point load(DataInputStream file) throws IOException {
    int x = file.readInt();
    return new Point(x, file.readInt());
  }
}
