/*
 * Type adapter that only records the class it serves.
 */
package unnamed;

/**
 * An adapter for the fields of one class.
 */
public final class ReflectiveTypeAdapter implements TypeAdapter {
	public final Class type;

	public ReflectiveTypeAdapter(Class type) {
		this.type = type;
	}
}
