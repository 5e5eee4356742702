/*
 * Bridges platform channel traffic to Android. onMessage reads a key-event reply and forwards its
 * handled flag, while onMethodCall maps method names to intents and activity calls on the wrapped
 * activity. Most branches reply success right after starting an activity; pdfPages, pickFile and
 * getLocation pass the result object on for a later reply. Exceptions raised inside the dispatch
 * become error replies instead of escaping.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.example.spes_erp.MainActivity;
import com.example.spes_erp.MediaActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntentMethodHandler implements MessageHandler, MethodCallHandler {
    public final Object instance;

    public IntentMethodHandler(Object instance) {
        this.instance = instance;
    }

    @Override
    public void onMessage(Object message) {
        // In this role, instance must be another handler whose own instance is a
        // KeyEventResponder; anything else throws ClassCastException.
        IntentMethodHandler outer = (IntentMethodHandler) this.instance;
        boolean handled = false;
        // A null message or a JSON failure leaves handled false, so the responder still gets an
        // answer.
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponder) outer.instance).respond(handled);
    }

	@Override
	public void onMethodCall(MethodCallMessage call, MethodResultWrapper result) {
        int pageWidth;
        // This cast sits outside the try, so a non-MainActivity instance throws to the caller
        // instead of producing an error reply.
        MainActivity context = (MainActivity) this.instance;

		call.getClass();

		try {

			String key = call.method;
			// Switching on the hash and then checking equals routes each name; an unknown name, or
			// one that only shares a hash, breaks out to notImplemented.
			switch (key.hashCode()) {
				case -1894591216:
					if (key.equals("playMedia")) {
						Intent intent = new Intent(context, MediaActivity.class).putExtra("path", (String) call.argument("path")).putExtra("mime", (String) call.argument("mime")).putExtra("title", (String) call.argument("title"));
						context.startActivity(intent);
						result.success(true);
						return;
					}
					break;
				case -1582452229:
					if (key.equals("shareFile")) {
						File file = new File((String) call.argument("path"));
						// The provider authority is the package name plus ".files"; a path the
						// provider cannot map throws and is reported through the generic catch as
						// "error".
						Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
						String mime = (String) call.argument("mime");
						// The read-grant flag is set on both the inner intent and the chooser so
						// the chosen app can open the content URI.
						Intent intent = new Intent("android.intent.action.SEND").setType(mime != null ? mime : "*/*").putExtra("android.intent.extra.STREAM", uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
						result.success(true);
						return;
					}
					break;
				case -1263203643:
					if (key.equals("openUrl")) {
						Uri uri = Uri.parse((String) call.argument("url"));
						// A "tel" scheme opens the dialer with the number filled in, while any
						// other scheme is simply viewed.
						boolean isTel = ObjectUtils.equal(uri.getScheme(), "tel");
						Intent intent = new Intent(isTel ? "android.intent.action.DIAL" : "android.intent.action.VIEW", uri);
						context.startActivity(intent);
						result.success(true);
						return;
					}
					break;
				case -821636766:
					if (key.equals("openLocationSettings")) {
						context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
						result.success(true);
						return;
					}
					break;
				case -820636174:
					if (key.equals("pdfPages")) {
						File file = new File((String) call.argument("path"));
						Integer width = (Integer) call.argument("width");
						if (width != null) {
							pageWidth = width;
						} else {
							// 1240 is the page width used when the caller omits width.
							pageWidth = 1240;
						}
						
						// The render task receives the result and replies from its own thread, so
						// this branch returns without replying.
						Thread thread = new Thread(new PdfRenderTask(context, file, pageWidth, result));
						thread.start();
						return;
					}
					break;
				case -739839683:
					if (key.equals("pickFile")) {
						String mime = (String) call.argument("mime");
						if (mime != null) {
							key = mime;
						} else {
							key = "*/*";
						}
						context.pickFile(key, (String) call.argument("capture"), result);
						return;
					}
					break;
				case -505062682:
					if (key.equals("openFile")) {
						File file = new File((String) call.argument("path"));
						Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
						String mime = (String) call.argument("mime");
						if (mime != null) {
							key = mime;
						} else {
							key = "*/*";
						}
						Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, key).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
						
						result.success(true);
						return;
					}
					break;
				case -433515093:
					if (key.equals("cacheDir")) {
						result.success(context.getCacheDir().getAbsolutePath());
						return;
					}
					break;
				case -316023509:
					if (key.equals("getLocation")) {
						// The activity keeps the result and replies once a location or a failure
						// arrives.
						context.requestLocation(result);
						return;
					}
					break;
				case 2024307443:
					if (key.equals("saveToDownloads")) {
						File file = new File((String) call.argument("path"));
						String name = (String) call.argument("name");
						String mime = (String) call.argument("mime");
						if (mime != null) {
							key = mime;
						} else {
							key = "*/*";
						}
						// Whatever saveToDownloads returns is sent back as the success value.
						result.success(context.saveToDownloads(file, name, key));
						return;
					}
					break;
			}

			result.notImplemented();
		} catch (ActivityNotFoundException e) {
			result.error("no_app", "Aucune application pour ouvrir ce fichier ou ce lien", null);
		} catch (Exception e) {
			result.error("error", e.getMessage(), null);
		}
    }
}
