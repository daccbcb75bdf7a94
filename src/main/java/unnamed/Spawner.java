/*
 * Drops medals onto the map at random times: while active, each updateAll counts a timer down and,
 * once it passes zero, spawns a kind from 0 to 5 at a random pixel spot inside the map. Saved
 * state is the superclass data, then the flag and timer.
 */
package unnamed;

import com.ei.bp.Main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class Spawner extends SpriteRing {

	private static final Random random = new Random(System.currentTimeMillis());
	private final TileMap map;
	private int timer;
	private boolean active;

	public Spawner(TileMap map, GameAssets assets, ActionListener listener) {
		super(3);
		this.active = true;
		this.timer = 300;
		this.map = map;
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Medal(assets, listener);
		}
	}

	public final void updateAll() {
		if (active && --timer < 0) {
			int r = 0;
			// kinds 3 to 5 are only spawned while Main.isLimited() is false
			if ((r = random.nextInt(6)) <= 2 || !Main.isLimited()) {
				// The bound keeps the medal inside the map; Random.nextInt throws if the map is
				// not wider and taller than a medal.
				int x = random.nextInt(map.width - sprites[0].width);
				int y = random.nextInt(map.height - sprites[0].height);
				((Medal) next()).spawn(r, x, y);
			}
			// Re-armed to 300 to 599 updates even when the roll was skipped.
			timer = 300 + random.nextInt(300);
		}
		super.updateAll();
	}

	public final void disable() {
		active = false;
	}

	public final void writeAll(DataOutputStream output) throws IOException {
		super.writeAll(output);
		output.writeBoolean(active);
		output.writeInt(timer);
	}

	public final void readAll(DataInputStream input) throws IOException {
		super.readAll(input);
		active = input.readBoolean();
		timer = input.readInt();
	}
}
