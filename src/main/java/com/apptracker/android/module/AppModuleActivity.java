package com.apptracker.android.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The full-screen activity a module shows its ad in; the module lays out its views once the
 * activity is created.
 */
public class AppModuleActivity extends Activity {
    /**
     * Only one module is held at a time, so a second launch before onCreate replaces the first.
     */
    private static AdModule module;

    public static void launch(Context context, AdModule adModule, AdConfig adConfig) {
        module = adModule;
        Intent intent = new Intent(context, AppModuleActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module lays out its views here, so launch must have stored it first.
        module.attachActivity(this);
    }

    public void finishAd() {
        finish();
    }
}
