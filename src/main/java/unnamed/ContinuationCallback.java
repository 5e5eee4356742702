package unnamed;

/**
 * Receives the result of a suspending call.
 */
public interface ContinuationCallback {
}
