package unnamed;

/**
 * A saved frame of a resumed function.
 */
public interface ResumeFrame {
}
