/*
 * Drives DartSide one script line at a time: parse, call, await up to ten seconds, print, then
 * drain started intents, so each printed intent belongs to the call above it.
 */
package com.example.spes_erp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric launches MainActivity, then each line of the file named by -Dcalls
 * ("method key=value ...", whole numbers as Integer) is sent on the app's channel as the Dart side
 * would. Prints each reply and each intent the app asked Android to start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = DartSide.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line trims to "" and splits to one empty word, so it is skipped.
            if (words[0].isEmpty()) continue;
            List<Object> pairs = new ArrayList<Object>();
            for (String word : Arrays.copyOfRange(words, 1, words.length)) {
                // The value is everything after the first '=', so url=a=b gives key url and value
                // a=b; a word with no '=' makes the key's substring(0, -1) throw.
                String value = word.substring(word.indexOf('=') + 1);
                pairs.add(word.substring(0, word.indexOf('=')));
                // Only whole numbers become Integer: width=800 gives 800, 1.5 stays a String, and
                // digits beyond int range throw NumberFormatException.
                pairs.add(value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
            }
            List<Object> replies = DartSide.await(DartSide.call(activity, words[0], pairs.toArray()));
            System.out.println(words[0] + " -> " + (replies.isEmpty() ? "(no reply yet)" : show(replies.get(0))));
            // getNextStartedActivity removes what it returns, so the loop ends at null with the
            // list empty for the next line.
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + intent.getAction() + " data=" + intent.getData()
                    + " type=" + intent.getType() + " extras=" + intent.getExtras()
                    + " component=" + intent.getComponent());
            }
        }
    }

    /** Byte arrays print as their size, PNGs with their width and height. */
    static String show(Object value) {
        if (value instanceof byte[]) {
            ByteBuffer bytes = ByteBuffer.wrap((byte[]) value);
            // ByteBuffer reads big-endian, matching the PNG signature's byte order; the length
            // check keeps the reads at 16 and 20 in range.
            boolean png = bytes.limit() > 24 && bytes.getInt(0) == 0x89504E47;
            // Bytes 16 and 20 hold a PNG's width and height, so a page might print as '52000 bytes
            // (PNG 1240x1754)'.
            return bytes.limit() + " bytes" + (png ? " (PNG " + bytes.getInt(16) + "x" + bytes.getInt(20) + ")" : "");
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<String>();
            for (Object item : (List<?>) value) items.add(show(item));
            return items.toString();
        }
        if (value instanceof java.util.Map) {
            List<String> items = new ArrayList<String>();
            for (java.util.Map.Entry<?, ?> entry : ((java.util.Map<?, ?>) value).entrySet()) {
                items.add(entry.getKey() + "=" + show(entry.getValue()));
            }
            return "{" + String.join(", ", items) + "}";
        }
        return String.valueOf(value);
    }
}
