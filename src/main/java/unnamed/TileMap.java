/*
 * Turns a chosen map grid into collision cells and a tiled terrain display. create transposes the
 * row-major source into [x][y] cells, lifting marker values out as spawn, player, base and
 * waypoint points and leaving empty cells in their place. Collision queries turn pixel coordinates
 * into clamped cell indices; markCells turns trees into cut trees and sets the dirty flag so the
 * next update rewrites the terrain layer. getTerrainLayer must run before update, which writes to
 * that layer, and save and load share one field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Cells are indexed [x][y]: columns counts tiles across and rows counts tiles down.
 */
public final class TileMap {

	/**
	 * Indexes into the tileImages, animTiles and getAnimFrames arrays, not cell values.
	 */
	private static final int SEA = 0;
	private static final int CLOUDS = 1;
	private static final int GROUND = 2;
	private static final int TREES = 3;
	/**
	 * mapType values for create; any other value builds the forest map.
	 */
	private static final int MAP_FOREST = 1;
	private static final int MAP_DESERT = 2;
	private static final int MAP_CASTLE = 3;
	private static final int MAP_RUINS = 4;
	private static final int MAP_SWAMP = 5;
	/**
	 * Values held in cells; create never produces TILE_CUT_TREES, markCells does.
	 */
	private static final int TILE_EMPTY = 0;
	private static final int TILE_TREES = 1;
	private static final int TILE_GROUND = 2;
	private static final int TILE_WAVES = 3;
	private static final int TILE_CUT_TREES = 4;
	/**
	 * Values read from the source grids; spawn, player, base and waypoint markers, like any value
	 * not listed, leave an empty cell.
	 */
	private static final int MAP_NR_EMPTY = 0;
	private static final int MAP_NR_TREES = 3;
	private static final int MAP_NR_GROUND = 2;
	private static final int MAP_NR_WAVES = 5;
	private static final int MAP_NR_SPAWN = 4;
	private static final int MAP_NR_PLAYER = 6;
	private static final int MAP_NR_BASE = 7;
	private static final int MAP_NR_WAYPOINT = 8;
	private final byte[][] cells;
	private int columns;
	private int rows;
	public final int width;
	public final int height;
	private final Point[] spawns;
	private final Point playerStart;
	private final Point baseStart;
	private final Point[] waypoints;
	private final GameAssets tileSet;
	private Image[] tileImages;
	private TiledLayer baseLayer;
	private TiledLayer terrainLayer;
	/**
	 * Set by the constructor and markCells, cleared by update once it has rewritten the whole
	 * terrain layer.
	 */
	private volatile boolean dirty;
	/**
	 * Animated tile indexes from getTerrainLayer, stored by the SEA to TREES constants.
	 */
	private final int[] animTiles;
	private int tick;

	/**
	 * The map must have at least one column, because map[0] is read.
	 */
	private TileMap(byte[][] map, Point[] spawns, Point playerStart,
			Point baseStart, Point[] waypoints, GameAssets tileSet) {
		this.tileImages = null;
		this.baseLayer = null;
		this.terrainLayer = null;
		// Starts dirty so the first update fills every terrain cell.
		this.dirty = true;
		this.animTiles = new int[4];
		this.tick = 0;
		this.cells = map;
		this.columns = map.length;
		this.rows = map[0].length;
		this.spawns = spawns;
		this.playerStart = playerStart;
		this.baseStart = baseStart;
		this.waypoints = waypoints;
		// Width comes from columns because the first index is x.
		this.width = this.columns * tileSet.tileSize;
		this.height = this.rows * tileSet.tileSize;
		this.tileSet = tileSet;
	}

