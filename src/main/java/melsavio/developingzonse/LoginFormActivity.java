/*
 * Login form that posts the device id, email and password to the login web service and then either
 * opens the home screen or shows the server's reply. The click handler reads the fields and starts
 * LoginAsyncTask. The task shows a blocking progress dialog, sends the request off the main thread
 * through RequestHandler, and on the main thread dismisses the dialog and branches on the exact
 * reply text. The activity and the task share the progressDialog field.
 */
package melsavio.developingzonse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

public class LoginFormActivity extends AppCompatActivity {

    EditText login_email,login_pass;

    ProgressDialog progressDialog;

    String deviceID;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_form);
        // Read once at creation. It is sent as the first task argument, so it identifies the
        // device on every login attempt from this screen.
        deviceID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        login_email = findViewById(R.id.login_Email);
        login_pass = findViewById(R.id.login_PassWord);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument order must match the indices in doInBackground: 0 is the device id,
                // 1 the email, 2 the password. Email and password are trimmed before sending.
                new LoginAsyncTask().execute(deviceID,login_email.getText().toString().trim(),login_pass.getText().toString().trim());
            }
        });
    }

    /**
     * The task is an inner class, so it can reach progressDialog and startActivity. This means it
     * holds a reference to the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    class LoginAsyncTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginFormActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Logging You In...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String,String> map = new HashMap<>();
            map.put("deviceid",params[0]);
            map.put("email",params[1]);
            map.put("password",params[2]);
            // Runs on a worker thread. If an IOException occurs, RequestHandler returns whatever
            // text it has read so far, which is often empty.
            return new RequestHandler().sendPostRequest(WebServices.login(),map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only this exact reply counts as success. Any other text, including an empty reply
            // after a failed request, is shown as a toast and the user stays on the form.
            if (s.equals("Login Successful")){
                startActivity(new Intent(LoginFormActivity.this,HomeActivity.class));
                // Finishes this activity and the ones below it in the task, so Back from home does
                // not return to the forms.
                finishAffinity();
            }else {
                Toast.makeText(LoginFormActivity.this,s,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
