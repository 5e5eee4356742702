/*
 * Host that attaches platform views and creates them from parameters.
 */
package unnamed;

import android.content.Context;

public interface PlatformViewHost {
	void attach(PlatformView view);
	void create(Context context, PlatformViewCreateParams params, PlatformView view);
}
