/*
 * Base for dispatchers: each is a one-element context under INTERCEPTOR_KEY, and subclasses supply
 * dispatch.
 */
package unnamed;

/**
 * The interceptor element: runs blocks somewhere. Its KEY finds any dispatcher in a context.
 */
public abstract class CoroutineDispatcher implements CoroutineElement {
	public static final KeyedElementLookup KEY = new KeyedElementLookup(ContextKeys.INTERCEPTOR_KEY, ElementCaster.INSTANCE);

	@Override
	public final CoroutineKey getKey() {
		return ContextKeys.INTERCEPTOR_KEY;
	}

	@Override
	public final CoroutineElement get(CoroutineKey key) {
		if (key instanceof KeyedElementLookup) {
			// A KeyedElementLookup key matches only when its base key is INTERCEPTOR_KEY; its
			// lookup then decides the answer from this dispatcher.
			return ((KeyedElementLookup) key).baseKey == getKey() ? ((KeyedElementLookup) key).lookup(this) : null;
		}
		return key == getKey() ? this : null;
	}

	public abstract void dispatch(CoroutineContext context, Runnable block);

	public boolean isDispatchNeeded() {
		return true;
	}
}
