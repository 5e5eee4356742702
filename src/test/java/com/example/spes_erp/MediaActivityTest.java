/*
 * Drives MediaActivity under Robolectric through three intent extras (path, mime and title) and
 * checks the layout it builds, the start of playback, the error text, the controller toggling and
 * the early finish. The helper open builds the activity and takes it through setup. The helper
 * title finds the title as the second child of the video view's parent, so every title check
 * depends on that child order. Playback state is read from Robolectric's ShadowVideoView, which
 * records calls instead of playing media.
 */
package com.example.spes_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist on return; the title extra is always "Visite".
     */
    static ActivityController<MediaActivity> open(String path, String mime) {
        Intent intent = new Intent().putExtra("path", path).putExtra("mime", mime).putExtra("title", "Visite");
        return Robolectric.buildActivity(MediaActivity.class, intent).setup();
    }

    /**
     * Index 1 of the video view's parent must be the title; if the child order changes, the cast
     * fails or every title assertion reads the wrong view.
     */
    static TextView title(MediaActivity activity) {
        return (TextView) ((ViewGroup) activity.videoView.getParent()).getChildAt(1);
    }

    @Test
    public void videoPlaysUnderItsTitleAndStartsWhenPrepared() throws Exception {
        File file = File.createTempFile("visite", ".mp4");
        MediaActivity activity = open(file.getPath(), "video/mp4").get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals("file://" + file.getPath(), video.getVideoURIString());
        assertEquals("Visite", title(activity).getText().toString());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) title(activity).getLayoutParams()).gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.videoView.getLayoutParams().height);
        // The shadow never prepares anything, so the prepared callback is fired by hand with a
        // null player; the activity's listener is then expected to call start.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void audioShowsTheNotedTitleOverAOnePixelView() {
        MediaActivity activity = open("/sdcard/note.m4a", "audio/mp4").get();
        // An audio mime type gives a note sign before the title, a 20-unit text size, centered
        // gravity, and a video view only one pixel high.
        assertEquals("\u266a  Visite", title(activity).getText().toString());
        assertEquals(20f, title(activity).getTextSize(), 0f);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) title(activity).getLayoutParams()).gravity);
        assertEquals(1, activity.videoView.getLayoutParams().height);
    }

    @Test
    public void playbackErrorShowsInTheTitleAndIsHandled() {
        MediaActivity activity = open("/sdcard/broken.mp4", "video/mp4").get();
        // Error code 1 with extra 0; returning true tells a real VideoView that the error was
        // handled, which keeps it from showing its own error dialog.
        assertTrue(shadowOf(activity.videoView).getOnErrorListener().onError(null, 1, 0));
        assertEquals("Lecture impossible", title(activity).getText().toString());
    }

    @Test
    public void clickTogglesTheControllerAndLeavingPauses() {
        ActivityController<MediaActivity> controller = open("/sdcard/a.mp4", "video/mp4");
        MediaActivity activity = controller.get();
        // The controller is read from VideoView's private field, so a null here means the activity
        // attached none.
        MediaController media = ReflectionHelpers.getField(activity.videoView, "mMediaController");
        // A VideoView hands itself to its controller once the file opens; Robolectric's opens none.
        media.setMediaPlayer(activity.videoView);
        ViewGroup root = (ViewGroup) activity.videoView.getParent();
        // Clicks go to the parent layout, not to the video view: the first click shows the
        // controller and the second hides it.
        root.performClick();
        assertTrue(media.isShowing());
        root.performClick();
        assertFalse(media.isShowing());
        // Pausing the activity is expected to pause the video, which the shadow records as its
        // PAUSE state.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
    }

    @Test
    public void noPathFinishesAtOnce() {
        // With both extras null, the activity finishes during setup instead of trying to play.
        assertTrue(open(null, null).get().isFinishing());
    }
}
