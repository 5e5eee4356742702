/*
 * Listener that reacts to touch-exploration changes on an accessibility bridge: it clears
 * navigation and hover state when exploration turns off, then updates whether the render view
 * draws.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
	public final AccessibilityManager manager;
	public final AccessibilityBridge bridge;

    public TouchExplorationListener(AccessibilityBridge bridge, AccessibilityManager manager) {
		this.manager = manager;
        this.bridge = bridge;
    }

	/**
	 * Nothing happens while the bridge is released. The cleanup below runs only when exploration
	 * turns off.
	 */
	@Override
	public final void onTouchExplorationStateChanged(boolean enabled) {
        boolean accessibilityEnabled;
        if (bridge.released) return;
        if (!enabled) {
            if (bridge.accessibleNavigation) {
                bridge.accessibleNavigation = false;
                // Bit 1 is cleared together with the field so the bridge and its flags stay in
                // step.
                bridge.setFlag(1, false);
            }
            AccessibilityNode node = bridge.hoveredNode;
            if (node != null) {
                // Sending hover-exit before the node is cleared ends the hover for accessibility
                // services.
                bridge.sendAccessibilityEvent(node.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                bridge.hoveredNode = null;
            }
        }
        AccessibilityChangeListener changeListener = bridge.changeListener;
        if (changeListener != null) {
            accessibilityEnabled = this.manager.isEnabled();
            RenderView view = (RenderView) changeListener.view;
            // With software rendering the view always draws; otherwise it skips drawing only when
            // both accessibility and touch exploration are off.
            if (view.renderer.engine.jni.getIsSoftwareRenderingEnabled()) {
                view.setWillNotDraw(false);
            } else {
                view.setWillNotDraw(!(accessibilityEnabled || enabled));
            }
        }
	}
}