	public static TileMap create(int mapType, GameAssets tileSet) {
		byte[][] tiles = null;
		switch (mapType) {
			case MAP_FOREST:
				tiles = new MapForest().grid;
				break;
			case MAP_DESERT:
				tiles = new MapDesert().grid;
				break;
			case MAP_CASTLE:
				tiles = new MapCastle().grid;
				break;
			case MAP_RUINS:
				tiles = new MapRuins().grid;
				break;
			case MAP_SWAMP:
				tiles = new MapSwamp().grid;
				break;
			default:
				tiles = new MapForest().grid;
				break;
		}

		// Source grids are indexed [row][column], so the first row's length is the column count; a
		// grid of 3 rows of 5 bytes gives map[5][3].
		int width = tiles[0].length;
		int height = tiles.length;

		byte[][] map = new byte[width][height];
		Vector spawns = new Vector();
		Point playerStart = null;
		Point baseStart = null;
		Vector waypoints = new Vector();
		// i walks the source row by row: with width 5, i = 7 gives tmx 2 and tmy 1.
		for (int i = 0; i < width * height; ++i) {
			int tile = 0;
			int tmx = i % width;
			int tmy = i / width;
			switch (tiles[tmy][tmx]) {
				case MAP_NR_EMPTY:
					tile = TILE_EMPTY;
					break;
				case MAP_NR_TREES:
					tile = TILE_TREES;
					break;
				case MAP_NR_GROUND:
					tile = TILE_GROUND;
					break;
				case MAP_NR_WAVES:
					tile = TILE_WAVES;
					break;
				case MAP_NR_SPAWN:
					spawns.addElement(new Point(tmx, tmy));
					break;
				case MAP_NR_PLAYER:
					// A repeated player or base marker overwrites the earlier one, so the last in
					// row order wins; spawns and waypoints keep every marker, in row order.
					playerStart = new Point(tmx, tmy);
					break;
				case MAP_NR_BASE:
					baseStart = new Point(tmx, tmy);
					break;
				case MAP_NR_WAYPOINT:
					waypoints.addElement(new Point(tmx, tmy));
					break;
			}
			map[tmx][tmy] = (byte) tile;
		}

		Point[] spawnArray = new Point[spawns.size()];
		spawns.copyInto(spawnArray);
		Point[] waypointArray = new Point[waypoints.size()];
		waypoints.copyInto(waypointArray);

		// Checked after the scan; an empty spawn or waypoint list is accepted.
		if (playerStart == null) {
			throw new IllegalArgumentException("no player spawn point");
		}
		if (baseStart == null) {
			throw new IllegalArgumentException("no base");
		}
		return new TileMap(map, spawnArray, playerStart, baseStart,
				waypointArray, tileSet);
	}

	public final Image[] getTileImages(int nrMap) {
		// Built once and cached, so nrMap only matters on the first call; (nrMap - 1) % 5 maps
		// 1..5 to 0..4 and 6 back to 0, while 0 or less gives a negative index and throws.
		if (this.tileImages == null) {
			this.tileImages = new Image[4];
			this.tileImages[GROUND] = this.tileSet.hillsImages[(nrMap - 1) % 5];
			this.tileImages[TREES] = this.tileSet.treesLayerImages[(nrMap - 1) % 5];
			this.tileImages[CLOUDS] = this.tileSet.cloudsImages[(nrMap - 1) % 5];
			this.tileImages[SEA] = this.tileSet.wavesImages[(nrMap - 1) % 5];
		}
		return this.tileImages;
	}

	public static int[] getAnimFrames() {
		// A new array on each call, indexed by the same SEA to TREES constants.
		int[] frames = new int[4];
		frames[GROUND] = 1;
		frames[TREES] = 2;
		frames[CLOUDS] = 3;
		frames[SEA] = 2;
		return frames;
	}

	public final Layer getBaseLayer(int nrMap) {
		if (this.baseLayer == null) {
			Image img = this.tileSet.backgroundImages[(nrMap - 1) % 5];
			int imgW = img.getWidth();
			int imgH = img.getHeight();
			// The + 1 adds a column and row so the images cover a map whose size is not a multiple
			// of the image size: a 240-pixel map with 100-pixel images gets 3 columns, 300 pixels.
			int mapW = this.width / imgW + 1;
			int mapH = this.height / imgH + 1;
			this.baseLayer = new TiledLayer(mapW, mapH, img, imgW, imgH);
			// TiledLayer numbers static tiles from 1, so this fills every cell with the first
			// image tile.
			this.baseLayer.fillCells(0, 0, mapW, mapH, SEA + 1);
		}
		return this.baseLayer;
	}

	public final Layer getTerrainLayer() {
		if (this.terrainLayer == null) {
			// One tile per cell, sized by the tile set; cached after the first call.
			this.terrainLayer = new TiledLayer(this.columns, this.rows,
					this.tileSet.tilesImage, this.tileSet.tileSize, this.tileSet.tileSize);
			// Each animated tile starts on static tile 1.
			this.animTiles[SEA] = this.terrainLayer.createAnimatedTile(1);
			this.animTiles[CLOUDS] = this.terrainLayer.createAnimatedTile(1);
			this.animTiles[GROUND] = this.terrainLayer.createAnimatedTile(1);
			this.animTiles[TREES] = this.terrainLayer.createAnimatedTile(1);
		}
		return this.terrainLayer;
	}

