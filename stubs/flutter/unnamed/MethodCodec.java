// Stand-in for the Flutter engine's method codec: envelopes are lists, not bytes.
package unnamed;

import java.util.Arrays;
import java.util.Collections;

public final class MethodCodec {
    /** [result] */
    public Object encodeSuccessEnvelope(Object result) {
        return Collections.singletonList(result);
    }

    /** [code, message, details] */
    public Object encodeErrorEnvelope(String code, String message, Object details) {
        return Arrays.asList(code, message, details);
    }
}
