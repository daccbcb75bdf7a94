package unnamed;

/**
 * The NPC birds, one per spawn point of the map.
 */
public final class BirdGroup extends SpriteRing {

  public BirdGroup(TileMap tiles, GameAssets assets, BirdListener listener) {
    super(tiles.getSpawnCount());
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = new NpcBird(new Point(tiles.getSpawnX(i), tiles.getSpawnY(i)), assets, listener);
    }
  }

  /**
   * True when a bird other than s, one that can collide, overlaps the area.
   */
  public final boolean checkCollision(Bird s, int x, int y, int width, int height) {
    for (int i = 0; i < sprites.length; i++) {
      Bird bird = (Bird) sprites[i];
      if (bird != s && bird.canCollide() && bird.overlaps(x, y, width, height)) {
        return true;
      }
    }
    return false;
  }
}
