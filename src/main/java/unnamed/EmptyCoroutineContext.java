/*
 * Stateless singleton context with no elements: lookups find nothing, fold returns its seed, plus
 * yields the other context.
 */
package unnamed;

import java.io.Serializable;

/**
 * The context with no elements: the identity of plus.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
	public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

	@Override
	public final CoroutineElement get(CoroutineKey key) {
		return null;
	}

	@Override
	public final Object fold(Object initial, FoldOperation operation) {
		// The operation is never called, so folding an empty context leaves the accumulator as
		// given.
		return initial;
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return context;
	}

	@Override
	public final CoroutineContext minusKey(CoroutineKey key) {
		return this;
	}

	@Override
	public final String toString() {
		return "EmptyCoroutineContext";
	}
}