	public final void update() {
		if (this.dirty) {
			this.dirty = false;
			for (int x = 0; x < this.columns; ++x) {
				for (int y = 0; y < this.rows; ++y) {
					int cell = 0;
					// Cell values become static tile indexes 1 to 3; empty and unknown values
					// become 0, a blank cell.
					switch (this.cells[x][y]) {
						case TILE_TREES:
						// Cut trees look like trees but no longer block in isAreaBlocked.
						case TILE_CUT_TREES:
							cell = 1;
							break;
						case TILE_GROUND:
							cell = 2;
							break;
						case TILE_WAVES:
							cell = 3;
							break;
					}
					this.terrainLayer.setCell(x, y, cell);
				}
			}
		}
		++this.tick;
		// Every call points each animated tile back at static tile 1.
		for (int i = 0; i < this.animTiles.length; ++i) {
			this.terrainLayer.setAnimatedTile(this.animTiles[i], 1);
		}
	}

	// true when the entity is below the map or the cell under its lower left corner is not ground
	public final boolean isOffGround(Entity e) {
		int ex = e.getX();
		int ey = e.getY();
		if (ey + e.height > this.height) {
			return true;
		}
		int cellLeft = this.toCell(ex, this.columns);
		// The probe row sits at ey + height + 2, just under the entity's lower edge; toCell clamps
		// it, so past the last row it reads the last row.
		int cellBot = this.toCell(ey + e.height + 2, this.rows);
		return this.cells[this.clamp(cellLeft, this.columns)][this.clamp(cellBot, this.rows)] != TILE_GROUND;
	}

	private int toCell(int v, int count) {
		return this.clamp(this.tileSet.toTile(v), count);
	}

	/**
	 * count must be at least 1.
	 */
	private static int clamp(int v, int count) {
		// With count 10, -3 gives 0 and 12 gives 9.
		return Math.min(Math.max(v, 0), count - 1);
	}

	/**
	 * Returns false and marks nothing while the area is clear (isAreaBlocked): on the map, off
	 * trees and ground.
	 * For states 0 to 3 only a two-cell strip on one side is marked (top, right, bottom, left),
	 * widened by one cell on each end. Any other state marks the entity's own cells.
	 */
	public final boolean markCells(Entity e) {
		int ex = e.getX();
		int ey = e.getY();
		// Past this check the result is true whenever the area is blocked, even if no tree gets
		// cut.
		if (!this.isAreaBlocked(ex, ey, e.width, e.height)) {
			return false;
		}
		int cellLeft = this.toCell(ex, this.columns);
		int cellTop = this.toCell(ey, this.rows);
		int cellRight = this.toCell(ex + e.width - 1, this.columns);
		int cellBot = this.toCell(ey + e.height - 1, this.rows);
		// Example for state 0 with cells left 2, right 3, top 4, bottom 5: bottom becomes top + 1
		// = 5, left 1, right 4, so columns 1 to 4 of rows 4 and 5 are checked.
		switch (e.getState()) {
			case 0:
				cellBot = this.clamp(cellTop + 1, this.rows);
				cellLeft = this.clamp(cellLeft - 1, this.columns);
				cellRight = this.clamp(cellRight + 1, this.columns);
				break;
			case 1:
				cellLeft = this.clamp(cellRight - 1, this.columns);
				cellTop = this.clamp(cellTop - 1, this.rows);
				cellBot = this.clamp(cellBot + 1, this.rows);
				break;
			case 2:
				cellTop = this.clamp(cellBot - 1, this.rows);
				cellLeft = this.clamp(cellLeft - 1, this.columns);
				cellRight = this.clamp(cellRight + 1, this.columns);
				break;
			case 3:
				cellRight = this.clamp(cellLeft + 1, this.columns);
				cellTop = this.clamp(cellTop - 1, this.rows);
				cellBot = this.clamp(cellBot + 1, this.rows);
				break;
		}
		for (int y = cellTop; y <= cellBot; ++y) {
			for (int x = cellLeft; x <= cellRight; ++x) {
				if (this.cells[x][y] == TILE_TREES) {
					// Only trees change; ground stays, and cut trees no longer block, so a repeat
					// call on a spot freed this way returns false.
					this.cells[x][y] = TILE_CUT_TREES;
					this.dirty = true;
				}
			}
		}
		return true;
	}

