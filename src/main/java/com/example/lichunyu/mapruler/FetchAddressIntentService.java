/*
 * Looks up a street address for the LatLng extra and reports it through the ResultReceiver extra,
 * running onHandleIntent on the IntentService's worker thread. The Geocoder is asked for at most
 * one match. Its address lines are joined with newlines and sent under the result-data key with
 * code 0. An empty answer or a lookup exception sends code 1 with a message instead. The caller
 * must put both extras on the intent before starting the service.
 */
package com.example.lichunyu.mapruler;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position and sends its text to the receiver given with it: result
 * code 0 with the address lines, or 1 with the reason none was found.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("com.example.mylocationdemo.RECEIVER");
        LatLng latLng = intent.getParcelableExtra("com.example.mylocationdemo.LATLNG_DATA_EXTRA");
        // Starts as the failure code 1; only the branch that finds an address sets it to 0.
        int resultCode = 1;
        String message;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                message = "No address found";
            } else {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                // getMaxAddressLineIndex is the last index, so the bound is inclusive: two lines
                // give indices 0 and 1 and the text "first\nsecond". With no lines it is -1, so
                // the text is empty but the code is still 0.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? "\n" : "").append(address.getAddressLine(i));
                }
                message = lines.toString();
                resultCode = 0;
            }
        } catch (IOException | IllegalArgumentException e) {
            message = "Address lookup failed: " + e.getMessage();
        }
        Bundle bundle = new Bundle();
        bundle.putString("com.example.mylocationdemo.RESULT_DATA_KEY", message);
        receiver.send(resultCode, bundle);
    }
}
