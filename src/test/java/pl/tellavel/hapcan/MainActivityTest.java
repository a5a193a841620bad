/*
 * Drives MainActivity end to end under Robolectric: wyslij types an address into etAdres and
 * clicks btnTest, and the tests check what reaches a loopback socket and which toast appears.
 * Because the background step runs during the click while the post-execute step waits for the main
 * looper, a test sees the in-progress state (dialog showing, orientation locked) before idling and
 * the finished state after. One test listens on port 1001 and compares the exact bytes received.
 * The other opens no listener and expects the error toast.
 */
package pl.tellavel.hapcan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Before
    public void setUp()
    {
        // doInBackground runs at once on the click; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity wyslij(String adres)
    {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etAdres)).setText(adres);
        a.findViewById(R.id.btnTest).performClick();
        return a;
    }

    @Test
    public void sendsFrameToListener() throws Exception
    {
        // The server is opened before the click, so the connection made during the click completes
        // into the backlog even though accept is called only later.
        try (ServerSocket server = new ServerSocket(1001, 1, InetAddress.getLoopbackAddress()))
        {
            MainActivity a = wyslij("127.0.0.1");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The default test display is portrait at rotation 0, so the lock taken while sending
            // reads as PORTRAIT.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

            // Idling runs the queued post-execute step, whose effects the assertions after the
            // socket block check.
            shadowOf(Looper.getMainLooper()).idle();
            // readAllBytes returns only at end of stream, so this comparison also requires the app
            // to have closed its side after writing.
            try (Socket s = server.accept())
            {
                assertArrayEquals(new byte[] {(byte) 0xAA, 0x30, 0x10, 0x03, 0x01, (byte) 0xFF, (byte) 0xFF, 0x05,
                        (byte) 0xFD, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x41, (byte) 0xA5},
                        s.getInputStream().readAllBytes());
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
            assertEquals("Wys\u0142ano ramk\u0119", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void reportsErrorWhenNothingListens()
    {
        // No server is opened here, so the connection attempt fails and the toast carries the
        // exception's "Connection refused" message.
        wyslij("127.0.0.1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B\u0142\u0105d wysy\u0142ania ramki: Connection refused", ShadowToast.getTextOfLatestToast());
    }
}
