package com.example.spes_erp;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void cacheDirAnswersTheCacheFolder() {
        assertEquals(Collections.singletonList(Collections.singletonList(activity.getCacheDir().getAbsolutePath())),
            DartSide.call(activity, "cacheDir"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(Collections.singletonList(null), DartSide.call(activity, "nothing"));
    }
}
