package com.ei.bp;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

/**
 * The MIDlet: shows the game canvas and runs its loop in a thread of its own.
 */
public final class Main extends MIDlet {
  private GameCanvas canvas;

  // the trial check: nothing in the program unlocks it
  public static boolean isLimited() {
    return true;
  }

  protected final void startApp() throws MIDletStateChangeException {
    if (canvas == null) {
      try {
        canvas = new GameCanvas(this);
      } catch (IOException e) {
        throw new MIDletStateChangeException(e.toString());
      }
      new Thread(canvas).start();
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  protected final void pauseApp() {
  }

  protected final void destroyApp(boolean unconditional) {
    if (canvas != null) {
      canvas.close();
    }
  }
}
