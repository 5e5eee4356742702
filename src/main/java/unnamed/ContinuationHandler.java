/*
 * Re-enters a suspending body, given saved state and the continuation calling it.
 */
package unnamed;

/**
 * The suspending body a continuation re-enters.
 */
public interface ContinuationHandler {
	Object handle(Object state, ContinuationImplBase continuation);
}
