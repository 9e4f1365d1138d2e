package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which starts the Crashlytics kit, since the crash-report service can't be
 * had here. Starting kits does nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
