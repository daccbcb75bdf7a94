/*
 * Cloud hit test for the player that counts down the remaining clouds and sets a bonus score when
 * the last one is hit.
 */
package unnamed;

final class ScoreListener implements HitListener {
  private final GameWorld game;

  ScoreListener(GameWorld w) {
    game = w;
  }

  public final boolean onHit(Cloud caller) {
    if (game.getPlayer().isNotHidden() &&
        game.getPlayer().collidesWith(caller)) {
      AgeCounter clouds = game.getCloudCounter();
      // Only the drop to exactly 0 pays out; a bonus of 3 sets the score to 300.
      if (--clouds.remaining == 0) {
        game.setScore(game.getCloudBonus() * 100);
        game.onCloudsCleared();
      }

      return true;
    }
    return false;
  }
}
