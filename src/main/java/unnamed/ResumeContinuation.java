/*
 * Continuation that stores the resumed value, flags its label and re-enters the function with
 * itself as the callback.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImplBase {
	public final FunctionAdapter function;

	public ResumeContinuation(FunctionAdapter function, ContinuationImplBase completion) {
		super(completion);
		this.function = function;
	}

    public Object data;
	public ResumeFrame frame;
	public int label;

	@Override
	public final Object resume(Object value) {
		this.data = value;
		// The sign bit tells the function that this call is a resume.
		this.label |= Integer.MIN_VALUE;
		// Unlike the suspend variant, the function's own return value is passed back to the
		// caller.
		return this.function.invoke(null, this);
	}
}
