// Stand-in for the Flutter engine's message handler of a basic channel.
package unnamed;

public interface MessageHandler {
    void onMessage(Object message);
}
