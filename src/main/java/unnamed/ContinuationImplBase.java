/*
 * Abstract continuation linked through the final completion field to the continuation it finishes;
 * subclasses supply resume.
 */
package unnamed;

/**
 * A continuation that knows the one it completes.
 */
public abstract class ContinuationImplBase {
	public final ContinuationImplBase completion;

	public ContinuationImplBase(ContinuationImplBase completion) {
		this.completion = completion;
	}

	public abstract Object resume(Object data);
}
