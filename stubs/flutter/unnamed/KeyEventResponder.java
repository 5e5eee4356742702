// Stand-in for the Flutter embedding's key-event responder: told whether the framework handled it.
package unnamed;

public interface KeyEventResponder {
    void respond(boolean handled);
}
