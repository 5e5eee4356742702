/*
 * Immutable description of a folding feature: its bounds plus two feature-type values. The
 * constructor rejects bounds it cannot accept, and equality, hash code and text form all use the
 * same three fields.
 */
package unnamed;

import android.graphics.Rect;

public final class FoldingFeatureInfo {
	public final Rect bounds;
	public final FeatureType type;
	public final FeatureType state;

    public FoldingFeatureInfo(final Rect bounds, final FeatureType type, final FeatureType state) {
        int top = bounds.top;
        this.bounds = bounds;
        this.type = type;
        this.state = state;
        int left = bounds.left;
        // Only bounds that are empty in both directions are rejected; a zero-width but tall line
        // passes.
        if (bounds.right - left == 0 && bounds.bottom - top == 0) {
            Preconditions.fail("Bounds must be non zero");
            throw null;
        }

        // Bounds must touch the top or the left window edge; left 0 or top 0 is enough.
        if (left != 0 && top != 0) {
            Preconditions.fail("Bounding rectangle must start at the top or left window edge for folding features");
            throw null;
        }
    }

	@Override
	public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class otherClass = other != null ? other.getClass() : null;
        // Uses an exact class match, so a subclass instance never equals this one.
        if (!FoldingFeatureInfo.class.equals(otherClass)) {
            return false;
        }
        other.getClass();
        FoldingFeatureInfo that = (FoldingFeatureInfo) other;
        return this.bounds.equals(that.bounds)
            && this.type == that.type
            && this.state == that.state;
    }

	@Override
	public final int hashCode() {
		// Same as the usual 31-based combination: (bounds*31 + type)*31 + state.
		return this.state.hashCode() + (this.type.hashCode() + this.bounds.hashCode() * 31) * 31;
	}

	@Override
	public final String toString() {
		return FoldingFeatureInfo.class.getSimpleName() + " { " + this.bounds + ", type=" + this.type + ", state=" + this.state + " }";
	}
}
