/*
 * Serializable description of a type that builds its type adapter on request. The reflective flag
 * picks between a new reflective adapter and a registry lookup by raw type. The adapter source is
 * transient, so it is not restored after deserialization.
 */
package unnamed;

import java.io.Serializable;

public abstract class TypeTokenHolder implements AdapterSource, Serializable {
	public final Object value;
	public final Class rawType;
	public final String name;
	public final String serializedName;
	public final boolean reflective;
	public transient AdapterSource source;

	public TypeTokenHolder(Object value, Class rawType, String name, String serializedName, boolean isReflective) {
		this.value = value;
		this.rawType = rawType;
		this.name = name;
		this.serializedName = serializedName;
		this.reflective = isReflective;
	}

	public final TypeAdapter createAdapter() {
		Class rawType = this.rawType;
		// Reflective mode builds a new adapter on each call; otherwise the registry's adapter for
		// the raw type is returned.
		if (this.reflective) {
			return new ReflectiveTypeAdapter(rawType);
		}
		return TypeAdapterRegistry.adapterFor(rawType);
	}
}
