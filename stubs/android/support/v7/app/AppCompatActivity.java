// Stand-in for the support library's AppCompatActivity, which Maven Central does not serve:
// a plain Activity, since the app calls no member of its own.
package android.support.v7.app;

import android.app.Activity;

/**
 * This stub adds nothing to Activity, unlike the real class, which adds compat action bar support.
 */
public class AppCompatActivity extends Activity
{
}
