// Stand-in for the Flutter engine's binary reply: takes an envelope, or null for not implemented.
package unnamed;

public interface ReplySink {
    void reply(Object envelope);
}
