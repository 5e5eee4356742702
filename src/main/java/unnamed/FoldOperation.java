/*
 * Single step of a fold over context elements, returning the new accumulator.
 */
package unnamed;

/**
 * One step of a fold: the accumulator and the next element give the new accumulator.
 */
public interface FoldOperation {
	Object apply(Object acc, Object element);
}
