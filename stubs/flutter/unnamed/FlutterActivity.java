// Stand-in for the Flutter embedding's activity: no engine, no Dart; it keeps the method channels
// by name and calls the configure-engine hook from onCreate.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class FlutterActivity extends Activity {
    public final HashMap<String, ChannelContext> channels = new HashMap<String, ChannelContext>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine();
    }

    /** Where the app registers its channel handlers. */
    public void configureFlutterEngine() {
    }

    /** The channel of that name, made on first use. */
    public final ChannelContext channel(String name) {
        return channels.computeIfAbsent(name, ChannelContext::new);
    }
}
