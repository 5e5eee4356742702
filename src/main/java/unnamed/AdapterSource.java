package unnamed;

/**
 * Something that makes type adapters.
 */
public interface AdapterSource {
}
