// Stand-in for the Cast framework's expanded-controller screen (the Cast SDK is not served here):
// a plain activity; it shows no remote media controls.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
