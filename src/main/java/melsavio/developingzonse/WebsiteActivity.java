/*
 * Shows twelve buttons that each open a server-supplied web link, run a 30-second countdown, and
 * then credit the device with a fixed points value. onCreate starts a chain of background tasks.
 * WebsiteLinkAsyncTask fetches the twelve links into shared preferences, and
 * WebsiteEnablebtnAsyncTask then fetches today's completion state and enables the buttons. After
 * each countdown, WalletUpdateAsyncTask posts the points, and on a non-empty reply
 * WebsiteVistsUpdateAsyncTask posts which buttons were clicked. The tasks share one progressDialog
 * field, and the timers are kept in a list so onDestroy can cancel them.
 */
package melsavio.developingzonse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebsiteActivity extends AppCompatActivity {
    /**
     * Read once from ANDROID_ID in onCreate and sent as the device key in every request, so it
     * must be set before any task runs.
     */
    String deviceID;
    AdView adView;
    String bannerAd;
    AdRequest adRequest;
    /**
     * The twelve visit buttons. In the shown code only WebsiteEnablebtnAsyncTask enables them;
     * clicks and finished countdowns disable them.
     */
    TextView web1,web2,web3,web4,web5,web6,web7,web8,web9,web10,web11,web12;
    /**
     * Holds only the most recently started countdown and is overwritten by every click, so
     * onDestroy uses the timers list instead.
     */
    CountDownTimer count;
    /**
     * Collects every countdown ever started, including finished ones, so all of them can be
     * cancelled when the activity is destroyed.
     */
    List<CountDownTimer> timers = new ArrayList<>();
    /**
     * Shared by all tasks. WebsiteLinkAsyncTask creates the first one, WalletUpdateAsyncTask
     * dismisses and replaces it, and the enabling and visits tasks dismiss whichever one is
     * current.
     */
    ProgressDialog progressDialog;
    /**
     * Label put on a button once its countdown finishes.
     */
    String completed = "Completed";
    /**
     * Sent as text through "" + websiteVisitPoints, which Double.toString renders as "0.1", not
     * "0.10".
     */
    double websiteVisitPoints = 0.10;
    /**
     * Per-button click markers. Each stays "0" until its button is clicked and is then set to that
     * button's number ("1" to "12"). All twelve are sent together by WebsiteVistsUpdateAsyncTask.
     */
    String WebsiteOne = "0";
    String WebsiteTwo = "0";
    String WebsiteThree = "0";
    String WebsiteFour = "0";
    String WebsiteFive = "0";
    String WebsiteSix = "0";
    String WebsiteSeven = "0";
    String WebsiteEight = "0";
    String WebsiteNine = "0";
    String WebsiteTen = "0";
    String WebsiteEleven = "0";
    String WebsiteTwelve = "0";

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        // Declared final so the click listeners below can read the links from it later, at click
        // time rather than now.
        final SharedPreferences pref = getSharedPreferences(getString(R.string.sharedpref_name),MODE_PRIVATE);
        // The banner ad unit id is read from shared preferences, with an empty default when the
        // key is absent.
        bannerAd = pref.getString("banner1","");
        web1 = findViewById(R.id.web1);
        web2 = findViewById(R.id.web2);
        web3 = findViewById(R.id.web3);
        web4 = findViewById(R.id.web4);
        web5 = findViewById(R.id.web5);
        web6 = findViewById(R.id.web6);
        web7 = findViewById(R.id.web7);
        web8 = findViewById(R.id.web8);
        web9 = findViewById(R.id.web9);
        web10 = findViewById(R.id.web10);
        web11 = findViewById(R.id.web11);
        web12 = findViewById(R.id.web12);
        // ANDROID_ID is device-scoped, so each server record below is keyed per device rather than
        // per login.
        deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        RelativeLayout layout = findViewById(R.id.bannerAdAdView);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAd);
        // The ad view is added to the layout before loading so the banner has a place to render
        // when the request completes.
        layout.addView(adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Starts the fetch-links then enable-buttons chain. The listeners below are attached right
        // away, before the links arrive. A click reads whatever link is stored at that moment, or
        // an empty Uri from the "" default if none has been stored yet.
        new WebsiteLinkAsyncTask().execute();
        // Each of the twelve listeners follows the same steps. It opens the stored link, disables
        // its button, sets its marker, and runs a 30-second countdown whose finish marks the
        // button completed and posts the points.
        findViewById(R.id.web1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key "WebsiteOne" matches what WebsiteLinkAsyncTask writes, so this button
                // opens the first link from the server reply.
                Uri uri = Uri.parse(pref.getString("WebsiteOne",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, hence the check.
                // Together the flags open the link as a separate task that leaves no history
                // entry; older versions open it without flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                // Disabled at once so a second tap cannot start another countdown and a second
                // points post for the same button.
                view.setEnabled(false);
                // Set at click time, not when the countdown ends. If the timer is cancelled, the
                // marker still reads "1" and goes out with the next successful wallet update.
                WebsiteOne = "1";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                // 30000 ms with a 1000 ms interval gives roughly one reminder toast per second.
                // The countdown is started and added to timers right after construction so
                // onDestroy can cancel it.
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time. For example, 29400 ms left
                        // shows "Wait 29 seconds more".
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    // Runs only if the timer was not cancelled, so leaving the activity before 30
                    // seconds pass means no points are posted for this click.
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web1);
                        btn.setText(completed);
                        // Disabled again here as well as on click, so the button stays off even if
                        // the enabling task turned it back on during the countdown.
                        findViewById(R.id.web1).setEnabled(false);
                        // Arguments go in the order device id, then points text.
                        // WalletUpdateAsyncTask reads them back as args[0] and args[1].
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteTwo" link and marker "2".
        findViewById(R.id.web2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteTwo",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                // The marker value is the button's ordinal, so the server can tell which buttons
                // were clicked from the twelve fields alone.
                WebsiteTwo = "2";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web2);
                        btn.setText(completed);
                        findViewById(R.id.web2).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteThree" link and marker "3".
        findViewById(R.id.web3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteThree",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteThree = "3";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web3);
                        btn.setText(completed);
                        findViewById(R.id.web3).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteFour" link and marker "4".
        findViewById(R.id.web4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteFour",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteFour = "4";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web4);
                        btn.setText(completed);
                        findViewById(R.id.web4).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteFive" link and marker "5".
        findViewById(R.id.web5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteFive",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteFive = "5";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web5);
                        btn.setText(completed);
                        findViewById(R.id.web5).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteSix" link and marker "6".
        findViewById(R.id.web6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteSix",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteSix = "6";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web6);
                        btn.setText(completed);
                        findViewById(R.id.web6).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteSeven" link and marker "7".
        findViewById(R.id.web7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteSeven",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteSeven = "7";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web7);
                        btn.setText(completed);
                        findViewById(R.id.web7).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteEight" link and marker "8".
        findViewById(R.id.web8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteEight",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteEight = "8";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web8);
                        btn.setText(completed);
                        findViewById(R.id.web8).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteNine" link and marker "9".
        findViewById(R.id.web9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteNine",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteNine = "9";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web9);
                        btn.setText(completed);
                        findViewById(R.id.web9).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteTen" link and marker "10".
        findViewById(R.id.web10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteTen",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteTen = "10";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web10);
                        btn.setText(completed);
                        findViewById(R.id.web10).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteEleven" link and marker "11".
        findViewById(R.id.web11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteEleven",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteEleven = "11";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web11);
                        btn.setText(completed);
                        findViewById(R.id.web11).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

        // Same flow as the first button, using the "WebsiteTwelve" link and marker "12", the last
        // of the set read back by WebsiteEnablebtnAsyncTask.
        findViewById(R.id.web12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(pref.getString("WebsiteTwelve",""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(intent);
                view.setEnabled(false);
                WebsiteTwelve = "12";
                Toast.makeText(WebsiteActivity.this,"Please Wait 30 Seconds",Toast.LENGTH_SHORT).show();
                count  = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(WebsiteActivity.this,"Wait "+ millisUntilFinished / 1000 + " seconds more",Toast.LENGTH_SHORT).show();
                    }
                    public void onFinish() {
                        TextView btn = findViewById(R.id.web12);
                        btn.setText(completed);
                        findViewById(R.id.web12).setEnabled(false);
                        new WalletUpdateAsyncTask().execute(deviceID,""+websiteVisitPoints);
                    }
                };count.start();timers.add(count);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every countdown ever started. Pending ticks and finishes then never fire on a
        // destroyed activity, and no points post is sent for unfinished visits. Cancelling an
        // already finished timer has no effect.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
    }

    /**
     * Posts the device id together with all twelve markers. It is started only from
     * WalletUpdateAsyncTask after a non-empty reply, so the markers always go out after a points
     * post.
     */
    @SuppressLint("StaticFieldLeak")
    class WebsiteVistsUpdateAsyncTask extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            // The key here is "deviceid" in lower case, while the other requests use "DeviceId"
            // and "deviceID". Each is sent exactly as written.
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("deviceid",deviceID);
            hashMap.put("WebsiteOne",WebsiteOne);
            hashMap.put("WebsiteTwo",WebsiteTwo);
            hashMap.put("WebsiteThree",WebsiteThree);
            hashMap.put("WebsiteFour",WebsiteFour);
            hashMap.put("WebsiteFive",WebsiteFive);
            hashMap.put("WebsiteSix",WebsiteSix);
            hashMap.put("WebsiteSeven",WebsiteSeven);
            hashMap.put("WebsiteEight",WebsiteEight);
            hashMap.put("WebsiteNine",WebsiteNine);
            hashMap.put("WebsiteTen",WebsiteTen);
            hashMap.put("WebsiteEleven",WebsiteEleven);
            hashMap.put("WebsiteTwelve",WebsiteTwelve);
            // The reply is passed to onPostExecute, but nothing reads its contents.
            return new RequestHandler().sendPostRequest(WebServices.updatevisits(),hashMap);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the dialog that WalletUpdateAsyncTask opened; this is where that dialog's
            // life ends on the success path.
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a form-encoded POST with the device id and points, and returns the raw reply text. An
     * empty string stands for failure, whether the request threw or the server sent nothing.
     */
    @SuppressLint("StaticFieldLeak")
    class WalletUpdateAsyncTask extends AsyncTask<String,String ,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes whatever dialog is current before a new one replaces the field. Without this,
            // the old dialog would stay on screen with nothing left to dismiss it.
            progressDialog.dismiss();
            progressDialog = new ProgressDialog(WebsiteActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Adding Your Rupees...");
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it while the wallet request is in flight.
            // It closes only through onPostExecute here or in WebsiteVistsUpdateAsyncTask.
            progressDialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... args) {
            StringBuilder builder = new StringBuilder();
            String data = "";
            // This local shadows the field of the same name and holds the value passed by the
            // countdown's execute call.
            String deviceID = args[0];
            String points = args[1];
            try {
                // Builds an application/x-www-form-urlencoded body. For example, device id abc and
                // points 0.1 give "deviceID=abc&points=0.1".
                data = URLEncoder.encode("deviceID", "UTF-8") + "=" + URLEncoder.encode(deviceID,"UTF-8") + "&" +
                        URLEncoder.encode("points", "UTF-8") + "=" + URLEncoder.encode(points,"UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The URL comes from WebServices.addwallet() and is used only by this task.
            String urlLink = WebServices.addwallet();
            try {
                URL url = new URL(urlLink);
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP connection send its body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The writer is closed before the reply is read, which finishes the request body
                // so the server can answer.
                wr.close();
                InputStream in = conn.getInputStream();
                int ch;
                // Reads one byte at a time and appends each byte as one char until the stream
                // signals end with -1.
                while ((ch = in.read()) != -1) {
                    builder.append((char) ch);
                }
                in.close();

            } catch (IOException ex) {
                // On any I/O failure, the builder keeps whatever was read so far, which is empty
                // if the connection or write failed.
                ex.printStackTrace();
            }
            // The string is never null, so the isEmpty check in onPostExecute is the only success
            // test.
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any non-empty reply counts as success; its text is not inspected.
            if (s.isEmpty()) {
                // On failure the dialog is closed here, because no follow-up task runs to close
                // it.
                progressDialog.dismiss();
                Toast.makeText(WebsiteActivity.this,"Some Error Occurred",Toast.LENGTH_LONG).show();
            } else {
                // Chains the marker post, which later closes the dialog. The toast shows
                // immediately, before that post finishes.
                new WebsiteVistsUpdateAsyncTask().execute();
                Toast.makeText(WebsiteActivity.this,"Coins Added Successfully",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the device's visit state for the day and decides which buttons become clickable. It
     * is started only by WebsiteLinkAsyncTask after the links are stored.
     */
    @SuppressLint("StaticFieldLeak")
    class WebsiteEnablebtnAsyncTask extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Expects a reply shaped like {"result":[{...}]} and uses only the first element
                // of the array.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject obj = jsonArray.getJSONObject(0);
                // If the server's Datee equals TodayDatee, only buttons whose field reads "Not
                // Completed" are enabled. Any other value, such as a completed one, leaves that
                // button as it was.
                if (obj.getString("Datee").trim().equals(obj.getString("TodayDatee").trim())){
                    if (obj.getString("WebsiteOne").trim().equals("Not Completed")) {
                        // The label's 0.10 is fixed text; it is not built from websiteVisitPoints.
                        web1.setEnabled(true);
                        web1.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteTwo").trim().equals("Not Completed")) {
                        web2.setEnabled(true);
                        web2.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteThree").trim().equals("Not Completed")) {
                        web3.setEnabled(true);
                        web3.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteFour").trim().equals("Not Completed")) {
                        web4.setEnabled(true);
                        web4.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteFive").trim().equals("Not Completed")) {
                        web5.setEnabled(true);
                        web5.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteSix").trim().equals("Not Completed")) {
                        web6.setEnabled(true);
                        web6.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteSeven").trim().equals("Not Completed")) {
                        web7.setEnabled(true);
                        web7.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteEight").trim().equals("Not Completed")) {
                        web8.setEnabled(true);
                        web8.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteNine").trim().equals("Not Completed")) {
                        web9.setEnabled(true);
                        web9.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteTen").trim().equals("Not Completed")) {
                        web10.setEnabled(true);
                        web10.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteEleven").trim().equals("Not Completed")) {
                        web11.setEnabled(true);
                        web11.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                    if (obj.getString("WebsiteTwelve").trim().equals("Not Completed")) {
                        web12.setEnabled(true);
                        web12.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    }
                }else{
                    web1.setEnabled(true);
                    web1.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web2.setEnabled(true);
                    web2.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web3.setEnabled(true);
                    web3.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web4.setEnabled(true);
                    web4.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web5.setEnabled(true);
                    web5.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web6.setEnabled(true);
                    web6.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web7.setEnabled(true);
                    web7.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web8.setEnabled(true);
                    web8.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web9.setEnabled(true);
                    web9.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web10.setEnabled(true);
                    web10.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web11.setEnabled(true);
                    web11.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                    web12.setEnabled(true);
                    web12.setText("Visit for 30 Seconds\n(Get 0.10 Rupees)");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Outside the try, so the fetch dialog opened by WebsiteLinkAsyncTask closes whether
            // or not the reply parsed.
            progressDialog.dismiss();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("DeviceId",deviceID);
            // The device id is the only parameter; the server works out the date and completion
            // state.
            return new RequestHandler().sendPostRequest(WebServices.websitebtnenabledlink(),hashMap);

        }
    }

    /**
     * First task in the chain. It shows the loading dialog, fetches the twelve links for this
     * device, caches them in shared preferences for the click listeners, then starts
     * WebsiteEnablebtnAsyncTask.
     */
    @SuppressLint("StaticFieldLeak")
    class WebsiteLinkAsyncTask extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the first dialog instance. Later tasks dismiss this field without a null
            // check, so this must run before any of them.
            progressDialog = new ProgressDialog(WebsiteActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Fetching Your Data From Server...");
            progressDialog.show();
            // Made non-cancelable only after show(), so it blocks back-press dismissal until the
            // enabling task closes it.
            progressDialog.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Uses the same preferences file as the onCreate listeners, so the links written here
            // are the ones the buttons open.
            SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sharedpref_name),MODE_PRIVATE).edit();
            try {
                // Expects {"result":[{...}]} with string fields "WebsiteOne" through
                // "WebsiteTwelve".
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject obj = jsonArray.getJSONObject(0);
                // Each put is applied on its own. If a later key is missing, getString throws and
                // the earlier links stay stored while the later ones keep their previous values.
                editor.putString("WebsiteOne",obj.getString("WebsiteOne").trim()).apply();
                editor.putString("WebsiteTwo",obj.getString("WebsiteTwo").trim()).apply();
                editor.putString("WebsiteThree",obj.getString("WebsiteThree").trim()).apply();
                editor.putString("WebsiteFour",obj.getString("WebsiteFour").trim()).apply();
                editor.putString("WebsiteFive",obj.getString("WebsiteFive").trim()).apply();
                editor.putString("WebsiteSix",obj.getString("WebsiteSix").trim()).apply();
                editor.putString("WebsiteSeven",obj.getString("WebsiteSeven").trim()).apply();
                editor.putString("WebsiteEight",obj.getString("WebsiteEight").trim()).apply();
                editor.putString("WebsiteNine",obj.getString("WebsiteNine").trim()).apply();
                editor.putString("WebsiteTen",obj.getString("WebsiteTen").trim()).apply();
                editor.putString("WebsiteEleven",obj.getString("WebsiteEleven").trim()).apply();
                editor.putString("WebsiteTwelve",obj.getString("WebsiteTwelve").trim()).apply();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Outside the try, so buttons are still enabled from the server's state even if the
            // links failed to parse. Clicks then open cached or empty links.
            new WebsiteEnablebtnAsyncTask().execute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("DeviceId",deviceID);
            // The reply is returned as-is, and parsing happens on the main thread in
            // onPostExecute.
            return new RequestHandler().sendPostRequest(WebServices.websitelink(),hashMap);
        }
    }



}
