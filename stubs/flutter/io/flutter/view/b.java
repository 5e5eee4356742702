// Stand-in for the Flutter embedding's accessibility bridge: it keeps the flags it is told and the
// last accessibility event asked for, and sends nothing to an engine.
package io.flutter.view;

import unnamed.AccessibilityChangeListener;
import unnamed.AccessibilityNode;

public class b {
    /** Released. */
    public boolean t;
    /** Accessible navigation on. */
    public boolean s;
    /** The hovered node. */
    public AccessibilityNode o;
    public AccessibilityChangeListener r_2;
    public int flags;
    public int lastEventNode = -1;
    public int lastEventType;

    /** Sets or clears a flag bit. */
    public void k(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    /** Sends an accessibility event of that type for the node. */
    public void g(int id, int type) {
        lastEventNode = id;
        lastEventType = type;
    }
}
