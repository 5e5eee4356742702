/*
 * Bridges a Flutter screen to native Android features through one method channel: picking or
 * capturing a file and returning its name and bytes, finding the device location behind a
 * permission prompt, rendering PDF pages to PNG, and copying a file into Downloads/SPES.
 * Asynchronous work keeps the caller's result in a field until the system calls back. pickFile
 * stores pendingResult and captureFile, and onActivityResult reads both. requestLocation stores
 * pendingPermissionResult for onRequestPermissionsResult, which then continues into fetchLocation.
 * A new request answers the older pending one with an error before replacing it.
 */
package com.example.spes_erp;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import unnamed.BooleanHolder;
import unnamed.FileOperationException;
import unnamed.FlutterActivity;
import unnamed.IntentMethodHandler;
import unnamed.LocationTimeout;
import unnamed.LocationUpdateListener;
import unnamed.MethodResultWrapper;

public final class MainActivity extends FlutterActivity {
    public static final int NONE = 0;
    /**
     * Request code tagging the picker or capture activity; onActivityResult ignores results
     * carrying any other code.
     */
    public final int requestCode = 4101;
    /**
     * Request code for the location permission dialog, checked in onRequestPermissionsResult.
     */
    public final int locationPermissionCode = 4102;
    /**
     * Channel result of the one file pick in flight; onActivityResult takes it and clears it so it
     * is answered once.
     */
    public MethodResultWrapper pendingResult;
    /**
     * Channel result waiting on the permission dialog; cleared when onRequestPermissionsResult
     * handles it.
     */
    public MethodResultWrapper pendingPermissionResult;
    /**
     * Cache file the camera writes into; set only for an image capture, then read and deleted by
     * onActivityResult.
     */
    public File captureFile;
    public static final String CHANNEL = "com.example.spes_erp/native";

    @Override
    public void configureFlutterEngine() {
        // Installs the handler on the channel named by CHANNEL; the handler is constructed with
        // this activity.
        channel(CHANNEL).handler = new IntentMethodHandler(this);
    }

    /**
     * Answers with a map of three doubles; accuracy, a float in Location, is widened so all values
     * share one type.
     */
    public static final void sendLocation(MethodResultWrapper r, Location loc) {
        r.success(MapsKt.mapOf(new Pair("lat", loc.getLatitude()),
                new Pair("lon", loc.getLongitude()),
                new Pair("accuracy", (double) loc.getAccuracy())));
    }

