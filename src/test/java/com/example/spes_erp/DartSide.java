/*
 * launch builds the activity, call sends one method and collects every reply envelope in a list,
 * first reads the result or error code, and await pumps the main looper until a reply posted from
 * a worker thread lands.
 */
package com.example.spes_erp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Plays the Dart side of the app's channel, for the tests and the start example. */
final class DartSide {
    /**
     * Launches MainActivity as Android would. Robolectric gives each test a new data folder, so
     * FileProvider's static cache of the first folder's roots is dropped first.
     */
    static MainActivity launch() {
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends the call with its key, value pairs; the list gets each reply envelope. */
    static List<Object> call(MainActivity activity, String method, Object... keysAndValues) {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        List<Object> replies = new ArrayList<Object>();
        // A reply given during send is already in the list on return; one posted later lands when
        // the looper runs.
        activity.channels.get(MainActivity.CHANNEL).send(method, arguments, replies::add);
        return replies;
    }

    /** The first item of the first reply envelope: the result, or an error's code. */
    static Object first(List<Object> replies) {
        // A null envelope, as an unknown method gets, throws NullPointerException here.
        return ((List<?>) replies.get(0)).get(0);
    }

    /** Runs the main looper until a reply comes from another thread, for at most ten seconds. */
    static List<Object> await(List<Object> replies) throws InterruptedException {
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            // Idling runs posted work such as runOnUiThread replies; 1000 rounds with a 10 ms
            // sleep make the ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (replies.isEmpty()) Thread.sleep(10);
        }
        return replies;
    }
}
