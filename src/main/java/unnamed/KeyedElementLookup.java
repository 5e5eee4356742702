/*
 * Key that wraps a base key with a transform that recovers an element from a dispatcher.
 */
package unnamed;

public final class KeyedElementLookup implements CoroutineKey {
	public final CoroutineKey baseKey;
	public final KeyTransform transform;

	public KeyedElementLookup(CoroutineKey baseKey, KeyTransform transform) {
        baseKey.getClass();
        this.transform = transform;
        // Nested lookups collapse, so baseKey always holds the innermost non-lookup key.
        this.baseKey = baseKey instanceof KeyedElementLookup ? ((KeyedElementLookup) baseKey).baseKey : baseKey;
    }

	public final CoroutineElement lookup(CoroutineDispatcher element) {
		return (CoroutineElement) this.transform.transform(element);
	}
}
