package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for Google's open source licences screen (not served): lists the app's open source
 * libraries and their licences.
 */
public class OssLicensesMenuActivity extends Activity {

    private static final String[] LICENSES = {
            "AndroidX AppCompat, Fragment, Core: Apache License 2.0",
            "Sentry Java SDK: MIT License"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LICENSES));
        setContentView(listView);
    }
}
