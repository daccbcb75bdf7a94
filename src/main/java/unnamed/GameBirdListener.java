/*
 * Connects birds to the GameWorld: deaths, fire requests and ground checks are forwarded to it,
 * and every heading report goes to the player's changeState, whichever bird sent it.
 */
package unnamed;

final class GameBirdListener implements BirdListener {
  private final GameWorld game;

  GameBirdListener(GameWorld w) {
    game = w;
  }

  public final void onBirdDeath(Bird caller) {
    game.handleBirdDeath(caller);
  }

  public final void setBirdState(int newState) {
    game.getPlayer().changeState(newState);
  }

  /**
   * An area counts as blocked by the map, by the player unless the mover is the player, or by the
   * bird group.
   */
  public final boolean checkCollision(Bird s, int x, int y, int width, int height) {
    // Tile map obstruction
    if (game.getTileMap().isAreaBlocked(x, y, width, height)) {
      return true;
    }

    // Player obstruction
    if (s != game.getPlayer() && game.getPlayer().overlaps(x, y, width, height)) {
      return true;
    }

    // NPCs obstruction
    if (game.getBirdGroup().checkCollision(s, x, y, width, height)) {
      return true;
    }

    return false;
  }

  public final boolean isBlocked(Bird s) {
    // Always false, so Bird.moveSteps never skips a step.
    return false;
  }

  public final boolean isOffGround(Bird caller) {
    return game.getTileMap().isOffGround(caller);
  }

  public final void onBirdFire(Bird caller) {
    game.getFeatherGroup().launchFeather(caller);
  }
}
