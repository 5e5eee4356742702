package unnamed;

/**
 * Identifies an element in a context.
 */
public interface CoroutineKey {
}
