/*
 * Iterable view of a child sequence; each iterator() call starts a fresh iterator over the same
 * sequence.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable {
	public final ChildSequence sequence;

    public SequenceIterable(ChildSequence sequence) {
        this.sequence = sequence;
    }

	@Override
	public final Iterator iterator() {
		return new SequenceIteratorImpl(this.sequence);
	}
}
