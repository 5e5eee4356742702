// Stand-in for the Flutter embedding's method channel: what the Dart side sends reaches the
// handler, and the handler's answer goes to the reply as the codec's envelope.
package unnamed;

import java.util.Map;

public final class ChannelContext {
    public final String name;
    public final MethodCodec codec = new MethodCodec();
    public MethodCallHandler handler;

    public ChannelContext(String name) {
        this.name = name;
    }

    /** Delivers a call from the Dart side. */
    public void send(String method, Map<String, Object> arguments, ReplySink reply) {
        MethodCallMessage call = new MethodCallMessage(method, arguments, this);
        handler.onMethodCall(call, new MethodResultWrapper(0, call, reply));
    }
}
