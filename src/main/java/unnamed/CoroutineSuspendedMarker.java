/*
 * One-constant enum used as a sentinel return value, distinct from any real result.
 */
package unnamed;

/**
 * Returned by a call that suspended instead of giving a value.
 */
public enum CoroutineSuspendedMarker {
	COROUTINE_SUSPENDED
}
