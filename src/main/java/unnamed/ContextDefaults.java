/*
 * Exposes the default context keys as a shared interface constant.
 */
package unnamed;

public interface ContextDefaults {
	ContextKeys KEYS = ContextKeys.DEFAULT;
}
