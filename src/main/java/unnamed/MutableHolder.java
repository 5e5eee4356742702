/*
 * Holder of one mutable object slot, extending the coroutine utilities.
 */
package unnamed;

public final class MutableHolder extends CoroutineUtils {
	public Object value;
}
