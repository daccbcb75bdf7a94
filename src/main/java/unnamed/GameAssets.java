package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Tile geometry and every image of the game. The art is blank placeholders, one flat colour each.
 */
public final class GameAssets {
  // the spawn animation: the frames of incarnationImage
  public static final int[] incarnationFrames = { 0, 1, 2, 3 };
  public final int tileSize = 16;
  public final int quarterTile = tileSize / 4;
  public final Image incarnationImage = load("incarnation");
  public final Image treesImage = load("trees");
  public final Image explosionImage = load("explosion");
  public final Image tilesImage = load("tiles");
  public final Image ammoImage = load("ammo");
  public final Image clockImage = load("clock");
  public final Image shovelImage = load("shovel");
  public final Image lifeImage = load("life");
  public final Image grenadeImage = load("grenade");
  public final Image heartImage = load("heart");
  // one per map, as TileMap picks them
  public final Image[] backgroundImages = loadSet("background");
  public final Image[] hillsImages = loadSet("hills");
  public final Image[] treesLayerImages = loadSet("treesLayer");
  public final Image[] cloudsImages = loadSet("clouds");
  public final Image[] wavesImages = loadSet("waves");
  public final SpriteSheet bulletSprite = new SpriteSheet(load("bullet"), new int[] { 0 }, new int[] { 0 });
  // the player by heading: A up, B down, C right, D left
  public final SpriteSheet heroSpriteA = loadSheet("heroA");
  public final SpriteSheet heroSpriteB = loadSheet("heroB");
  public final SpriteSheet heroSpriteC = loadSheet("heroC");
  public final SpriteSheet heroSpriteD = loadSheet("heroD");
  public final SpriteSheet birdSprite = loadSheet("bird");
  public SpriteSheet heroSprite = heroSpriteC;

  public GameAssets() throws IOException {
  }

  private static Image load(String name) throws IOException {
    return Image.createImage("/" + name + ".png");
  }

  private static Image[] loadSet(String name) throws IOException {
    Image[] images = new Image[5];
    for (int i = 0; i < images.length; i++) {
      images[i] = load(name + (i + 1));
    }
    return images;
  }

  private static SpriteSheet loadSheet(String name) throws IOException {
    return new SpriteSheet(load(name), new int[] { 0, 1 }, new int[] { 1 });
  }

  public final int toTile(int pixel) {
    return pixel / tileSize;
  }

  public final int toPixel(int tile) {
    return tile * tileSize;
  }

  // the nearest tile edge
  public final int snapToTile(int pixel) {
    return toPixel(toTile(pixel + tileSize / 2));
  }
}
