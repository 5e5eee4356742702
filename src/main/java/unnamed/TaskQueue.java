package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A lock-free first-in first-out queue of tasks.
 */
public final class TaskQueue extends ConcurrentLinkedQueue<Runnable> {
}
