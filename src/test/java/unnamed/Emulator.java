package unnamed;

import java.io.IOException;

import org.microemu.GameCanvasKeyAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.ei.bp.Main;

/**
 * Starts the MIDlet once in MicroEmulator's windowless host, as README's start command does in
 * its window, and builds game canvases on it whose ticks the tests run by hand.
 */
final class Emulator {
  private static Main midlet;

  static synchronized Main midlet() throws InterruptedException {
    if (midlet == null) {
      Headless.main(new String[] { "--appclassloader", "system", Main.class.getName() });
      while (MIDletBridge.getCurrentMIDlet() == null) {
        Thread.sleep(10);
      }
      midlet = (Main) MIDletBridge.getCurrentMIDlet();
    }
    return midlet;
  }

  static GameCanvas canvas() throws IOException, InterruptedException {
    return new GameCanvas(midlet());
  }

  // a canvas without NPC birds, so that no stray feather hits the player
  static GameCanvas calmCanvas() throws IOException, InterruptedException {
    GameCanvas canvas = canvas();
    canvas.world.getBirdGroup().sprites = new Entity[0];
    return canvas;
  }

  static void tick(GameCanvas canvas, int ticks) {
    for (int i = 0; i < ticks; i++) {
      canvas.tick();
    }
  }

  // the key is down for exactly that many ticks
  static void hold(GameCanvas canvas, int gameAction, int ticks) {
    GameCanvasKeyAccess keys = MIDletBridge.getGameCanvasKeyAccess(canvas);
    keys.recordKeyPressed(canvas, gameAction);
    tick(canvas, ticks - 1);
    keys.recordKeyReleased(canvas, gameAction);
    canvas.tick();
  }

  // an NPC bird past its spawn frames: a step refused at the map's edge ends state 1
  static NpcBird flying(GameWorld world, int index) {
    NpcBird bird = (NpcBird) world.getBirdGroup().sprites[index];
    for (int i = 0; i < 50; i++) {
      bird.onTick();
    }
    bird.position.x = 0;
    bird.position.y = 16 * (index + 1);
    bird.setState(3);
    bird.onTick();
    bird.onTick();
    return bird;
  }
}
