/*
 * Worker loop for the limited dispatcher: it runs one block after another from the queue and
 * yields back to the underlying dispatcher after a batch.
 */
package unnamed;

public final class WorkerTaskRunner implements Runnable {
	public final LimitedDispatcher dispatcher;
	public Runnable block;

	public WorkerTaskRunner(LimitedDispatcher dispatcher, Runnable block) {
		this.dispatcher = dispatcher;
		this.block = block;
	}

	@Override
	public final void run() {
        LimitedDispatcher dispatcher = this.dispatcher;
        CoroutineDispatcher underlying = dispatcher.dispatcher;
        int count = 0;

        do {
            try {
                this.block.run();
            } catch (Throwable error) {
                // Errors are reported rather than rethrown, so one failing block does not end the
                // worker or leak its slot.
                CoroutineUtils.reportException(EmptyCoroutineContext.INSTANCE, error);
            }

            Runnable task = dispatcher.takeTask();
            if (task == null) {
                // A null means takeTask has already released this worker's slot, so returning here
                // ends the worker.
                return;
            }
            this.block = task;
        } while (++count < 16 || !underlying.isDispatchNeeded());

        // after 16 tasks in a row, hand the worker back to the underlying dispatcher
        underlying.dispatch(dispatcher, this);
	}
}
