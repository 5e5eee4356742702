package unnamed;

/**
 * A saved frame of a suspended call.
 */
public interface ContinuationFrame {
}
