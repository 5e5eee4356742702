/*
 * Function taking fiber state and a callback that resumes it.
 */
package unnamed;

public interface SuspendFunction {
	Object invoke(FiberState state, ContinuationCallback callback);
}
