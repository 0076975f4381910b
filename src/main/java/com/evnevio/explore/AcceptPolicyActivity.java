/*
 * Shows a screen built only from the activity_accept_policy layout; it reads no intent data and
 * wires no listeners.
 */
package com.evnevio.explore;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.telegram.messenger.R;

public class AcceptPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accept_policy);
    }



}
