/*
 * Shows a fixed end-of-life screen from a layout resource, with the base context wrapped by
 * Calligraphy so views inflated here get its font handling.
 */
package com.velvera.android.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class EndOfLifeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.end_of_life_layout);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens at context attachment, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
