/*
 * Reports whether Google Play services can be used on the device. Only ConnectionResult.SUCCESS
 * gives true; every other status code gives false.
 */
package com.telrenix.preagi.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleLoginUtil {
  public static boolean isGooglePlayServicesAvailable(Context context) {
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
    if (resultCode != ConnectionResult.SUCCESS) {
      return false;
    }
    return true;
  }
}
