/*
 * Key constants compared by identity; CoroutineDispatcher answers INTERCEPTOR_KEY as its key.
 */
package unnamed;

/**
 * Keys shared by the library; INTERCEPTOR_KEY is the dispatcher's.
 */
public enum ContextKeys implements CoroutineKey {
	DEFAULT,
	INTERCEPTOR_KEY
}
