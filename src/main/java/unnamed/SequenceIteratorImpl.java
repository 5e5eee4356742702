/*
 * Index-based iterator over the group's children; index starts at zero and grows by one per next.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the children of the sequence's group from the first.
 */
public final class SequenceIteratorImpl implements Iterator<View> {
	public final ChildSequence sequence;
	public int index;

	public SequenceIteratorImpl(ChildSequence sequence) {
		this.sequence = sequence;
	}

	@Override
	public final boolean hasNext() {
		// The child count is read on each call, so children added or removed mid-walk move the
		// end.
		return index < sequence.group.getChildCount();
	}

	@Override
	public final View next() {
		if (!hasNext()) throw new NoSuchElementException();
		return sequence.group.getChildAt(index++);
	}
}