    // Rend les pages d'un PDF (60 au plus) en PNG de la largeur demandée.
    public static ArrayList<byte[]> renderPdfPages(File file, int width) throws Exception {
        // Each entry is one page's PNG bytes, in page order.
        ArrayList<byte[]> pages = new ArrayList<byte[]>();
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            // Pages past the sixtieth are left out, so a 200-page file yields 60 images.
            int count = Math.min(renderer.getPageCount(), 60);
            for (int index = 0; index < count; index++) {
                try (PdfRenderer.Page page = renderer.openPage(index)) {
                    // A float keeps the height ratio from integer truncation: width 1080 on a 612
                    // by 792 page gives 1080*792/612 = 1397.6, stored as 1397.
                    float scale = width;
                    Bitmap bitmap = Bitmap.createBitmap(width,
                        (int) (scale * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    // The bitmap starts as white, so areas the page leaves unpainted come out
                    // white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // The bitmap is freed as soon as it is encoded, so only one page's pixels are
                    // held at a time.
                    bitmap.recycle();
                    pages.add(baos.toByteArray());
                }
            }
        }
        return pages;
    }

    public final void requestLocation(MethodResultWrapper result) {
        // Either permission is enough; coarse alone still reaches fetchLocation.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            fetchLocation(result);
            return;
        }
        // Only one permission request is tracked, so an earlier caller is failed rather than left
        // unanswered.
        if (pendingPermissionResult != null) {
            pendingPermissionResult.error("denied", "Remplacé par une nouvelle demande", null);
        }
        pendingPermissionResult = result;
        requestPermissions(
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                         Manifest.permission.ACCESS_COARSE_LOCATION},
            locationPermissionCode
        );
    }

    // Ouvre la caméra / l'enregistreur si une capture est demandée, sinon le sélecteur de fichiers.
    public final void pickFile(String accept, String capture, MethodResultWrapper result) {
        // Only one pick is tracked; the earlier caller gets a 'cancelled' error before being
        // replaced.
        if (pendingResult != null) {
            pendingResult.error("cancelled", "Remplac\u00e9 par un nouveau choix", null);
        }
        pendingResult = result;
        // Cleared so a gallery pick never returns an older capture file.
        captureFile = null;
        ArrayList<String> types = new ArrayList<String>();
        for (String t : StringsKt.split(accept, new String[]{","}, false, 0)) {
            types.add(StringsKt.trim(t).toString());
        }
        // Premier type MIME de la liste, sinon tous les types.
        String mime = null;
        for (String t : types) {
            if (StringsKt.contains(t, "/", false)) {
                mime = t;
                break;
            }
        }
        if (mime == null) mime = "*/*";
        Intent intent;
        // Any non-null capture value selects a recorder, chosen by the MIME family of the first
        // type.
        if (capture != null && mime.startsWith("image")) {
            // The camera app writes into a cache file handed over through the FileProvider
            // authority packageName.files, with read and write grants so it can open that URI.
            File file = captureFile = new File(getCacheDir(), "capture-" + System.currentTimeMillis() + ".jpg");
            intent = new Intent("android.media.action.IMAGE_CAPTURE")
                .putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".files", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (capture != null && mime.startsWith("video")) {
            // Video length is limited to 180 seconds through the duration extra; no output file is
            // given, so the result comes back as a URI in data.
            intent = new Intent("android.media.action.VIDEO_CAPTURE")
                .putExtra("android.intent.extra.durationLimit", 180);
        } else if (capture != null && mime.startsWith("audio")) {
            intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT")
                .addCategory("android.intent.category.OPENABLE")
                .setType(!StringsKt.contains(accept, ",", false) ? mime : "*/*");
            ArrayList<String> mimeTypes = new ArrayList<String>();
            for (String t : types) {
                if (StringsKt.contains(t, "/", false)) mimeTypes.add(t);
            }
            String[] extraTypes = mimeTypes.toArray(new String[0]);
            // A single MIME type is already carried by setType, so the extra is only added for two
            // or more.
            if (extraTypes.length > 1) {
                intent.putExtra("android.intent.extra.MIME_TYPES", extraTypes);
            }
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Falls back to a plain picker when no app handles the intent; clearing captureFile
            // makes the result read from the returned URI.
            captureFile = null;
            startActivityForResult(new Intent("android.intent.action.GET_CONTENT")
                .addCategory("android.intent.category.OPENABLE").setType(mime), requestCode);
        }
    }

    public final void fetchLocation(final MethodResultWrapper result) {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled;
        // isLocationEnabled exists from API 28; earlier versions count location as on when GPS or
        // network is enabled.
        if (Build.VERSION.SDK_INT >= 28) {
            enabled = lm.isLocationEnabled();
        } else {
            enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (!enabled) {
            result.error("disabled", "Localisation désactivée", null);
            return;
        }
        // Fournisseurs ACTIVÉS seulement.
        ArrayList<String> providers = new ArrayList<String>();
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            boolean on = false;
            // A provider whose query throws is treated as disabled.
            try { on = lm.isProviderEnabled(p); } catch (Exception ignored) { }
            if (on) providers.add(p);
        }
        // PASSIVE_PROVIDER : consulté en plus pour la dernière position connue.
        ArrayList<String> reg = new ArrayList<String>(providers);
        // Passive is added only for the last-known lookup and is never registered for updates
        // below.
        reg.add(LocationManager.PASSIVE_PROVIDER);
        // 1) Dernière position connue
        Location best = null;
        for (String p : reg) {
            Location c = null;
            try { c = lm.getLastKnownLocation(p); } catch (Exception ignored) { }
            // The newest fix wins regardless of provider or accuracy: a GPS fix 10 min old and a
            // network fix 2 min old picks network.
            if (c != null
                && (best == null
                    || c.getTime() > best.getTime())) {
                best = c;
            }
        }
        // 2) Fraîche de moins de 5 min -> retour immédiat (pas d'attente).
        if (best != null && (System.currentTimeMillis() - best.getTime()) < 5 * 60 * 1000L) {
            sendLocation(result, best);
            return;
        }
        // Aucun fournisseur actif : dernière position connue, sinon 'disabled'.
        if (providers.isEmpty()) {
            if (best != null) {
                sendLocation(result, best);
            } else {
                result.error("disabled", "Localisation désactivée", null);
            }
            return;
        }
        // The stale best fix is kept for the timeout task to use.
        final Location fallback = best;
        // The same flag object, manager and result are passed to both the listener and the timeout
        // task.
        final BooleanHolder done = new BooleanHolder();
        final LocationUpdateListener listener = new LocationUpdateListener(done, lm, result);
        for (String p : providers) {
            // Zero interval and distance ask for every update, with callbacks on the main looper.
            lm.requestLocationUpdates(p, 0L, 0f, listener, Looper.getMainLooper());
        }
        // 4) Timeout 20 s -> meilleure position dispo, sinon 'disabled'.
        new Handler(Looper.getMainLooper()).postDelayed(new LocationTimeout(done, lm, listener, fallback, result), 20000L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no pick pending, are passed over.
        if (requestCode != this.requestCode || pendingResult == null) return;
        final MethodResultWrapper result = pendingResult;
        pendingResult = null;
        // A cancelled picker answers with null, not an error.
        if (resultCode != Activity.RESULT_OK) {
            result.success(null);
            return;
        }
        try {
            File cap = captureFile;
            // An image capture reads the cache file and deletes it; the name is the generated
            // capture-<millis>.jpg.
            if (cap != null) {
                captureFile = null;
                Map out = MapsKt.mapOf(new Pair("name", cap.getName()), new Pair("bytes", FilesKt.readBytes(cap)));
                cap.delete();
                result.success(out);
                return;
            }
            Uri uri = data == null ? null : data.getData();
            if (uri == null) { result.success(null); return; }
            // Default name when the provider gives no display name.
            String nom = "fichier";
            try (Cursor c = getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) nom = c.getString(0);
            }
            // openInputStream may return null; that case answers null, like a missing URI.
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) { result.success(null); return; }
            byte[] bytes;
            try (InputStream input = in) {
                // available() is only a size hint; the buffer grows as copyTo writes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    Math.max(8192, input.available()));
                ByteStreamsKt.copyTo(input, baos, 8192);
                bytes = baos.toByteArray();
            }
            result.success(MapsKt.mapOf(new Pair("name", nom), new Pair("bytes", bytes)));
        } catch (Exception e) {
            // Any query or read failure reaches the caller as an 'error' result with the exception
            // message.
            result.error("error", e.getMessage(), null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or a dialog with no waiting caller, are ignored.
        if (requestCode != this.locationPermissionCode || pendingPermissionResult == null) return;
        final MethodResultWrapper result = pendingPermissionResult;
        pendingPermissionResult = null;
        boolean granted = false;
        // Any granted entry is enough, since fine and coarse were asked together; an empty array,
        // as on an interrupted dialog, counts as denied.
        for (int r : grantResults) if (r == PackageManager.PERMISSION_GRANTED) { granted = true; break; }
        if (!granted) {
            result.error("denied", "Autorisation de localisation refusée", null);
            return;
        }
        fetchLocation(result);
    }

    // Copie le fichier dans Download/SPES et renvoie son chemin.
    public final String saveToDownloads(File src, String name, String mime) throws Exception {
        // From API 29 the file goes through MediaStore into the shared Downloads/SPES folder, and
        // the returned path is relative, not absolute.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Downloads.DISPLAY_NAME, name);
            cv.put(MediaStore.Downloads.MIME_TYPE, mime);
            cv.put(MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/SPES");
            android.net.Uri uri = getContentResolver().insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
            if (uri == null) throw new Exception("Enregistrement impossible");
            java.io.OutputStream os = getContentResolver().openOutputStream(uri);
            if (os != null) {
                // Both streams are closed after the 8 KB buffered copy.
                try (OutputStream out = os; FileInputStream in = new FileInputStream(src)) {
                    ByteStreamsKt.copyTo(in, out, 8192);
                }
            }
            return Environment.DIRECTORY_DOWNLOADS + "/SPES/" + name;
        } else {
            // Before API 29 the target is the app-specific Downloads/SPES directory, and the
            // absolute path is returned.
            File dir = new File(
                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "SPES");
            dir.mkdirs();
            File dst = new File(dir, name);
            if (!src.exists()) {
                throw new FileOperationException(src, null, "The source file doesn't exist.");
            }
            // An existing file of the same name is replaced.
            if (dst.exists() && !dst.delete()) {
                throw new FileOperationException(src, dst, "Tried to overwrite the destination, but failed to delete it.");
            }
            if (!src.isDirectory()) {
                File parent = dst.getParentFile();
                if (parent != null) parent.mkdirs();
                try (FileInputStream in = new FileInputStream(src);
                     FileOutputStream out = new FileOutputStream(dst)) {
                    ByteStreamsKt.copyTo(in, out, 8192);
                }
                return dst.getAbsolutePath();
            }
            if (!dst.mkdirs()) {
                throw new FileOperationException(src, dst, "Failed to create target directory.");
            }
            return dst.getAbsolutePath();
        }
    }
}
