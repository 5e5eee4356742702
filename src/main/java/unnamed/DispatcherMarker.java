package unnamed;

/**
 * Marks a dispatcher that can limit its own parallelism.
 */
public interface DispatcherMarker {
}
