// Stand-in for the Flutter embedding's semantics node: only its id.
package unnamed;

public final class AccessibilityNode {
    public int id;
}
