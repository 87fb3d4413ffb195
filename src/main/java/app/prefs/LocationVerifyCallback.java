package app.prefs;

import android.location.Location;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.LocationActivity;
import com.fenravan.rfd.model.location.City;

import app.rfd.response.LocationHandler;

/**
 * Receives the result of verifying a detected location and hands the resulting city
 * (or an error) to the {@link LocationActivity}.
 */
public class LocationVerifyCallback implements LocationHandler.LocationListener {

    /**
     * Its coordinates, not the response's, go into the City.
     */
    public final LocationActivity activity;
    public final Location location;

    /**
     * @param activity The Activity that receives the result
     * @param location The user's current location
     */
    public LocationVerifyCallback(LocationActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    /**
     * The detecting flag is cleared first; the user gets a toast instead of a city.
     */
    @Override
    public void onError(Exception error) {

        // Tell app we are done detecting
        activity.setDetecting(false);

        // Notify user
        activity.showToast(activity.getString(R.string.location_verify_error));
    }

    @Override
    public void onLocation(com.fenravan.rfdapilib.rfd.model.Location l) {
        // Name joins city and province code, e.g. "Toronto" and "ON" give "Toronto, ON"; the slug
        // comes from the response.
        City city = new City(l.getCity() + ", " + l.getProvinceCode(),
                location.getLatitude(),
                location.getLongitude(),
                l.getSlug());
        // Pass the verified city to the activity
        LocationActivity.finishWithCity(activity, city);
    }
}
