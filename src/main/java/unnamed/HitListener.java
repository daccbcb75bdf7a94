package unnamed;

public interface HitListener {
  // Whether the cloud is collected: it then hides for good
  boolean onHit(Cloud caller);
}
