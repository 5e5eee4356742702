/*
 * Tests of the file methods on the app's channel: pickFile as picker and as capture, openFile,
 * shareFile and saveToDownloads. Each test launches a fresh activity with a small text file in its
 * cache folder, sends calls through DartSide, reads the started intents from the activity's
 * shadow, and delivers picker results with receiveResult. Replies land as soon as the result is
 * delivered, so assertions read the list right away without DartSide.await.
 */
package com.example.spes_erp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    static final byte[] BYTES = "facture 42".getBytes();
    MainActivity activity;
    File file;
    Uri content;

    @Before
    public void launch() throws Exception {
        activity = DartSide.launch();
        file = new File(activity.getCacheDir(), "facture.txt");
        Files.write(file.toPath(), BYTES);
        // The content URI expected for the cache file; pick results, openFile and shareFile are
        // checked against it.
        content = Uri.parse("content://com.example.spes_erp.files/cache/facture.txt");
    }

    Intent picker() {
        // Takes and removes the next activity started for a result, so each call reads a fresh
        // picker intent.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> answer(List<Object> replies) {
        return (Map<String, Object>) DartSide.first(replies);
    }

    @Test
    public void pickFileAnswersNameAndBytesOfThePickedFile() {
        List<Object> replies = DartSide.call(activity, "pickFile", "mime", "text/plain");
        Intent intent = picker();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(Collections.singleton(Intent.CATEGORY_OPENABLE), intent.getCategories());
        // pickFile answers only once the picker result comes back.
        assertEquals(Collections.emptyList(), replies);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(content));
        assertEquals("facture.txt", answer(replies).get("name"));
        assertArrayEquals(BYTES, (byte[]) answer(replies).get("bytes"));
    }

    @Test
    public void pickFileOfSeveralTypesAsksForAllOfThem() {
        DartSide.call(activity, "pickFile", "mime", "image/png, application/pdf,.doc");
        Intent intent = picker();
        assertEquals("*/*", intent.getType());
        assertArrayEquals(new String[]{"image/png", "application/pdf"}, intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void imageCaptureAnswersTheCapturedFileThenDeletesIt() throws Exception {
        List<Object> replies = DartSide.call(activity, "pickFile", "mime", "image/*", "capture", "camera");
        Intent intent = picker();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        // The camera is told to write into a content URI for captureFile, a file the activity made
        // in its cache folder.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File captured = activity.captureFile;
        assertEquals("content://com.example.spes_erp.files/cache/" + captured.getName(), output.toString());
        // Writing through the resolver plays the camera app's part.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(BYTES);
        }
        // RESULT_OK with null data: the answer can only come from captureFile.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(captured.getName(), answer(replies).get("name"));
        assertArrayEquals(BYTES, (byte[]) answer(replies).get("bytes"));
        assertFalse(captured.exists());
    }

    @Test
    public void videoAndSoundCaptureAnswerFromTheReturnedUri() {
        List<Object> video = DartSide.call(activity, "pickFile", "mime", "video/mp4", "capture", "camcorder");
        Intent intent = picker();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, intent.getAction());
        assertEquals(180, intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        List<Object> sound = DartSide.call(activity, "pickFile", "mime", "audio/*", "capture", "microphone");
        // Starting the sound pick while the video pick still waits answers the video call
        // 'cancelled'.
        assertEquals("cancelled", DartSide.first(video));
        intent = picker();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, intent.getAction());
        // Unlike image capture, the recorder's answer is read from the URI in the returned intent.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(content));
        assertArrayEquals(BYTES, (byte[]) answer(sound).get("bytes"));
    }

    @Test
    public void captureWithNoCameraFallsBackToThePicker() {
        // checkActivities(true) makes startActivity find only registered activities, so no camera
        // app resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "files";
        info.activityInfo.name = "files.Picker";
        // Registered for the same action, category and type as the fallback picker, so only that
        // intent resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(picker, info);
        DartSide.call(activity, "pickFile", "mime", "image/*", "capture", "camera");
        Intent intent = picker();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        // Falling back made no capture file.
        assertNull(activity.captureFile);
    }

    @Test
    public void cancelledPickAnswersNull() {
        List<Object> replies = DartSide.call(activity, "pickFile", "mime", "text/plain");
        shadowOf(activity).receiveResult(picker(), Activity.RESULT_CANCELED, null);
        // A cancel still answers, with a success envelope holding null.
        assertEquals(Collections.singletonList(Collections.singletonList(null)), replies);
    }

    @Test
    public void openFileAndShareFileStartAChooserWithTheContentUri() {
        // openFile answers true and starts a chooser; the view intent sits inside its
        // EXTRA_INTENT.
        assertEquals(Collections.singletonList(Collections.singletonList(true)),
            DartSide.call(activity, "openFile", "path", file.getPath(), "mime", "text/plain"));
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(content, view.getData());
        assertEquals("text/plain", view.getType());
        // The flags are exactly the read grant: no write grant and nothing else.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        DartSide.call(activity, "shareFile", "path", file.getPath());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // Share sends the same content URI as EXTRA_STREAM with the catch-all type.
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fileOutsideTheRootsOrNoAppAreErrors() {
        // A path outside the provider's roots gets no content URI, so the reply's code is 'error'.
        assertEquals("error", DartSide.first(DartSide.call(activity, "openFile", "path", "/etc/hosts")));
        shadowOf(activity.getApplication()).checkActivities(true);
        // Activity checks on with nothing registered: no app takes the share, so the code is
        // 'no_app'.
        assertEquals("no_app", DartSide.first(DartSide.call(activity, "shareFile", "path", file.getPath())));
    }

    @Test
    public void saveToDownloadsCopiesIntoDownloadSpes() throws Exception {
        assertEquals(Arrays.asList(Collections.singletonList("Download/SPES/facture.txt")),
            DartSide.call(activity, "saveToDownloads", "path", file.getPath(), "name", "facture.txt", "mime", "text/plain"));
        // The copy is expected as row 1 of Downloads, the first row of this test's fresh data.
        Uri saved = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1");
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            // Reading back checks the bytes were copied, not only the row inserted.
            assertArrayEquals(BYTES, in.readAllBytes());
        }
    }
}
