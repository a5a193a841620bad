/*
 * Pins the activity's screen to its current orientation and later lets it follow the system again.
 * lockOrientation reads the configuration orientation and the display rotation to choose between
 * normal and reversed landscape or portrait, and releaseOrientation undoes this by requesting an
 * unspecified orientation.
 */
package pl.tellavel.hapcan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class HapcanDevice
{

    /** Blokada orientacji ekranu */
    public static void lockOrientation(Activity context)
    {
        // A null activity makes the call do nothing.
        if(context != null)
        {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            int rotation = display.getRotation();
            int orientation = context.getResources().getConfiguration().orientation;

            // Only landscape and portrait are handled; any other configuration value leaves the
            // requested orientation unchanged.
            switch (orientation)
            {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // Rotation 0 or 90 in landscape maps to normal landscape; 180 or 270 means the
                    // device is turned the other way, so reverse landscape keeps the picture where
                    // it is.
                    if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    {
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    else
                    {
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    // In portrait, rotation 0 or 270 counts as upright, while 90 or 180 selects
                    // reverse portrait.
                    if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else
                    {
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                    break;
            }
        }
    }

    /** Zwolnienie blokady orientacji (powrót do ustawień systemowych) */
    public static void releaseOrientation(Activity context)
    {
        if(context != null)
        {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
