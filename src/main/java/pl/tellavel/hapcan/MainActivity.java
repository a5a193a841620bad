/*
 * Sends one fixed frame over TCP to an address the user types, then reports the outcome in a
 * toast. The button handler starts a WyslijRamkeClass task. Its onPreExecute locks the orientation
 * and shows a blocking progress dialog on the UI thread. doInBackground opens the socket, fills in
 * the checksum byte and writes the frame. onPostExecute closes the dialog, unlocks the orientation
 * and shows either a success message or the collected error text.
 */
package pl.tellavel.hapcan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class MainActivity extends AppCompatActivity
{
    private EditText m_etAdres;
    private Button m_btnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        m_etAdres = findViewById(R.id.etAdres);
        m_btnTest = findViewById(R.id.btnTest);

        m_btnTest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The activity is passed for the dialog because a dialog needs a window, and the
                // application context is passed separately; the address is read once, at click
                // time.
                WyslijRamkeClass w = new WyslijRamkeClass(MainActivity.this, getApplicationContext(), m_etAdres.getText().toString());
                w.execute();
            }
        });
    }

    public class WyslijRamkeClass extends AsyncTask<String, Void, String>
    {
        Context m_contextThis;
        Context m_context;
        String m_adres;
        ProgressDialog m_progressDialog;
        /**
         * Error text is written by the background thread and read in onPostExecute; an empty
         * buffer means the send succeeded.
         */
        StringBuffer m_blad;

        public WyslijRamkeClass(Context contextThis, Context context, String adres)
        {
            m_contextThis = contextThis;
            m_context = context;
            m_blad = new StringBuffer();
            m_adres = adres;
        }

        @Override
        protected void onPreExecute()
        {
            // Locking the orientation while the dialog is shown keeps a rotation from recreating
            // the activity mid-send, which would leave the dialog attached to a destroyed window.
            HapcanDevice.lockOrientation(MainActivity.this);
            m_progressDialog = new ProgressDialog(m_contextThis);
            m_progressDialog.setTitle("Wysyłanie ramki");
            m_progressDialog.setMessage("Proszę czekać...");
            m_progressDialog.setCancelable(false);
            m_progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Port 1001 is fixed, and try-with-resources closes the socket whether the write
            // succeeds or fails; connection and write errors both end up in the catch.
            try (Socket s = new Socket(m_adres, 1001))
            {
                OutputStream out = s.getOutputStream();

                //      AA 30 10 03 01 FF    FF 05 FD 00 FF  FF  FF 00 A5
                byte[] t = {(byte)0xAA, (byte)0x30, (byte)0x10, (byte)0x03, (byte) 0x01, (byte)0xFF, (byte)0xFF, (byte)0x05,    (byte)0xFD, (byte)0x00,  (byte)0xFF, (byte)0xFF, (byte)0xFF,  (byte)0x00, (byte)0xA5         };

                // Adds the bytes at indices 1 through 12 of the 15-byte frame into index 13,
                // leaving out the first and last bytes. Index 13 starts at zero, so it ends up
                // holding only this sum, and byte addition wraps so only the low eight bits
                // remain.
                for(int i = 1; i < t.length-2;i++)
                {
                    t[t.length-2] += t[i];
                }
                t[t.length - 2] &= 0xFF;    // Suma kontrolna

                out.write(t);
                out.flush();
            }
            catch (IOException e)
            {
                m_blad.append("Błąd wysyłania ramki: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread after doInBackground, so the dialog is dismissed and the lock
            // released whether or not sending failed.
            m_progressDialog.dismiss();
            HapcanDevice.releaseOrientation(MainActivity.this);

            if(m_blad.length() == 0)
                Toast.makeText(getApplicationContext(), "Wysłano ramkę", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), m_blad.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
