package unnamed;

/**
 * The state a suspending call runs in.
 */
public interface FiberState {
}
