/*
 * Callable a continuation re-invokes with saved state and itself.
 */
package unnamed;

/**
 * A suspending function a continuation re-invokes.
 */
public interface FunctionAdapter {
	Object invoke(Object state, ContinuationImplBase continuation);
}
