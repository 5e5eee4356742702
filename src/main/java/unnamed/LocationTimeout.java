/*
 * Timeout half of a location request; it shares the done flag with LocationUpdateListener, so only
 * the first of the two answers.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.example.spes_erp.MainActivity;

/**
 * Runs when no update came in time: the stale fix answers, else 'disabled'. Nothing happens when
 * an update already answered.
 */
public final class LocationTimeout implements Runnable {
	public final BooleanHolder done;
	public final LocationManager manager;
	public final LocationUpdateListener listener;
	public final Location fallback;
	public final MethodResultWrapper result;

	public LocationTimeout(BooleanHolder done, LocationManager manager, LocationUpdateListener listener,
			Location fallback, MethodResultWrapper result) {
		this.done = done;
		this.manager = manager;
		this.listener = listener;
		this.fallback = fallback;
		this.result = result;
	}

	@Override
	public final void run() {
		if (done.value) return;
		// Set before answering, so an update arriving later finds done and returns.
		done.value = true;
		// Unregisters the listener, which never removed itself because no update came.
		manager.removeUpdates(listener);
		if (fallback != null) {
			MainActivity.sendLocation(result, fallback);
		} else {
			result.error("disabled", "Localisation désactivée", null);
		}
	}
}
