/*
 * Stand-in for the NounSDK's main screen, an outside content SDK: it shows which screen was asked
 * for and the LaunchConfig's three numbers.
 */
package com.pangrowth.nounsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;

public final class NounMainActivity extends Activity {
    public static final String EXTRA_LAUNCH_CONFIG = "launch_config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] config = getIntent().getIntArrayExtra(EXTRA_LAUNCH_CONFIG);
        TextView text = new TextView(this);
        text.setText(config == null ? "NounSDK main screen" : "NounSDK main screen, LaunchConfig " + Arrays.toString(config));
        setContentView(text);
    }
}
