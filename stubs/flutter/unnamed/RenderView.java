// Stand-in for the Flutter embedding's render view: a plain View that renders nothing and tells
// whether the engine renders in software.
package unnamed;

import android.content.Context;
import android.view.View;

public final class RenderView extends View {
    public final Renderer renderer = new Renderer();

    public RenderView(Context context) {
        super(context);
    }

    public static final class Renderer {
        public final Engine engine = new Engine();
    }

    public static final class Engine {
        public final Jni jni = new Jni();
    }

    public static final class Jni {
        public boolean softwareRendering;

        public boolean getIsSoftwareRenderingEnabled() {
            return softwareRendering;
        }
    }
}
