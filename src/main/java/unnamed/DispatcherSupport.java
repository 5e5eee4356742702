package unnamed;

public final class DispatcherSupport {
	/**
	 * A tuning value LimitedDispatcher reads for a dispatcher that is no marker; nothing else uses it.
	 */
	public static final int SPIN = 16;
}
