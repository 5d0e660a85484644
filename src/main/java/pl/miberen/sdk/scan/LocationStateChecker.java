/*
 * Guards scan start on Android 6 (API 23) and later: ensureLocationAvailable throws
 * MissingLocationPermissionException when neither coarse nor fine location permission is granted,
 * and otherwise LocationDisabledException when neither the network nor the GPS provider is
 * enabled. On older versions both checks pass.
 */
package pl.miberen.sdk.scan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import pl.miberen.sdk.exceptions.LocationDisabledException;
import pl.miberen.sdk.exceptions.MissingLocationPermissionException;

class LocationStateChecker {
    private final LocationManager locationManager;
    private Context context;

    LocationStateChecker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean isLocationDisabled() {
        return isMarshmallowOrNewer() && !isLocationProviderEnabled();
    }

    private boolean isLocationProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isPermissionMissing() {
        return isMarshmallowOrNewer()
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    void ensureLocationAvailable() {
        // Permission is checked first, so when both problems exist the caller sees the permission
        // exception.
        if (isPermissionMissing()) {
            throw new MissingLocationPermissionException();
        }
        if (isLocationDisabled()) {
            throw new LocationDisabledException();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        // Below API 23 permissions count as granted, which also keeps checkSelfPermission, added
        // in API 23, from being called there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
