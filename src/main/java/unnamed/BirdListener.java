package unnamed;

/**
 * Callbacks a Bird uses to query the world and to report its events.
 */
public interface BirdListener {
  // Called when a hidden bird's timer runs out
  void onBirdDeath(Bird caller);

  // Whether the bird's movement is blocked
  boolean isBlocked(Bird s);

  // Whether the bird has no ground under it
  boolean isOffGround(Bird s);

  // Whether the given area is occupied for the bird
  boolean checkCollision(Bird s, int x, int y, int width, int height);

  // Fires a feather from the bird
  void onBirdFire(Bird s);

  // Passes a heading on to the player
  void setBirdState(int newState);
}
