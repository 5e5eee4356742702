/*
 * Static per-class cache of adapters built on first request.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one adapter per class.
 */
public final class TypeAdapterRegistry {
	public static final ConcurrentHashMap<Class, TypeAdapter> adapters = new ConcurrentHashMap<>();

	public static TypeAdapter adapterFor(Class type) {
		// computeIfAbsent is atomic, so each class gets one adapter even under races.
		return adapters.computeIfAbsent(type, ReflectiveTypeAdapter::new);
	}
}
