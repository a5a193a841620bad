/*
 * Checks that HapcanDevice.lockOrientation pins an activity's requested orientation to match the
 * current screen configuration and display rotation, and that releaseOrientation sets it back to
 * unspecified. The helper zablokuj sets qualifiers and the display rotation first, then builds a
 * fresh MainActivity and locks it, so each case starts from its own configuration. The test covers
 * all four rotation and orientation pairs. It ends by passing null to both methods.
 */
package pl.tellavel.hapcan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class HapcanDeviceTest
{
    private MainActivity zablokuj(String qualifiers, int rotation)
    {
        // The qualifiers must be set before the activity is built so its configuration reports
        // land or port; the rotation then decides between normal and reverse.
        RuntimeEnvironment.setQualifiers(qualifiers);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        HapcanDevice.lockOrientation(a);
        return a;
    }

    @Test
    public void locksCurrentOrientationAndReleasesIt()
    {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                zablokuj("land", Surface.ROTATION_90).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                zablokuj("land", Surface.ROTATION_270).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                zablokuj("port", Surface.ROTATION_0).getRequestedOrientation());
        // This activity is kept so that release is checked on one known to be locked.
        MainActivity a = zablokuj("port", Surface.ROTATION_180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, a.getRequestedOrientation());

        HapcanDevice.releaseOrientation(a);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
        // No assertion follows, so these lines pass only if null input does not throw.
        HapcanDevice.lockOrientation(null);
        HapcanDevice.releaseOrientation(null);
    }
}
