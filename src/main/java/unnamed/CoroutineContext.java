/*
 * Context contract: get finds an element by key, fold walks the elements, plus merges two
 * contexts, minusKey drops one key.
 */
package unnamed;

/**
 * An indexed set of elements, each found by its key.
 */
public interface CoroutineContext {
	CoroutineElement get(CoroutineKey key);

	Object fold(Object initial, FoldOperation operation);

	CoroutineContext plus(CoroutineContext context);

	CoroutineContext minusKey(CoroutineKey key);
}
