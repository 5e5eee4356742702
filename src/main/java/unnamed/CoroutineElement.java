/*
 * Single element seen as a context: get, fold and minusKey look only at this element, and plus
 * merges through CoroutineUtils.
 */
package unnamed;

/**
 * A context of one element: it answers only its own key.
 */
public interface CoroutineElement extends CoroutineContext {
	CoroutineKey getKey();

	@Override
	default CoroutineElement get(CoroutineKey key) {
		return getKey() == key ? this : null;
	}

	@Override
	default Object fold(Object initial, FoldOperation operation) {
		return operation.apply(initial, this);
	}

	@Override
	default CoroutineContext minusKey(CoroutineKey key) {
		// Removing this element's key leaves EmptyCoroutineContext; any other key returns this
		// unchanged.
		return getKey() == key ? EmptyCoroutineContext.INSTANCE : this;
	}

	@Override
	default CoroutineContext plus(CoroutineContext context) {
		return CoroutineUtils.plusContexts(this, context);
	}
}
