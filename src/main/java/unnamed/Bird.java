/*
 * Base for a bird that runs a timed action state (state2) on top of Entity's heading (state).
 * setState2 loads a tick count for the new state. onTick counts it down, moves to the next state
 * when it runs out, and reports a heading to the BirdListener while it runs. Collisions, ground
 * checks, firing and death all go through that listener. updateSprite rebinds images only when
 * needsRefresh is set, and save/load add state2 and timer after Entity's fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public abstract class Bird extends Entity {
  /**
   * Action state, 0 to 11. It starts at 3, which isAlive, canCollide and isNotHidden treat as
   * hidden, and stays there until reset sets 0.
   */
  private volatile int state2 = 3;
  /**
   * Set by each setState2 call and by load; updateSprite clears it once it has rebound the image
   * and frame sequence.
   */
  protected volatile boolean needsRefresh = true;
  /**
   * Ticks left in the current state2. It becomes -1 once the run-out tick has been handled, so
   * each transition fires only once.
   */
  private int timer = 0;
  public volatile boolean busy = false;
  /**
   * Set by each moveByStep and cleared by moveSteps when the listener reports a block, so a
   * blocked bird skips one step and then tries again.
   */
  private boolean moving = false;
  private Point spawnPoint;
  private BirdListener listener;
  /**
   * Ticks before fire may call onBirdFire again; onTick counts it down.
   */
  private int cooldown = 0;

  public Bird(Point spawnPoint, GameAssets assets, BirdListener mediator) {
    super(assets.tileSize, assets.tileSize, assets);
    this.spawnPoint = spawnPoint;
    listener = mediator;
  }

  /**
   * Loading the timer here gives every new state its full duration. A state with no entry in
   * stateDuration, such as 2, gets 0, so the next onTick only consumes it and the state then
   * stays.
   */
  protected final void setState2(int newState) {
    state2 = newState;
    timer = stateDuration(newState);
    needsRefresh = true; // will be later consumed by updateSprite()
  }

  /**
   * For example, 0 lasts 50 ticks and 1 lasts 100, so a reset bird reaches state 2 after 150
   * onTick calls; PlayerBird overrides state 1.
   */
  protected int stateDuration(int newState) {
    switch (newState) {
      case 0:
        return 50;
      case 1:
        return 100;
      case 3:
        return 10;
      case 4:
        return 10;
      case 5:
        return 20;
      case 6:
        return 10;
      case 7:
        return 10;
      case 8:
        return 20;
      case 9:
        return 20;
      case 10:
        return 10;
      case 11:
        return 10;
    }
    return 0;
  }

  protected final int getState2() {
    return state2;
  }

  public void onTick() {
    // Both counters drop before the run-out check, so a state set with duration 10 runs its
    // transition on the tenth call.
    if (cooldown > 0) {
      cooldown--;
    }
    if (timer > 0) {
      timer--;
    }
    // This is reached once per state. The 0 is consumed before the transition, so a new state keeps
    // its whole duration, and one that a blocked move zeroes ends on the next tick.
    if (timer == 0) { // the state's time has just run out
      timer--; // consume the 0 (the last-tick)
      // Transitions are 0→1→2; 3 reports death; 4→5→2; 10→6→9; 11→7→8. States 8 and 9 only report
      // heading 2 and keep their state, with timer left at -1.
      switch (state2) {
        case 0:
          setState2(1);
          break;
        case 1:
          setState2(2);
          break;
        case 3:
          listener.onBirdDeath(this);
          break;
        case 4:
          setState2(5);
          listener.setBirdState(2);
          break;
        case 5:
          setState2(2);
          break;
        case 6:
          setState2(9);
          listener.setBirdState(6);
          break;
        case 7:
          setState2(8);
          listener.setBirdState(7);
          break;
        case 8:
        case 9:
          listener.setBirdState(2);
          break;
        case 10:
          setState2(6);
          listener.setBirdState(4);
          break;
        case 11:
          setState2(7);
          listener.setBirdState(5);
          break;
      }
    } else if (timer > 0) {
      // while the timer runs, keep passing the state's heading to the listener
      switch (state2) {
        case 4:
          listener.setBirdState(0);
          break;
        // For example, a bird in state 5 reports heading 2 on each of its 20 ticks; with
        // GameBirdListener this calls the player's changeState(2) every tick.
        case 5:
          listener.setBirdState(2);
          break;
        case 6:
          listener.setBirdState(4);
          break;
        case 7:
          listener.setBirdState(5);
          break;
        case 8:
          listener.setBirdState(7);
          break;
        case 9:
          listener.setBirdState(6);
          break;
        case 10:
          listener.setBirdState(8);
          break;
        case 11:
          listener.setBirdState(9);
          break;
      }
    }
  }

  /**
   * Allows at most one onBirdFire call per cooldownDuration() ticks. Requests made during the
   * cooldown are dropped, not queued.
   */
  protected final void fire() {
    if (cooldown > 0) {
      return;
    } // still cooling down
    // The cooldown is set before the listener call, so a second fire triggered from inside
    // onBirdFire is dropped.
    cooldown = cooldownDuration();
    listener.onBirdFire(this);
  }

  protected int cooldownDuration() {
    return 15;
  }

  protected final int getTimer() {
    return timer;
  }

  /**
   * This is the heading given to a fired feather: heading 2 is reported as 1, and every other
   * heading is passed as it is.
   */
  public final int getKind() {
    if (state == 2)
      return 1;
    return state;
  }

  public int getRange() {
    return 75;
  }

  public int getSpeed() {
    return 1;
  }

  protected final boolean setPosition(int x, int y) {
    // A refused position zeroes the timer, which ends the current state on the next onTick; the
    // position is left unchanged.
    if (listener.checkCollision(this, x, y, width, height)) {
      timer = 0;
      return false;
    }
    return super.setPosition(x, y);
  }

  public final boolean isAlive() {
    return state2 != 0 && state2 != 3;
  }

  public final boolean isOffGround() {
    return listener.isOffGround(this);
  }

  protected final boolean moveSteps() {
    // Takes getStepCount quarter-tile steps and returns false at the first refused one, so the
    // remaining steps are not taken.
    for (int i = this.getStepCount(); i-- > 0;) {
      if (listener.isBlocked(this) && moving) {
        moving = false; // stop moving
      } else if (!moveByStep(assets.quarterTile)) {
        return false; // step refused
      }
    }
    return true; // all steps taken
  }

  protected abstract int getStepCount();

  protected final boolean moveByStep(int step) {
    // moveSteps reads this flag to decide whether a block check skips a step.
    moving = true;
    return super.moveByStep(step);
  }

  protected boolean setState(int newState) {
    if (state != newState) {
      // snap the position to the tile grid across the new heading
      int x;
      int y;
      // Headings 0 and 2 snap x only, headings 4 to 9 snap both axes, and the others, such as 1
      // and 3, snap y only.
      if (newState != 0 && newState != 2) {
        if (newState != 4 && newState != 5 && newState != 6 && newState != 7 && newState != 8 && newState != 9) {
          x = position.x;
          y = assets.snapToTile(position.y);
        } else {
          x = assets.snapToTile(position.x);
          y = assets.snapToTile(position.y);
        }
      } else {
        x = assets.snapToTile(position.x);
        y = position.y;
      }
      // The heading change below goes ahead even if this snapped position is refused, though the
      // refusal still zeroes the timer.
      setPosition(x, y);
    }
    return super.setState(newState);
  }

  public void reset() {
    setPosition(spawnPoint.x, spawnPoint.y);
    setState(1);
    // This comes last, so the 50-tick state 0 is loaded after any timer zeroing caused by a
    // refused spawn position.
    setState2(0);
  }

  public final boolean hide() {
    // Refused in states 0, 1 and 3; otherwise state 3 starts, and onBirdDeath follows after its 10
    // ticks.
    if (state2 == 0 || state2 == 1 || state2 == 3) {
      return false;
    }
    setState2(3); // hide
    return true; // action taken
  }

  protected final Sprite createSprite() {
    return new Sprite(assets.incarnationImage, width, height);
  }

  public final void updateSprite() {
    super.updateSprite();

    if (needsRefresh) {
      needsRefresh = false;
      // State 0 uses the incarnation frames, 1 uses the sheet's frames, 3 hides the sprite, and
      // every other state uses altFrames.
      switch (state2) {
        case 0: {
          sprite.setImage(assets.incarnationImage, width, height);
          sprite.setFrameSequence(GameAssets.incarnationFrames);
          sprite.setVisible(true);
          break;
        }

        case 1: {
          sprite.setImage(getSpriteSet().image, width, height);
          sprite.setFrameSequence(getSpriteSet().frames);
          sprite.setVisible(true);
          break;
        }

        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
          sprite.setImage(getSpriteSet().image, width, height);
          sprite.setFrameSequence(getSpriteSet().altFrames);
          sprite.setVisible(true);
          break;
        case 3:
          sprite.setVisible(false);
          break;
      }
    }
    sprite.nextFrame(); // next frame
  }

  protected abstract SpriteSheet getSpriteSet();

  // a bird is never hit by its own feather
  public final boolean collidesWith(Feather other) {
    if (other.owner == this)
      return false;
    return super.collidesWith(other);
  }

  protected final boolean canCollide() {
    return this.state2 != 0 && this.state2 != 3;
  }

  public final boolean isNotHidden() {
    return this.state2 != 3;
  }

  public void save(DataOutputStream file) throws IOException {
    // Written after Entity's fields as state2 and then timer, and load reads them in this order;
    // cooldown is not written.
    super.save(file);
    file.writeInt(state2); // moving, busy, needsRefresh: are transient
    file.writeInt(timer);
  }

  public void load(DataInputStream file) throws IOException {
    super.load(file);
    state2 = file.readInt();
    // Forced so that the loaded state's image and frames are bound on the next updateSprite.
    needsRefresh = true;
    timer = file.readInt();
  }
}
