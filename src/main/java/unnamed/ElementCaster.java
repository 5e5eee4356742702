/*
 * Key transform that passes an element through only when it is a dispatcher, returning null
 * otherwise.
 */
package unnamed;

public final class ElementCaster extends IntKeyedBase implements KeyTransform {
	public static final ElementCaster INSTANCE = new ElementCaster(1);

	@Override
	public final Object transform(Object element) {
		return element instanceof CoroutineDispatcher ? element : null;
	}

    public ElementCaster(int kind) {
        super(kind);
    }
}
