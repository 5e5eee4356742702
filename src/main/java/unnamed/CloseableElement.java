/*
 * Abstract dispatcher base that also implements Closeable; its static block only touches the
 * dispatcher key.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableElement extends CoroutineDispatcher implements Closeable {
	static {
		CoroutineDispatcher.KEY.getClass();
	}
}
