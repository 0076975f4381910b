/*
 * Shows the activity_finish layout and nothing else. No extras are read and no listeners are set.
 */
package com.evnevio.finish;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.telegram.messenger.R;

public class FinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_finish);
    }
}
