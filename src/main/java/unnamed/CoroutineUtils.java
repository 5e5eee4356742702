/*
 * plusContexts merges contexts by folding; reportException hands errors to the calling thread's
 * handler.
 */
package unnamed;

/**
 * Context helpers; holders extend it.
 */
public class CoroutineUtils {
	/**
	 * An empty other context leaves the context unchanged; otherwise each element of other is
	 * folded in, replacing any element with the same key.
	 */
	public static CoroutineContext plusContexts(CoroutineContext context, CoroutineContext other) {
		// The identity test spares a fold: for example ctx plus EmptyCoroutineContext.INSTANCE
		// returns ctx itself.
		return other == EmptyCoroutineContext.INSTANCE ? context : (CoroutineContext) other.fold(context, new ContextFolder(1));
	}

	/**
	 * Hands the error to the current thread's uncaught-exception handler.
	 */
	public static void reportException(CoroutineContext context, Throwable error) {
		Thread thread = Thread.currentThread();
		// With no handler set, getUncaughtExceptionHandler returns the thread group, so a live
		// thread always has one.
		thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
	}
}
