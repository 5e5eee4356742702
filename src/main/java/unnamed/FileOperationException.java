/*
 * IOException whose message names the source, the optional destination and the reason.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {
    public FileOperationException(File src, File dest, String reason) {
        // Example: src "a", dest "b", reason "r" gives "a -> b: r"; with a null dest the message
        // is "a: r".
        super(src.toString() + (dest != null ? " -> " + dest : "") + ": ".concat(reason));
    }
}
