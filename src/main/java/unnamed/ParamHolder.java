package unnamed;

/**
 * The parameters a suspended call keeps.
 */
public interface ParamHolder {
}
