// Stand-in for the Flutter embedding's method call: its name, arguments and channel.
package unnamed;

import java.util.Map;

public final class MethodCallMessage {
    public final String method;
    public final Map<String, Object> arguments;
    public final ChannelContext channel;

    public MethodCallMessage(String method, Map<String, Object> arguments, ChannelContext channel) {
        this.method = method;
        this.arguments = arguments;
        this.channel = channel;
    }

    public Object argument(String key) {
        return arguments.get(key);
    }
}
