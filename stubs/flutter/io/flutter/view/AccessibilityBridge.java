// Stand-in for the Flutter embedding's accessibility bridge: it keeps the flags it is told and the
// last accessibility event asked for, and sends nothing to an engine.
package io.flutter.view;

import unnamed.AccessibilityChangeListener;
import unnamed.AccessibilityNode;

public class AccessibilityBridge {
    public boolean released;
    public boolean accessibleNavigation;
    public AccessibilityNode hoveredNode;
    public AccessibilityChangeListener changeListener;
    public int flags;
    public int lastEventNode = -1;
    public int lastEventType;

    /** Sets or clears a flag bit. */
    public void setFlag(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    /** Sends an accessibility event of that type for the node. */
    public void sendAccessibilityEvent(int id, int type) {
        lastEventNode = id;
        lastEventType = type;
    }
}
