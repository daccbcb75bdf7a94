package unnamed;

public interface ActionListener {
  // Whether the medal is taken: it then hides
  boolean onAction(Medal caller);
}
