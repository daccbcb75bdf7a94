package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's screen and loop: each tick the world gets the key-state bits and the control pad's,
 * then it is drawn. Touches go to the swipe detector. The credits, while shown, replace the game.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
    implements Runnable, CommandListener {
  private static final String STORE = "game";
  private final MIDlet midlet;
  private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
  final Command creditsCommand = new Command("Credits", Command.SCREEN, 2);
  private final ControlPad controlPad = new ControlPad();
  private final SwipeDetector swipeDetector;
  private final CreditsScreen credits;
  final GameWorld world;
  private volatile UiScreen screen = null;
  private volatile boolean running = true;

  /**
   * Resumes the saved game, if there is one.
   */
  public GameCanvas(MIDlet midlet) throws IOException {
    super(false);
    this.midlet = midlet;
    world = new GameWorld(new GameAssets());
    try {
      RecordStore store = RecordStore.openRecordStore(STORE, false);
      byte[] saved = store.getRecord(1);
      store.closeRecordStore();
      world.load(new DataInputStream(new ByteArrayInputStream(saved)));
    } catch (RecordStoreNotFoundException e) {
      // no saved game: level 1
    } catch (Exception e) {
      world.newGame();
    }
    swipeDetector = new SwipeDetector(getWidth(), getHeight(), controlPad);
    credits = new CreditsScreen(getWidth(), getHeight(), this);
    addCommand(exitCommand);
    addCommand(creditsCommand);
    setCommandListener(this);
  }

  public final void run() {
    while (running) {
      long start = System.currentTimeMillis();
      tick();
      long rest = 50 - (System.currentTimeMillis() - start);
      if (rest > 0) {
        try {
          Thread.sleep(rest);
        } catch (InterruptedException e) {
          return;
        }
      }
    }
  }

  /**
   * One tick of the loop. The world waits while the credits show or the game is paused; after
   * game over, FIRE starts a new game.
   */
  final synchronized void tick() {
    Graphics g = getGraphics();
    int keys = getKeyStates();
    if (screen != null) {
      screen.paint(g);
    } else {
      if (world.isGameOver() && (keys & FIRE_PRESSED) != 0) {
        world.newGame();
      }
      if (!controlPad.isPaused()) {
        world.tick(keys | controlPad.getInput());
      }
      world.draw(g, getWidth(), getHeight());
      if (controlPad.isPaused()) {
        g.drawString("Paused", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
      }
    }
    flushGraphics();
  }

  /**
   * Ends the loop and saves the running game; a game that is over leaves no save.
   */
  public final synchronized void close() {
    running = false;
    try {
      try {
        RecordStore.deleteRecordStore(STORE);
      } catch (RecordStoreNotFoundException e) {
        // nothing saved yet
      }
      if (!world.isGameOver()) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        world.save(new DataOutputStream(bytes));
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == exitCommand) {
      close();
      midlet.notifyDestroyed();
    } else if (c == creditsCommand) {
      screen = credits;
    }
  }

  // the credits' only item goes back to the game
  final void itemSelected(int index) {
    screen = null;
  }

  protected final void keyPressed(int keyCode) {
    if (screen != null) {
      screen.keyPressed(getGameAction(keyCode));
    }
  }

  protected final void pointerPressed(int x, int y) {
    swipeDetector.setStartPoint(x, y);
  }

  protected final void pointerReleased(int x, int y) {
    if (screen != null) {
      screen.pointerReleased(x, y);
    } else {
      swipeDetector.onDrag(x, y);
    }
  }

  protected final void sizeChanged(int width, int height) {
    swipeDetector.setScreenSize(width, height);
    credits.setSize(width, height);
  }
}
