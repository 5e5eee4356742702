package unnamed;

import android.content.Context;

/**
 * Callback pair for attaching and creating a platform view.
 */
public interface PlatformViewHost {
	void attach(PlatformView view_app);
	void create(Context context, PlatformViewCreateParams arch, PlatformView view_app);
}
