package unnamed;

final class MedalListener implements ActionListener {
  private final GameWorld game;

  MedalListener(GameWorld w) {
    game = w;
  }

  /**
   * A visible player touching the medal takes it and gets the effect of its image: 0 ammo, 1
   * clock, 2 shovel, 3 life, 4 grenade, 5 heart.
   */
  public final boolean onAction(Medal caller) {
    PlayerBird player = game.getPlayer();
    if (!player.isNotHidden() || !player.collidesWith(caller)) {
      return false;
    }
    switch (caller.getImageIndex()) {
      case 0:
        player.activateShield();
        break;
      case 1:
        player.activateBoost();
        break;
      case 2:
        game.cloudBonus++;
        break;
      case 3:
        game.lives++;
        break;
      case 4:
        Entity[] birds = game.getBirdGroup().sprites;
        for (int i = 0; i < birds.length; i++) {
          if (((Bird) birds[i]).hide()) {
            game.getEffectGroup().showEffect(birds[i]);
          }
        }
        break;
      case 5:
        player.activateShield();
        player.activateBoost();
        break;
    }
    return true;
  }
}
