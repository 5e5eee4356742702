/*
 * Wraps a view group so SequenceIteratorImpl can walk its children in index order.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * The children of a view group, in order.
 */
public final class ChildSequence {
	public final ViewGroup group;

	public ChildSequence(ViewGroup group) {
		this.group = group;
	}
}
