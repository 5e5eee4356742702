/*
 * Tests of the simpler channel methods: each launches the activity, sends one call through
 * DartSide and checks the reply envelope and, where one is started, the intent from the activity's
 * shadow.
 */
package com.example.spes_erp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The envelope for a success whose result is true.
     */
    static final List<Object> TRUE = Collections.singletonList(Collections.singletonList(true));
    MainActivity activity;

    @Before
    public void launch() {
        activity = DartSide.launch();
    }

    @Test
    public void cacheDirAnswersTheCacheFolder() {
        assertEquals(Collections.singletonList(Collections.singletonList(activity.getCacheDir().getAbsolutePath())),
            DartSide.call(activity, "cacheDir"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // An unknown method gets a null envelope, unlike an error, whose envelope is a list
        // starting with its code.
        assertEquals(Collections.singletonList(null), DartSide.call(activity, "nothing"));
    }

    @Test
    public void openUrlViewsTheLinkAndDialsATelLink() {
        assertEquals(TRUE, DartSide.call(activity, "openUrl", "url", "https://example.org"));
        // getNextStartedActivity removes the intent it returns, so the tel: check below reads the
        // next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org"), intent.getData());
        // A tel: link opens the dialer instead of a plain view.
        DartSide.call(activity, "openUrl", "url", "tel:+33123456789");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void openUrlWithNoAppAnswersNoApp() {
        // checkActivities(true) with nothing registered means no activity resolves, so the answer
        // is 'no_app'.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("no_app", DartSide.first(DartSide.call(activity, "openUrl", "url", "https://example.org")));
    }

    @Test
    public void openLocationSettingsStartsTheSettings() {
        assertEquals(TRUE, DartSide.call(activity, "openLocationSettings"));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playMediaStartsTheMediaActivity() {
        assertEquals(TRUE, DartSide.call(activity, "playMedia", "path", "/sdcard/a.mp4", "mime", "video/mp4", "title", "Visite"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent to MediaActivity carries path, mime and title as string extras.
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/a.mp4", intent.getStringExtra("path"));
        assertEquals("video/mp4", intent.getStringExtra("mime"));
        assertEquals("Visite", intent.getStringExtra("title"));
    }
}
