/*
 * Result sink whose kind picks the target. Kind 0 encodes replies through the call's codec and
 * sends them to a reply sink. Any other kind logs errors, ignores notImplemented, and on success
 * stores bytes into a holder.
 */
package unnamed;

import android.util.Log;

public final class MethodResultWrapper {
    public final Object context;
    public final Object value;
	public final int kind;

    public MethodResultWrapper(int kind, Object context, Object value) {
		this.kind = kind;
		this.value = value;
        this.context = context;
    }

	private final void noop() {}

	public final void error(String code, String message, Object details) {
        switch (kind) {
            case 0:
                ((ReplySink) this.value).reply(((MethodCodec) ((ChannelContext) ((MethodCallMessage) this.context).channel).codec).encodeErrorEnvelope(code, message, details));
                break;
            default:
                Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                break;
        }
	}

	public final void notImplemented() {
        switch (kind) {
            case 0:
                ((ReplySink) this.value).reply(null);
                break;
        }
	}

	public final void success(Object value) {
        switch (kind) {
            case 0:
                ((ReplySink) this.value).reply(((MethodCodec) ((ChannelContext) ((MethodCallMessage) this.context).channel).codec).encodeSuccessEnvelope(value));
                break;
            // The stored bytes come from this wrapper's value field; the success argument is not
            // used in this branch.
            default:
                ((ByteBufferHolder) this.context).bytes = (byte[]) this.value;
        }
	}
}
