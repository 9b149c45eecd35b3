/*
 * Fills an about screen: it shows the installed package's version name prefixed with "v" and makes
 * the links in four credit and info text views respond to taps. onStart logs a page view whenever
 * the screen becomes visible.
 */
package com.garsano.birthdaycake;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

public class Info extends BirthdayCakeActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        //Set current version
        try {
            PackageManager manager = this.getPackageManager();
            // Any failure in the lookup is caught and logged, leaving the version view with
            // whatever text the layout gives it, and the screen still loads.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.infoVersion)).setText("v" + info.versionName);
        } catch (Exception e) {
            Log.e("BirthdayCake", "Couldn't find package information in PackageManager", e);
        }

        //Set up links
        ((TextView) findViewById(R.id.infoTxtCreditsDevelopment)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.infoTxtCreditsDesign)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.infoTxtCreditsTypography)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.infoText)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker.trackPageView("/Info");
    }
}
