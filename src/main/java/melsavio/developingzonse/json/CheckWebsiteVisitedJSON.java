/*
 * Gson binding for one element of the JSON array returned by the visited-website check. Keys map
 * to fields through @SerializedName, and keys absent from the response leave their field null.
 */
package melsavio.developingzonse.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckWebsiteVisitedJSON {

    /**
     * Typed Object so Gson accepts this key whether it arrives as a number, which it reads as a
     * Double, or as a string.
     */
    @SerializedName("SR")
    @Expose
    private Object sR;
    @SerializedName("WebsiteName")
    @Expose
    private String websiteName;
    /**
     * The visited flag is kept as raw text, so callers compare the string themselves.
     */
    @SerializedName("Visited")
    @Expose
    private String visited;
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;

    public Object getSR() {
        return sR;
    }

    public void setSR(Object sR) {
        this.sR = sR;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
