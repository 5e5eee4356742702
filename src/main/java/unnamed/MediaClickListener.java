/*
 * Toggles the media controller on each click of the view it is attached to.
 */
package unnamed;

import android.view.View;
import android.widget.MediaController;

/**
 * A click shows the controller, or hides it when it shows.
 */
public final class MediaClickListener implements View.OnClickListener {
	public final MediaController controller;

	public MediaClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// isShowing decides the branch, so two clicks restore the first state.
		if (controller.isShowing()) {
			controller.hide();
		} else {
			controller.show();
		}
	}
}
