/*
 * Collects registration details, checks them on the device in a fixed order, and on success posts
 * them with the device's ANDROID_ID to the registration endpoint through RegisterAsyncTask. A
 * response of "Email Already Registered" or an empty body ends the flow. Any other body starts
 * AllDataAsyncTask, which fetches the account record for this device, copies its refer code,
 * email, username and mobile into shared preferences, and opens HomeActivity. Both tasks share the
 * activity's progressDialog. The first task shows it, and on the success path only the second task
 * dismisses it, so the wait dialog spans both requests.
 */
package melsavio.developingzonse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterFormActivity extends AppCompatActivity {

    EditText reg_username,reg_pass,reg_mobile,reg_refercode,reg_email;

    /**
     * Filled from the input fields only after every check has passed, each value trimmed.
     */
    String reg_str_user,reg_str_pass,reg_str_mobile,reg_str_refer,reg_str_email;

    /**
     * Created in RegisterAsyncTask.onPreExecute and dismissed by whichever step ends the flow, so
     * it stays null until the first sign-up attempt.
     */
    ProgressDialog progressDialog;

    /**
     * ANDROID_ID is read once in onCreate. It is sent with the registration and is the lookup key
     * for AllDataAsyncTask.
     */
    String deviceID;

    CheckBox checkBox;

    @SuppressLint({"ClickableViewAccessibility", "HardwareIds"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        deviceID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        checkBox =  findViewById(R.id.checkbox1);
        reg_username = findViewById(R.id.reg_UserName);
        reg_pass = findViewById(R.id.reg_PassWord);
        reg_mobile = findViewById(R.id.reg_Mobile);
        reg_refercode = findViewById(R.id.reg_Refercode);
        reg_email = findViewById(R.id.reg_Email);
        View register_already = findViewById(R.id.already_registered);
        // Opens the login screen without finishing this activity, so back returns here.
        register_already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RegisterFormActivity.this,LoginFormActivity.class);
                startActivity(intent);
            }
        });
        View signUp = findViewById(R.id.signUp_btn);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one is reported; for example, a
                // two-character username fails here even if every other field is empty. Length is
                // measured after trimming, so "  ab " counts as 2.
                if (reg_username.getText().toString().trim().length()<=2){
                    reg_username.setError("Enter Valid Username");
                    reg_username.requestFocus();
                }
                else if (reg_pass.getText().toString().trim().length()<5){
                    reg_pass.setError("Enter Strong Password");
                    reg_pass.requestFocus();
                }
                else if (reg_mobile.getText().toString().isEmpty() || !(reg_mobile.getText().toString().length() == 10)){
                    reg_mobile.setError("Enter Valid Mobile Number");
                    reg_mobile.requestFocus();
                }
                else if (reg_refercode.getText().toString().isEmpty() || reg_refercode.getText().toString().equals("")){
                    reg_refercode.setError("Enter A Valid Refer Code");
                    reg_refercode.requestFocus();
                    new AlertDialog.Builder(RegisterFormActivity.this)
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name))
                            .setMessage("Enter A Valid Refer Code\nOr Just Enter \"123456\" as Refer Code")
                            .setPositiveButton("OK!!", new DialogInterface.OnClickListener() {
                                // The OK button only closes the dialog; the field error set above
                                // stays.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();
                }
                else if (!checkBox.isChecked()){
                    checkBox.setError("Please Agree Our Terms & Services");
                    Toast.makeText(RegisterFormActivity.this,"Please Agree Our Terms & Services",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Email has no check above and is sent as typed after trimming, even when
                    // empty.
                    reg_str_refer = reg_refercode.getText().toString().trim();
                    reg_str_user = reg_username.getText().toString().trim();
                    reg_str_pass = reg_pass.getText().toString().trim();
                    reg_str_mobile = reg_mobile.getText().toString().trim();
                    reg_str_email = reg_email.getText().toString().trim();

                    RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask();
                    // The argument order must match the params indices read in doInBackground:
                    // device, username, mobile, email, refer code, password.
                    registerAsyncTask.execute(deviceID,reg_str_user,reg_str_mobile,reg_str_email,reg_str_refer,reg_str_pass);
                }
            }
        });

    }
    /**
     * Runs the registration POST off the UI thread and routes the plain-text reply in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class RegisterAsyncTask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread before the request starts; setCancelable(false) keeps it up
            // until a later step dismisses it.
            progressDialog = new ProgressDialog(RegisterFormActivity.this);
            progressDialog.setMessage("Please Wait..\nWhile We Are Registering You...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // Holds the response body. It stays empty if encoding or the connection fails, and
            // onPostExecute treats empty as an error.
            StringBuilder stringBuilder = new StringBuilder();
            String datas="";
            String deviceid = params[0];
            String username = params[1];
            String mobile = params[2];
            String email = params[3];
            String refercode = params[4];
            String password = params[5];

            try {
                // Builds a form-encoded body with every key and value URL-encoded; for example, a
                // username "a b" becomes name=a+b.
                datas = URLEncoder.encode("deviceid","UTF-8")+ "=" + URLEncoder.encode(deviceid,"UTF-8")+ "&" +
                        URLEncoder.encode("name","UTF-8")+ "=" + URLEncoder.encode(username,"UTF-8")+ "&" +
                        URLEncoder.encode("mobile","UTF-8")+ "=" + URLEncoder.encode(mobile,"UTF-8")+ "&" +
                        URLEncoder.encode("email","UTF-8")+ "=" + URLEncoder.encode(email,"UTF-8") + "&" +
                        URLEncoder.encode("uplinerefercode","UTF-8")+ "=" + URLEncoder.encode(refercode,"UTF-8") + "&" +
                        URLEncoder.encode("gender","UTF-8")+ "=" + URLEncoder.encode(password,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is required on every Java platform, so this branch is not expected to run;
                // if it did, an empty body would still be posted.
                e.printStackTrace();
            }
            String url = WebServices.registerlink();
            try {
                URL object = new URL(url);
                URLConnection connection = object.openConnection();
                // Enables sending a request body; for an HTTP URL this makes the request a POST.
                connection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(datas);
                outputStreamWriter.flush();
                // The writer is closed before the response is read, so the whole body is sent
                // first.
                outputStreamWriter.close();

                InputStream inputStream = connection.getInputStream();
                int b;
                // Each byte is appended as its own char until read returns -1, so the text matches
                // the server's only where it is single-byte.
                while ((b = inputStream.read())!=(-1)){
                    stringBuilder.append((char) b);
                }
                inputStream.close();

            } catch (IOException e) {
                // A network failure leaves only what was read so far, often nothing.
                e.printStackTrace();
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This is an exact match on the server text; any other wording, including extra
            // whitespace, falls through to the success branch.
            if (s.equals("Email Already Registered")){
                progressDialog.dismiss();
                new AlertDialog.Builder(RegisterFormActivity.this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.app_name))
                        .setMessage("Email Already Registered\nPlease Register again with different E-mail ID")
                        .setPositiveButton("OK!!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clears the email field and marks it, so the user retypes only
                                // that value.
                                TextView emailerror = findViewById(R.id.reg_Email);
                                emailerror.setText("");
                                emailerror.requestFocus();
                                emailerror.setError("Please Enter a new Email ID");
                            }
                        }).create().show();
            }else if (s.isEmpty()){
                progressDialog.dismiss();
                Toast.makeText(RegisterFormActivity.this,"Some Error Occurred",Toast.LENGTH_SHORT).show();
            }else {
                // The progress dialog stays up here; AllDataAsyncTask dismisses it after the
                // account data arrives, while the server's message shows as a toast.
                AllDataAsyncTask allDataAsyncTask = new AllDataAsyncTask();
                allDataAsyncTask.execute();
                Toast.makeText(RegisterFormActivity.this,s,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the account record for deviceID and stores it before moving to the home screen. It
     * is started only after a successful registration.
     */
    @SuppressLint("StaticFieldLeak")
    class AllDataAsyncTask extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Each putString is applied at once, so if parsing stops partway, the keys written
            // before the failure stay saved.
            SharedPreferences preferences = getSharedPreferences(getString(R.string.sharedpref_name),MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            try {
                // Expects an object whose "result" array holds the record at index 0. A missing
                // key, an empty array or a body that is not JSON throws and is only logged, and
                // the flow still goes on to HomeActivity.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject object = jsonArray.getJSONObject(0);
                String refercode = object.getString("ReferCode");
                editor.putString("ReferCode",refercode.trim()).apply();
                String email = object.getString("Email");
                editor.putString("Email",email.trim()).apply();
                String username = object.getString("Username");
                editor.putString("Username",username.trim()).apply();
                String mobile = object.getString("MobileNumber");
                editor.putString("MobileNumber",mobile.trim()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismisses the dialog shown by RegisterAsyncTask, so this task must only run after
            // that one has started.
            progressDialog.dismiss();
            Intent intent =new Intent(RegisterFormActivity.this,HomeActivity.class);
            startActivity(intent);
            // Closes this activity and those below it in the task, so back from HomeActivity does
            // not return here.
            finishAffinity();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A single "device" field is sent. RequestHandler.sendPostRequest posts it to the
            // alldatalink URL, and its return value becomes the input to onPostExecute.
            HashMap<String,String> map = new HashMap<>();
            map.put("device",deviceID);

            RequestHandler requestHandler = new RequestHandler();
            String link = WebServices.alldatalink();
            return requestHandler.sendPostRequest(link,map);
        }
    }

}
