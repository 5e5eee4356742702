/*
 * Continuation that stores the resumed value, flags its label and calls the handler again with
 * itself, always reporting suspension to its caller.
 */
package unnamed;

public final class CoroutineSuspendImpl extends ContinuationImplBase {

	public final ContinuationHandler handler;

	public CoroutineSuspendImpl(ContinuationHandler handler, ContinuationImplBase completion) {
		super(completion);
		this.handler = handler;
	}

    public ContinuationHandler outer;
	public FiberState state;
	public ContinuationFrame frame;
	public Object result;
	public ParamHolder params;
	public int label;
	public Object data;

	@Override
	public final Object resume(Object value) {
        this.data = value;
        // Setting the sign bit marks the label so the handler can tell this is a resume and not a
        // first call.
        this.label |= Integer.MIN_VALUE;
		this.handler.handle(null, this);
        return CoroutineSuspendedMarker.COROUTINE_SUSPENDED;
	}
}
