/*
 * Error listener that replaces the view's text with a fixed message.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * Shows that the file can't be played, in the title view, and reports the error handled.
 */
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	public final TextView textView;

	public MediaErrorListener(TextView textView) {
		this.textView = textView;
	}

	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		textView.setText("Lecture impossible");
		// Returning true marks the error handled, so MediaPlayer won't call its completion
		// listener.
		return true;
	}
}
