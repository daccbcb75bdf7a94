package unnamed;

/**
 * The clouds left on the map.
 */
public final class AgeCounter {
  public int remaining;

  public AgeCounter(int remaining) {
    this.remaining = remaining;
  }
}
