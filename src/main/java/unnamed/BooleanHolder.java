/*
 * Mutable, serializable box for one boolean; its text form is the current value.
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
	public boolean value;

    @Override
	public final String toString() {
		return String.valueOf(this.value);
	}
}
