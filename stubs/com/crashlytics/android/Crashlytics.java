package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, since the crash-report service can't be had here. It is only
 * handed to Fabric.with, which does nothing.
 */
public class Crashlytics {
}
