package unnamed;

final class FeatherListener implements StateListener {
  private final GameWorld game;

  FeatherListener(GameWorld w) {
    game = w;
  }

  /**
   * A feather stops on trees, ground or the map's edge (the trees there are cut), or on a bird
   * other than its owner, which hides. An effect shows where it stopped on the map and where a
   * bird hid.
   */
  public final boolean step(Feather caller) {
    if (game.getTileMap().markCells(caller)) {
      game.getEffectGroup().showEffect(caller);
      return true;
    }
    Entity[] birds = game.getBirdGroup().sprites;
    for (int i = -1; i < birds.length; i++) {
      Bird bird = i < 0 ? game.getPlayer() : (Bird) birds[i];
      if (bird.collidesWith(caller)) {
        if (bird.hide()) {
          game.getEffectGroup().showEffect(bird);
        }
        return true;
      }
    }
    return false;
  }
}
