package com.solmenix.fantasy.psl.app;

import android.app.Application;

/**
 * The app's Application, named in the manifest. It keeps itself in a static field so code without a
 * Context of its own (PreferenceManager, Utils.showToast) can reach the application context.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    /**
     * synchronized covers only the read of the field.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
