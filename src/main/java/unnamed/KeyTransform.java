/*
 * Single-method mapping from an element to a derived value, or null.
 */
package unnamed;

/**
 * Maps an element to the value a key stands for, or null.
 */
public interface KeyTransform {
	Object transform(Object element);
}
