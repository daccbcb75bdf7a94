package unnamed;

public interface StateListener {
  // Whether the flying feather must stop
  boolean step(Feather caller);
}
