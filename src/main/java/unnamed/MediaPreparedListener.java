/*
 * Prepared listener that begins playback once the media is ready.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Starts playback once the file is ready.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	public final VideoView videoView;
	public final MediaController controller;

	public MediaPreparedListener(VideoView videoView, MediaController controller) {
		this.videoView = videoView;
		this.controller = controller;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Starts through the VideoView rather than the player passed in, so the view keeps control
		// of playback.
		videoView.start();
	}
}
