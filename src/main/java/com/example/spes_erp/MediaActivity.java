/*
 * Plays a local audio or video file full screen from the path, title and mime extras, with a media
 * controller anchored to a black root layout. For audio the VideoView still plays the file but is
 * shrunk so that only a centred title shows. Playback pauses whenever the activity is paused.
 */
package com.example.spes_erp;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import unnamed.MediaClickListener;
import unnamed.MediaErrorListener;
import unnamed.MediaPreparedListener;

public final class MediaActivity extends Activity {
    public static final int NONE = 0;
    public VideoView videoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        // Without a path there is nothing to play, so the activity closes at once.
        if (path == null) { finish(); return; }
        String titre = getIntent().getStringExtra("title");
        if (titre == null) titre = "";
        String mime = getIntent().getStringExtra("mime");
        final boolean audio = mime != null && mime.startsWith("audio");

        // Conteneur sombre plein écran ; le titre est posé par-dessus la vidéo.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView vv = new VideoView(this);
        // For audio the view is one pixel tall, so playback continues but no video area shows.
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            audio ? 1 : FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
        root.addView(vv, vlp);
        TextView tv = new TextView(this);
        // Audio shows a music note before the title at size 20, centred, while video shows a
        // smaller title at the top over the picture.
        tv.setText(audio ? "\u266a  " + titre : titre);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(audio ? 20 : 14);
        tv.setGravity(Gravity.CENTER);
        int pad = 32;
        tv.setPadding(pad, 48, pad, pad);
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            audio ? Gravity.CENTER : Gravity.TOP);
        root.addView(tv, tlp);
        setContentView(root);
        MediaController mc = new MediaController(this);
        mc.setAnchorView(root);
        vv.setMediaController(mc);
        vv.setVideoURI(Uri.fromFile(new File(path)));
        // Prepared, error and click handlers are attached; the error listener gets the title view
        // and the click listener gets the controller.
        vv.setOnPreparedListener(new MediaPreparedListener(vv, mc));
        vv.setOnErrorListener(new MediaErrorListener(tv));
        root.setOnClickListener(new MediaClickListener(mc));
        videoView = vv;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // videoView is only set at the end of onCreate, so the null check covers an activity that
        // finished for lack of a path.
        if (videoView != null) videoView.pause();
    }
}
