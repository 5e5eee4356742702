/*
 * Fold step whose kind picks its behaviour: kind 0 builds a comma-separated string, and any other
 * kind merges an element into a context while keeping the interceptor-keyed dispatcher outermost.
 */
package unnamed;

public final class ContextFolder implements FoldOperation {

	public final int kind;
	public ContextFolder(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object acc, Object element) {
        switch (this.kind) {
            case 0:
                String str = (String) acc;
                CoroutineElement element1 = (CoroutineElement) element;

                str.getClass();
                // An empty accumulator means no element has been written yet, so no separator
                // comes first.
                return str.length() == 0 ? element1.toString() : new StringBuilder(str).append(", ").append(element1).toString();
            default:
                CoroutineContext context = (CoroutineContext) acc;
                CoroutineElement element2 = (CoroutineElement) element;

                // Removing the element's key first means the new element replaces an older one
                // with the same key rather than sitting beside it.
                CoroutineContext left = context.minusKey(element2.getKey());
                if (left == EmptyCoroutineContext.INSTANCE) {
                    return element2;
                }

                ContextKeys key = ContextKeys.INTERCEPTOR_KEY;
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) left.get(key);
                if (dispatcher == null) {
                    return new CombinedContext(element2, left);
                } else {
                    CoroutineContext rest = left.minusKey(key);
                    // Example: for acc node(D, A), where D is the dispatcher, plus B, the result
                    // is node(D, node(B, A)), so D stays outermost and get finds it first.
                    return rest == EmptyCoroutineContext.INSTANCE
                        ? new CombinedContext(dispatcher, element2)
                        : new CombinedContext(dispatcher, new CombinedContext(element2, rest));
                }
        }
	}
}
