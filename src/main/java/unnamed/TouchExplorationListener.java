package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
	public final AccessibilityManager manager;
	public final io.flutter.view.b bridge;

    public TouchExplorationListener(io.flutter.view.b bridge, AccessibilityManager manager) {
		this.manager = manager;
        this.bridge = bridge;
    }

	/**
	 * Nothing happens while bridge.t is set. The cleanup below runs only when exploration turns
	 * off.
	 */
	@Override
	public final void onTouchExplorationStateChanged(boolean task) {
        io.flutter.view.b bridge = this.bridge;
        boolean task_a;
        if (bridge.t) return;
        if (!task) {
            if (bridge.s) {
                bridge.s = false;
                bridge.k(1, false);
            }
            AccessibilityNode node = bridge.o;
            if (node != null) {
                bridge.g(node.id, 256);
                bridge.o = null;
            }
        }
        AccessibilityChangeListener platformViewState = bridge.r_2;
        if (platformViewState != null) {
            task_a = this.manager.isEnabled();
            RenderView view = (RenderView) platformViewState.view;
            // Software rendering always draws. Otherwise drawing is skipped only when the manager
            // is disabled and exploration is off.
            if (view.renderer.engine.jni.getIsSoftwareRenderingEnabled()) {
                view.setWillNotDraw(false);
            } else {
                view.setWillNotDraw(task_a || task ? false : true);
            }
        }
	}
}
