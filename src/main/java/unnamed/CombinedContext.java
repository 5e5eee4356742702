/*
 * Immutable chain node that pairs one context element with the context to its left, so nested
 * nodes form a list whose innermost left is a single element. get and minusKey walk from this node
 * leftward, fold visits elements from the innermost outward, and plus hands merging to
 * CoroutineUtils. Equality and hash code ignore element order.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
	public final CoroutineElement element;
	public final CoroutineContext left;

	public CombinedContext(CoroutineElement element, CoroutineContext left) {
        // Dereferencing left makes a null left fail here rather than later in get, fold or
        // hashCode.
        left.getClass();
        this.left = left;
		this.element = element;
	}

    @Override
    public final CoroutineElement get(CoroutineKey key) {
        CoroutineElement result = null;
        key.getClass();

        // Loops instead of recursing, so a long chain does not deepen the stack; the outermost
        // node's element is checked first.
        for (CombinedContext cur = this;;) {
            // 🔍 vérifie si l’élément courant correspond à la clé
            result = cur.element.get(key); 
            if (result != null) {
                return result;
            }

            // ⏩ remonte dans la chaîne gauche
            CoroutineContext next = cur.left;
            if (!(next instanceof CombinedContext)) {
                // fin de chaîne → dernier contexte simple
                result = next.get(key);
                return result;
            }

            // ⛓️ continue la remontée avec le prochain CombinedContext
            cur = (CombinedContext) next;
        }
    }

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
            if (other instanceof CombinedContext) {
                CombinedContext cur = this;
                CombinedContext otherContext = (CombinedContext) other;

                // Counts start at 2 because the last node holds two elements, its own and its
                // element left. For example, node(c, node(a, b)) counts 3.
                int size = 2;
                for (CombinedContext holder = otherContext;;) {
                    CoroutineContext left = holder.left;
                    holder = left instanceof CombinedContext ? (CombinedContext) left : null;
                    if (holder == null) {
                        break;
                    }
                    ++size;
                }

                int thisSize = 2;
                for (CombinedContext holder = this;;) {
                    CoroutineContext left = holder.left;
                    holder = left instanceof CombinedContext ? (CombinedContext) left : null;
                    if (holder == null) {
                        break;
                    }
                    ++thisSize;
                }
                // With equal sizes, the contexts are equal when each element of this chain is
                // found in other under its key with an equal value, in any order.
                if (size == thisSize) {
                    boolean result;
                    for (;;) {
                        CoroutineElement element = cur.element;
                        CoroutineElement lookup = otherContext.get(element.getKey());

                        if ((result = ObjectUtils.equal(lookup, element))) {
                            CoroutineContext left = cur.left;
                            if (!(left instanceof CombinedContext)) {
                                // The terminal left is treated as a single element and looked up
                                // in other like the rest.
                                left.getClass();
                                CoroutineElement last = (CoroutineElement) left;
                                lookup = otherContext.get(last.getKey());
                                result = ObjectUtils.equal(lookup, last);
                                break;
                            } else {
                                cur = (CombinedContext) left;
                            }
                        } else {
                            break;
                        }
                    }

                    return result;
                }
            }
			return false;
		}
		return true;
	}

	@Override
    public final CoroutineContext minusKey(CoroutineKey key) {
        key.getClass();
        CoroutineElement result = this.element;
        CoroutineElement lookup = result.get(key);
        CoroutineContext left = this.left;
        // A match in this node's element drops just that node; the left side is returned as is.
        if (lookup != null) {
            return left;      // trouvé local → retourner directement la partie gauche
        }

        CoroutineContext newLeft = left.minusKey(key);
        // Returning this when nothing was removed keeps the identity, so callers can compare
        // references to detect a no-op.
        if (newLeft == left) {
            return this;      // aucune modification → retourner inchangé
        }
        // Example: node(b, a) minus a's key leaves only b, so b is returned bare rather than
        // wrapped around an empty context.
        if (newLeft == EmptyCoroutineContext.INSTANCE) {
            return result; // un seul élément restant
        }
        return new CombinedContext(result, newLeft);
    }

	@Override
	public final int hashCode() {
		// Recursing through left makes this the sum of all element hashes, which ignores order
		// just as equals does.
		return this.element.hashCode() + this.left.hashCode();
	}

	@Override
	public final Object fold(Object initial, FoldOperation operation) {
		// The left side is folded first, so the operation sees the innermost element first and
		// this node's element last.
		return operation.apply(this.left.fold(initial, operation), this.element);
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return CoroutineUtils.plusContexts(this, context);
	}

	@Override
	public final String toString() {
		// Folder kind 0 joins elements with ", "; two elements a and b print as "[a, b]".
		return '[' + (String) fold("", new ContextFolder(0)) + ']';
	}
}
