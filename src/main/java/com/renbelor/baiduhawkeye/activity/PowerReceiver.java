package com.renbelor.baiduhawkeye.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbelor.baiduhawkeye.fragment.TrackUploadFragment;

/**
 * Registered by TrackUploadFragment while the trace runs: holds the fragment's wake lock while the
 * screen is off, so the device keeps gathering points, and lets it go when the screen comes on.
 */
public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TrackUploadFragment.wakeLock == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (!TrackUploadFragment.wakeLock.isHeld()) {
                TrackUploadFragment.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (TrackUploadFragment.wakeLock.isHeld()) {
                TrackUploadFragment.wakeLock.release();
            }
        }
    }
}
