package unnamed;

import java.util.Random;

/**
 * A bird the game steers: it flies along its heading, takes a random heading when a step is
 * refused, and fires now and then.
 */
public final class NpcBird extends Bird {
  private static final Random random = new Random(System.currentTimeMillis());

  public NpcBird(Point spawnPoint, GameAssets assets, BirdListener mediator) {
    super(spawnPoint, assets, mediator);
  }

  protected final SpriteSheet getSpriteSet() {
    return assets.birdSprite;
  }

  protected final int getStepCount() {
    return 1;
  }

  public final void onTick() {
    super.onTick();
    if (!isAlive()) {
      return;
    }
    if (!moveSteps()) {
      setState(random.nextInt(4));
    }
    if (random.nextInt(200) == 0) {
      fire();
    }
  }
}