	// returns true when the area leaves the map or overlaps trees or ground
	public final boolean isAreaBlocked(int ex, int ey, int width, int height) {
		// An area may end exactly on the map edge: ex + width equal to width passes.
		if (ex < 0 || ey < 0 || ex + width > this.width || ey + height > this.height) {
			return true;
		}
		int cellLeft = this.toCell(ex, this.columns);
		int cellTop = this.toCell(ey, this.rows);
		// The - 1 takes the last pixel inside the area, so an area ending on a tile boundary does
		// not reach the next tile.
		int cellRight = this.toCell(ex + width - 1, this.columns);
		int cellBot = this.toCell(ey + height - 1, this.rows);
		for (int x = cellLeft; x <= cellRight; ++x) {
			for (int y = cellTop; y <= cellBot; ++y) {
				if (this.cells[x][y] == TILE_TREES || this.cells[x][y] == TILE_GROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public final int getPlayerX() {
		// Tile coordinates become pixels; getStartX and getStartY return the same values.
		return this.tileSet.toPixel(this.playerStart.x);
	}

	public final int getPlayerY() {
		return this.tileSet.toPixel(this.playerStart.y);
	}

	public final int getSpawnCount() {
		return this.spawns.length;
	}

	public final int getSpawnX(int i) {
		return this.tileSet.toPixel(this.spawns[i].x);
	}

	public final int getSpawnY(int i) {
		return this.tileSet.toPixel(this.spawns[i].y);
	}

	public final int getStartX() {
		return this.tileSet.toPixel(this.playerStart.x);
	}

	public final int getStartY() {
		return this.tileSet.toPixel(this.playerStart.y);
	}

	public final int getWaypointCount() {
		return this.waypoints.length;
	}

	public final int getWaypointX(int i) {
		// Adds half a tile size to the toPixel value, unlike spawn positions.
		return this.tileSet.toPixel(this.waypoints[i].x) + this.tileSet.tileSize / 2;
	}

	public final int getWaypointY(int i) {
		return this.tileSet.toPixel(this.waypoints[i].y) + this.tileSet.tileSize / 2;
	}

	/**
	 * Written order: columns, rows, cells with x outer, spawn count and points, player, base,
	 * waypoint count and points. load must read the same order.
	 */
	public final void save(DataOutputStream output) throws IOException {
		output.writeInt(this.columns);
		output.writeInt(this.rows);
		for (int x = 0; x < this.columns; ++x) {
			for (int y = 0; y < this.rows; ++y) {
				// One byte per cell, columns times rows bytes in all, cut trees included.
				output.writeByte(this.cells[x][y]);
			}
		}
		output.writeInt(this.spawns.length);
		for (int i = 0; i < this.spawns.length; ++i) {
			this.spawns[i].save(output);
		}
		this.playerStart.save(output);
		this.baseStart.save(output);
		output.writeInt(this.waypoints.length);
		for (int i = 0; i < this.waypoints.length; ++i) {
			this.waypoints[i].save(output);
		}
	}

	/**
	 * Counts come from the stream unchecked: a negative count throws NegativeArraySizeException
	 * and zero columns fail in the constructor at map[0].
	 */
	public static TileMap load(DataInputStream input, GameAssets tileSet) throws IOException {
		int mapColumns = input.readInt();
		int mapRows = input.readInt();
		byte[][] map = new byte[mapColumns][mapRows];
		for (int x = 0; x < mapColumns; ++x) {
			for (int y = 0; y < mapRows; ++y) {
				map[x][y] = input.readByte();
			}
		}
		Point[] spawns = new Point[input.readInt()];
		for (int i = 0; i < spawns.length; ++i) {
			spawns[i] = Point.load(input);
		}
		Point playerSpawn = Point.load(input);
		Point base = Point.load(input);
		Point[] waypoints = new Point[input.readInt()];
		for (int j = 0; j < waypoints.length; ++j) {
			waypoints[j] = Point.load(input);
		}
		// The rebuilt map starts dirty with no cached layers or images, so getTerrainLayer must be
		// called again before update.
		return new TileMap(map, spawns, playerSpawn, base, waypoints, tileSet);
	}
}
