/*
 * Abstract base giving each subclass a final int kind fixed at construction.
 */
package unnamed;

/**
 * A function object tagged with an int that tells its kind.
 */
public abstract class IntKeyedBase {
	public final int kind;

	public IntKeyedBase(int kind) {
		this.kind = kind;
	}
}
