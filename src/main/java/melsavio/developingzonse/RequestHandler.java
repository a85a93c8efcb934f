/*
 * Sends a form-encoded POST over HttpURLConnection and returns the response body as one string.
 * sendPostRequest writes the body that getPostDataString builds from the map, reads the reply line
 * by line, and never throws: any IOException is printed and the text read so far is returned. Each
 * call uses its own connection, so it must run off the main thread, as LoginFormActivity's task
 * does.
 */
package melsavio.developingzonse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestURL).openConnection();
            connection.setRequestMethod("POST");
            // Enables the request body. Without this, getOutputStream throws.
            connection.setDoOutput(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            outputStreamWriter.write(getPostDataString(postDataParams));
            // Flushing puts the form body on the wire before getInputStream is called, which
            // completes the request and waits for the reply.
            outputStreamWriter.flush();

            // For an error status of 400 or above, getInputStream throws. The method then returns
            // an empty string, so callers cannot tell a failed request from an empty reply.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped. For example, a reply of "Login\nSuccessful" comes back
                // as "LoginSuccessful".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Builds key=value pairs joined by '&', with each part URL-encoded as UTF-8. For example, an
     * email of "a b@x" becomes "email=a+b%40x". Pair order follows HashMap iteration, which is
     * unspecified. A null value makes encode throw, and that exception ends up in
     * sendPostRequest's catch.
     */
    private String getPostDataString(HashMap<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
