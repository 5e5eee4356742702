/*
 * Lazily created singleton that holds a fixed pool of four worker threads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHolder extends CoroutineUtils {
	public static volatile ThreadPoolHolder instance;
	public ExecutorService executor;

	public static ThreadPoolHolder getInstance() {
		// The unlocked fast path relies on instance being volatile.
		if (instance != null) {
			return instance;
		}
		synchronized (ThreadPoolHolder.class) {
			if (instance == null) {
				ThreadPoolHolder holder = new ThreadPoolHolder();
				holder.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
				// The executor is set before publishing, so no caller sees a holder without an
				// executor.
				instance = holder;
			}
		}

		return instance;
	}
}
