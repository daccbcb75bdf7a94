/*
 * A SpriteRing whose constructor chooses what it holds: one Cloud per map waypoint, a pool of
 * Feathers, or a pool of Effects. launchFeather and showEffect take the next pool slot in turn,
 * and countVisible counts the active clouds.
 */
package unnamed;

public class CloudGroup extends SpriteRing {

  public CloudGroup(TileMap tiles, GameAssets assets, HitListener hitListener) {
    super(tiles.getWaypointCount());
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = new Cloud(i, tiles, assets, hitListener);
    }
  }

  public final int countVisible() {
    int sum = 0;
    for (int i = 0; i < sprites.length; i++) {
      // Casts each entry to Cloud, so it only works on a group built by the waypoint constructor.
      if (((Cloud) sprites[i]).isActive())
        sum++;
    }
    return sum;
  }

  public CloudGroup(int size, GameAssets assets, StateListener listener) {
    super(size);
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = new Feather(assets, listener);
    }
  }

  public void launchFeather(Bird attacker) {
    ((Feather) next()).launch(
        attacker.getCenterX(),
        attacker.getCenterY(),
        attacker.getKind(),
        attacker.getRange(),
        attacker.getSpeed(),
        attacker);
  }

  public CloudGroup(int size, GameAssets assets) {
    super(size);
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = new Effect(assets);
    }
  }

  public void showEffect(Entity victim) {
    ((Effect) next()).showAt(victim.getCenterX(), victim.getCenterY());
  }
}
