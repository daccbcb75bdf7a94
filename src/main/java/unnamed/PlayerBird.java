/*
 * The player's bird. applyInput is its per-tick entry: it counts down the shield and boost timers,
 * runs Bird.onTick, turns input bits into a heading and a timed action state, then moves. Headings
 * reported back through the listener arrive in changeState, which sets the matching action state
 * and moves. boostTime is both the boost and the length of the current action, and it doubles
 * steps per tick while positive.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerBird extends Bird {
  private int shieldTime = 0;
  private int boostTime = 0;

  public PlayerBird(TileMap tiles, GameAssets assets, BirdListener mediator) {
    super(new Point(tiles.getPlayerX(), tiles.getPlayerY()), assets, mediator);
  }

  protected final SpriteSheet getSpriteSet() {
    return assets.heroSprite;
  }

  protected final int getStepCount() {
    // Two steps per tick while boostTime is positive, which includes each action started by
    // applyInput or changeState.
    return boostTime > 0 ? 2 : 1;
  }

  public final int getRange() {
    int range = super.getRange();
    // Shield doubles range and speed: 75 becomes 150, and 1 becomes 2.
    return shieldTime > 0 ? range * 2 : range;
  }

  public final int getSpeed() {
    int speed = super.getSpeed();
    return shieldTime > 0 ? speed * 2 : speed;
  }

  protected final int stateDuration(int newState) {
    // while boosted, state 1 lasts as long as the boost
    if (newState == 1 && boostTime > 0)
      return boostTime;
    return super.stateDuration(newState);
  }

  public final void reset() {
    shieldTime = 0;
    boostTime = 0;
    super.reset();
  }

  public final void activateShield() {
    shieldTime = 400;
  }

  public final void activateBoost() {
    boostTime = 400;
    // Set after boostTime, so the state 1 timer starts at 400.
    setState2(1);
  }

  public final void applyInput(int input) {
    // count down the timed bonuses
    if (shieldTime > 0)
      shieldTime--;
    if (boostTime > 0)
      boostTime--;

    super.onTick(); // make time flow
    // Nothing else happens while state2 is 0 or 3.
    if (!isAlive()) {
      return;
    }

    boolean busyNow = false;

    // input holds key-state bits
    if ((input & 0x2000) != 0 && getState2() != 10) {
      setState(8);
      boostTime = stateDuration(10);
      setState2(10);
      busyNow = true;
    } else if ((input & 0x4000) != 0 & getState2() != 11) {
      setState(9);
      boostTime = stateDuration(11);
      setState2(11);
      busyNow = true;
    } else // Regular cases
    {
      // Left goes from state 4 or 7 to 6 and from 5 to 9; otherwise it turns to heading 3 and is
      // busy only if setState returns false. Right mirrors this, giving 7 from 4 or 6, 8 from 5,
      // or heading 1; keys checked later override earlier ones.
      if ((input & GameCanvas.LEFT_PRESSED) != 0 || (input & 0x10000) != 0) {
        if (getState2() == 4)
        {
          boostTime = stateDuration(6);
          setState2(6);
          busyNow = true;
        } else if (getState2() == 7) {
          boostTime = stateDuration(6);
          setState2(6);
          busyNow = true;
        } else if (getState2() == 5) {
          boostTime = stateDuration(9);
          setState2(9);
          busyNow = true;
        } else if (!setState(3))
        {
          busyNow = true;
        }
      }

      if ((input & GameCanvas.RIGHT_PRESSED) != 0 || (input & 0x8000) != 0) {
        if (getState2() == 4) {
          boostTime = stateDuration(7);
          setState2(7);
          busyNow = true;
        } else if (getState2() == 6) {
          boostTime = stateDuration(7);
          setState2(7);
          busyNow = true;
        } else if (getState2() == 5) {
          boostTime = stateDuration(8);
          setState2(8);
          busyNow = true;
        } else if (!setState(1))
        {
          busyNow = true;
        }
      }

      if ((input & GameCanvas.UP_PRESSED) != 0) {
        // If setState(0) returns false, state 4 starts unless the bird is already in it.
        if (!setState(0))
        {
          if (getState2() == 4)
          {
            busyNow = true;
          } else {
            boostTime = stateDuration(4);
            setState2(4);
            busyNow = true;
          }
        }
      }

      if ((input & GameCanvas.DOWN_PRESSED) != 0) {
        if (!setState(2)) {
          busyNow = true;
        }
      }
    }

    // busy reflects only this tick's input. When idle with the timer run out, a bird with no ground
    // under it is pushed to heading 2 and state 5.
    busy = busyNow;
    if (busyNow) {
      moveSteps();
    } else if (getTimer() <= 0)
    {
      if (this.isOffGround())
      {
        this.setState(2);
        boostTime = stateDuration(5);
        setState2(5);
        busy = true;
        moveSteps();
      }
    }

    if ((input & GameCanvas.FIRE_PRESSED) != 0)
      fire(); // submit after movement
  }

  protected final boolean setState(int newState) {
    if (state != newState) {
      // Swaps the shared assets.heroSprite that getSpriteSet returns: A for heading 0, B for 2, C
      // for 1, 5, 7 and 9, and D for 3, 4, 6 and 8.
      needsRefresh = true;
      switch (newState) {
        case 0:
          assets.heroSprite = assets.heroSpriteA;
          break;
        case 1:
        case 5:
        case 7:
        case 9:
          assets.heroSprite = assets.heroSpriteC;
          break;
        case 2:
          assets.heroSprite = assets.heroSpriteB;
          break;
        case 3:
        case 4:
        case 6:
        case 8:
          assets.heroSprite = assets.heroSpriteD;
          break;
      }
    }

    return super.setState(newState);
  }

  public final void changeState(int newState) {
    // Sets the action state for a new heading (2→5, 4→6, 5→7, 6→9, 7→8, 8→10, 9→11), then moves in
    // every case. For example, in state 5 heading 2 is reported each tick, so each tick only takes
    // steps.
    switch (newState) {
      case 2:
        if (this.state != 2) {
          setState(2);
          boostTime = stateDuration(5);
          setState2(5);
          busy = true;
        }
        break;
      case 4:
        if (this.state != 4) {
          setState(4);
          boostTime = stateDuration(6);
          setState2(6);
          busy = true;
        }
        break;
      case 5:
        if (this.state != 5) {
          setState(5);
          boostTime = stateDuration(7);
          setState2(7);
          busy = true;
        }
        break;
      case 6:
        if (this.state != 6) {
          setState(6);
          boostTime = stateDuration(9);
          setState2(9);
          busy = true;
        }
        break;
      case 7:
        if (this.state != 7) {
          setState(7);
          boostTime = stateDuration(8);
          setState2(8);
          busy = true;
        }
        break;
      case 8:
        if (this.state != 8) {
          setState(8);
          boostTime = stateDuration(10);
          setState2(10);
          busy = true;
        }
        break;
      case 9:
        if (this.state != 9) {
          setState(9);
          boostTime = stateDuration(11);
          setState2(11);
          busy = true;
        }
        break;
    }
    // If a step is refused, the player falls back to heading 2 and state 5 and tries its steps
    // again.
    if (!moveSteps()) // could not take every step
    {
      setState(2);
      boostTime = stateDuration(5);
      setState2(5);
      busy = true;
      moveSteps();
    }
  }

  // If temporary modifications are to be saved:
  public final void save(DataOutputStream file) throws IOException {
    super.save(file);
    file.writeInt(shieldTime);
    file.writeInt(boostTime);
  }

  public final void load(DataInputStream file) throws IOException {
    super.load(file);
    shieldTime = file.readInt();
    boostTime = file.readInt();
  }
}
