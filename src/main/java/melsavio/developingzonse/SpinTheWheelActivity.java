/*
 * Shows a banner ad and a prize wheel when a network connection is present, and spins the wheel
 * when the button is pressed. When the wheel stops, it shows an interstitial ad followed by a
 * dialog naming the item landed on. Claiming posts the device's ANDROID_ID with that item as
 * points through WalletUpdateAsyncTask, which reports the outcome in a toast. Ad unit ids come
 * from the shared preference keys "interstitial1" and "banner1", so they must be stored before
 * this screen opens. Without a connection, the wheel, the button and the ads are never set up.
 */
package melsavio.developingzonse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Random;

public class SpinTheWheelActivity extends AppCompatActivity implements SpinningWheelView.OnRotationListener<String> {

    /**
     * Stays null when no network was found in onCreate.
     */
    private SpinningWheelView wheelView;

    private InterstitialAd interstitialAd;

    private ProgressDialog progressDialog;


    private String deviceID;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_the_wheel);

        deviceID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedpref_name),MODE_PRIVATE);
        // An empty string is used when the key is absent.
        interstitialAdUnit = sharedPreferences.getString("interstitial1","");

        bannerAd = sharedPreferences.getString("banner1","");

        // The connection is checked only once; all ad and wheel setup sits inside this branch.
        if (isNetworkAvailable()){
            //Banner Ad
            View bannerAdView = findViewById(R.id.bannerAdAdView);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAd);
            ((RelativeLayout) bannerAdView).addView(adView);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            wheelView = findViewById(R.id.wheel);
            // The wheel entries come from this array resource, and the entry it stops on is later
            // sent as the point amount.
            wheelView.setItems(R.array.dummynew);
            // Start listening when it's done spinning
            wheelView.setOnRotationListener(this);
            final Button rotate = findViewById(R.id.rotate);
            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three values go to SpinningWheelView.rotate; only the middle one varies,
                    // drawn from randomNumber in the range 1 to 10000.
                    int degrees = 70;
                    int luckyNumber = randomNumber();
                    long duration = 20;
                    wheelView.rotate(degrees, luckyNumber, duration);
                }
            });
        }else {
            Toast.makeText(this,"Please On Your Internet Connection and Open App again",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Set in onCreate and read in onStopRotation, which can only run after a spin.
     */
    private String interstitialAdUnit;
    String bannerAd;

    AdView adView;
    AdRequest adRequest;
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network; a network that exists but is not connected also
        // counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onRotation() {
        // Only logs; nothing else happens while the wheel turns.
        Log.d("XXXX","On Rotation");
    }

    // Called with the item the wheel stopped on
    @Override
    public void onStopRotation(final String item) {
        //Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnit);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads; closing it leads to onAdClosed.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load goes straight to the prize dialog, so the prize is offered whether
                // or not an ad was shown.
                onAdClosed();
            }

            @Override
            public void onAdClosed() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SpinTheWheelActivity.this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.app_name));
                // item is the wheel entry text; for example, "50" gives "Congratulation! Your Won
                // 50 Points".
                builder.setMessage("Congratulation! Your Won "+item+" Points");
                builder.setPositiveButton("Claim!!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WalletUpdateAsyncTask walletUpdateAsyncTask = new WalletUpdateAsyncTask();
                        // The dialog cannot be cancelled, so Claim is the only way out, and it
                        // always starts the wallet update.
                        walletUpdateAsyncTask.execute(deviceID,item);
                    }
                });
                builder.create().show();
            }
        });
    }
    public int randomNumber() {
        // nextInt(10000) gives 0 to 9999, and the +1 shifts the range to 1 to 10000.
        return new Random().nextInt((10000 - 1) + 1)+1;
    }




    /**
     * Sends the claim as the form fields deviceID and points. The shared progressDialog is shown
     * before the request and dismissed after it.
     */
    @SuppressLint("StaticFieldLeak")
    class WalletUpdateAsyncTask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SpinTheWheelActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Adding Your Points...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder stringBuilder = new StringBuilder();
            // Stays empty if encoding fails, and then an empty body is posted.
            String data = "";
            String deviceid = strings[0];
            String points = strings[1];

            try {
                data = URLEncoder.encode("deviceID","UTF-8") + "=" + URLEncoder.encode(deviceid,"UTF-8") + "&" +
                        URLEncoder.encode("points","UTF-8") + "=" + URLEncoder.encode(points,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String uri = WebServices.addwallet();


            try {
                URL url = new URL(uri);
                URLConnection connection = url.openConnection();
                // Enables sending a body; for an HTTP URL this makes the request a POST.
                connection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                outputStreamWriter.close();

                InputStream inputStream = connection.getInputStream();
                int a;
                // Bytes are appended one at a time as chars until read returns -1 at end of
                // stream.
                while ((a = inputStream.read())!= (-1)){
                    stringBuilder.append((char)a);
                }
                inputStream.close();
            } catch (IOException e) {
                // On failure the response stays empty or partial.
                e.printStackTrace();
            }


            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Any non-empty reply counts as success whatever its content; only an empty body shows
            // the error text.
            Toast.makeText(SpinTheWheelActivity.this,s.isEmpty() ? "Some Error Occurred" : "Points Added Successfully",Toast.LENGTH_LONG).show();
        }
    }
}
