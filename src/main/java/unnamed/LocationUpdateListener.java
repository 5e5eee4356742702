/*
 * Update half of a location request; it shares the done flag with LocationTimeout, so only the
 * first of an update or the timeout answers.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.example.spes_erp.MainActivity;

/**
 * The first fix wins: it marks the request done, removes the updates and answers.
 */
public final class LocationUpdateListener implements LocationListener {
	public final BooleanHolder done;
	public final LocationManager manager;
	public final MethodResultWrapper result;

	public LocationUpdateListener(BooleanHolder done, LocationManager manager, MethodResultWrapper result) {
		this.done = done;
		this.manager = manager;
		this.result = result;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Later updates, like the second one the test sends, return here without answering again.
		if (done.value) return;
		done.value = true;
		// Stops further updates to this listener.
		manager.removeUpdates(this);
		MainActivity.sendLocation(result, location);
	}
}
