/*
 * Dispatcher that caps how many tasks run at once on an underlying dispatcher. dispatch queues
 * each block and starts a new worker only while the running count is below parallelism; each
 * worker then drains the queue through takeTask. The count is read through Unsafe and changed
 * through an atomic updater, and both refer to the same volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public final class LimitedDispatcher extends CoroutineDispatcher implements DispatcherMarker {
	public static final AtomicIntegerFieldUpdater runningWorkersUpdater;
	public static final long runningWorkersOffset;

	static {
		runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
		try {
			runningWorkersOffset = UnsafeHolder.UNSAFE.objectFieldOffset(LimitedDispatcher.class.getDeclaredField("runningWorkers"));
		} catch (Throwable error) {
			// A reflection failure is rethrown unchecked, which aborts class initialization.
			throw rethrow(error);
		}
	}

	public final CoroutineDispatcher dispatcher;
	private volatile int runningWorkers;
	public final int parallelism;
	public final TaskQueue queue;
	public final Object lock;

	public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
		this.dispatcher = dispatcher;
		this.parallelism = parallelism;
		this.queue = new TaskQueue();
		this.lock = new Object();
	}

	@Override
	public final void dispatch(CoroutineContext context, Runnable currentBlock) {
		this.queue.add(currentBlock);

        Unsafe unsafe = UnsafeHolder.UNSAFE;

		// The lock-free read skips locking when all worker slots are busy; the queued block is
		// picked up by an existing worker.
		if (unsafe.getIntVolatile(this, runningWorkersOffset) < this.parallelism) {
			synchronized (this.lock) {
				// The check is repeated under the lock so two dispatches cannot both claim the
				// last slot.
				if (unsafe.getIntVolatile(this, runningWorkersOffset) >= this.parallelism) {
					return;
				}
				runningWorkersUpdater.incrementAndGet(this);
			}

			// The worker may take a different block than the one just queued; a null here means
			// another worker already drained the queue, and takeTask has given the slot back.
			Runnable runner = takeTask();
			if (runner != null) {
				WorkerTaskRunner task = new WorkerTaskRunner(this, runner);
				this.dispatcher.dispatch(this, task);
			}
		}
	}

	public Runnable takeTask() {
		while (true) {
			Runnable task = this.queue.poll();
			if (task != null) {
				return task;
			} else {
				// The count is decremented under the lock and the queue is rechecked, so a block
				// queued after the failed poll is not stranded with no worker; if one is found,
				// the slot is reclaimed and polling repeats.
				synchronized(this.lock) {
					runningWorkersUpdater.decrementAndGet(this);

					if (this.queue.size() == 0) {
						return null;
					}
					runningWorkersUpdater.incrementAndGet(this);
				}
			}
		}
	}

	/**
	 * Casting to a type variable lets a checked throwable pass without a throws clause.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
