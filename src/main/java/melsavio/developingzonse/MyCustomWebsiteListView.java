/*
 * List adapter for websites that can be visited for points. It renders each WebsiteLinkJSON as a
 * row with a Visit button. The constructor builds a set of already visited website names from the
 * server's visit records and ends the screen's loading state. A click opens the site's URL. It
 * then posts the visit through Volley, and only after a successful reply does it add the name to
 * the set and redraw, which turns the button into a disabled "Visited". Visited state is keyed by
 * website name alone.
 */
package melsavio.developingzonse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import melsavio.developingzonse.json.CheckWebsiteVisitedJSON;
import melsavio.developingzonse.json.WebsiteLinkJSON;

public class MyCustomWebsiteListView extends BaseAdapter {

    private final Context context;
    private final WebsiteLinkJSON[] websiteLinkJSONS;
    private final String deviceID;
    /**
     * Names of websites this device has visited. Being a set, duplicate records collapse into one
     * entry.
     */
    private final Set<String> visitedWebsites = new HashSet<>();

    /**
     * Only the first adapterCount visit records are read, so adapterCount must not exceed the
     * array's length or the loop throws. Building the adapter also hides the progress bar and
     * makes the window touchable again, which ends the loading state.
     */
    public MyCustomWebsiteListView(Context context, WebsiteLinkJSON[] websiteLinkJSONS, String deviceID, CheckWebsiteVisitedJSON[] checkWebsiteVisitedJSONS, ProgressBar progressBar, int adapterCount, Activity activity) {
        this.context = context;
        this.websiteLinkJSONS = websiteLinkJSONS;
        this.deviceID = deviceID;
        for (int i = 0; i < adapterCount; i++) {
            visitedWebsites.add(checkWebsiteVisitedJSONS[i].getWebsiteName());
        }
        progressBar.setVisibility(View.GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public int getCount() {
        return websiteLinkJSONS.length;
    }

    @Override
    public Object getItem(int position) {
        return websiteLinkJSONS[position];
    }

    /**
     * The row position doubles as its id, so ids are not stable if the array's order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Every field and the listener are then set again
        // below, so nothing from the previous row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.website_list_item, parent, false);
        }
        final WebsiteLinkJSON website = websiteLinkJSONS[position];
        ((TextView) convertView.findViewById(R.id.website_name)).setText(website.getWebsiteName());
        ((TextView) convertView.findViewById(R.id.website_points)).setText(website.getVisitPoints() + " Points");
        Button visit = convertView.findViewById(R.id.website_visit);
        // A row is looked up by name, not URL. For example, two entries sharing a name both show
        // "Visited" once either is recorded.
        boolean visited = visitedWebsites.contains(website.getWebsiteName());
        visit.setText(visited ? "Visited" : "Visit");
        visit.setEnabled(!visited);
        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser opens before the visit is reported. The button stays enabled until
                // the server answers, so a second click in that window sends the visit again.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website.getWebsiteUrl())));
                updateVisit(website.getWebsiteName());
            }
        });
        return convertView;
    }

    /**
     * Volley delivers both callbacks on the main thread, so changing visitedWebsites and calling
     * notifyDataSetChanged here needs no locking. Any successful reply counts as recorded; its
     * body is not read. On an error only a toast appears, the name is not added, and the button
     * stays enabled for a retry.
     */
    private void updateVisit(final String websiteName) {
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.newupdatewebsitevisitlink(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                visitedWebsites.add(websiteName);
                // Makes the list call getView again, which re-reads visitedWebsites and disables
                // the clicked row.
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Some Error Occurred", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sent as form fields. Volley calls this when the request is built for sending, after
            // the name has been captured.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("deviceid", deviceID);
                map.put("WebsiteName", websiteName);
                return map;
            }
        };
        // A new request queue is created for each visit rather than shared across clicks.
        Volley.newRequestQueue(context).add(request);
    }
}
