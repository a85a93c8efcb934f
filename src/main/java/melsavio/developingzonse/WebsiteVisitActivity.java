/*
 * Screen that lists visitable websites together with this device's visit status. onCreate locks
 * touch input and shows a spinner, then GETs the website list; the parsed array goes to
 * showWebsiteList, which POSTs the device's ANDROID_ID to fetch the visited records and hands both
 * arrays to MyCustomWebsiteListView. The two requests always run in that order, because the second
 * starts only from the first's success callback. Either failure shows a toast, hides the spinner
 * and re-enables touch. On success that cleanup is left to the list adapter, which receives the
 * progress bar and the activity.
 */
package melsavio.developingzonse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.style.Circle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import melsavio.developingzonse.json.CheckWebsiteVisitedJSON;
import melsavio.developingzonse.json.WebsiteLinkJSON;

public class WebsiteVisitActivity extends AppCompatActivity {

    /**
     * Both endpoints live here rather than in WebServices; the first is fetched with GET, the
     * second with POST.
     */
    public final String WEBSITES_URL = "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/allwebsitelinkasync.php";
    public final String VISITED_URL = "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/checkwebsitevisited.php";
    /**
     * Set once in onCreate before any request is queued, so the list callback always reads a
     * filled value.
     */
    String deviceID;
    ProgressBar progressBar;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_visit);

        progressBar = findViewById(R.id.progress);
        Circle circle = new Circle();
        progressBar.setIndeterminateDrawable(circle);
        // Blocks all touches while loading, so the list can't be used before both responses have
        // arrived.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // ANDROID_ID identifies this device to the server; the HardwareIds lint warning for
        // reading it is suppressed on onCreate.
        deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        StringRequest request = new StringRequest(WEBSITES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                WebsiteLinkJSON[] websiteLinks = gson.fromJson(response,WebsiteLinkJSON[].class);
                showWebsiteList(WebsiteVisitActivity.this,websiteLinks,deviceID,WebsiteVisitActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WebsiteVisitActivity.this,"Some Error Occurred",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

        // A new queue is created for each request, here and in showWebsiteList, instead of one
        // shared queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    public void showWebsiteList(final Context context, final WebsiteLinkJSON[] websiteLinkJSONS, final String deviceID,final Activity activity) {
        final ListView listView = findViewById(R.id.listView);
        StringRequest request = new StringRequest(Request.Method.POST,VISITED_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                CheckWebsiteVisitedJSON[] visitedWebsites = gson.fromJson(response,CheckWebsiteVisitedJSON[].class);
                // This adapter is built only to read its getItemCount value, which is passed on to
                // the list adapter.
                CheckWebsiteAdapter checkWebsiteAdapter = new CheckWebsiteAdapter(visitedWebsites,context);

                int adapterCount = checkWebsiteAdapter.getItemCount();

                listView.setAdapter(new MyCustomWebsiteListView(context,websiteLinkJSONS,deviceID,visitedWebsites,progressBar,adapterCount, activity));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WebsiteVisitActivity.this,"Some Error Occurred",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                // Uses the deviceID parameter, which shadows the field of the same name; onCreate
                // passes the field, so both hold the same value.
                map.put("deviceid",deviceID);
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(WebsiteVisitActivity.this);
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // Back starts HomeActivity and finishes this screen rather than relying on the default
        // back behaviour.
        startActivity(new Intent(WebsiteVisitActivity.this,HomeActivity.class));
        finish();
    }
}
