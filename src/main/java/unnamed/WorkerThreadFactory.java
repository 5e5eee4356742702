/*
 * Thread factory making a plain new Thread per task, inheriting daemon status and priority from
 * the calling thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the pool's worker threads.
 */
public final class WorkerThreadFactory implements ThreadFactory {
	@Override
	public final Thread newThread(Runnable task) {
		return new Thread(task);
	}
}
