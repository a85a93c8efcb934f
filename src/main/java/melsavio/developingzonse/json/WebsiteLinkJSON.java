/*
 * Gson binding for one entry of the website list array that WebsiteVisitActivity fetches with GET
 * and passes to showWebsiteList. Field names follow the JSON keys through @SerializedName. @Expose
 * has no effect with the plain GsonBuilder used there, so every field is bound.
 */
package melsavio.developingzonse.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebsiteLinkJSON {

    @SerializedName("SR")
    @Expose
    private String sR;
    @SerializedName("WebsiteName")
    @Expose
    private String websiteName;
    @SerializedName("WebsiteUrl")
    @Expose
    private String websiteUrl;
    /**
     * Points and visitor count stay strings even when the server sends numbers, because Gson reads
     * a JSON number into a String field; parse them before doing arithmetic.
     */
    @SerializedName("VisitPoints")
    @Expose
    private String visitPoints;
    @SerializedName("UsersVisited")
    @Expose
    private String usersVisited;

    public String getSR() {
        return sR;
    }

    public void setSR(String sR) {
        this.sR = sR;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(String visitPoints) {
        this.visitPoints = visitPoints;
    }
    public String getUsersVisited() {
        return usersVisited;
    }

    public void setUsersVisited(String usersVisited) {
        this.usersVisited = usersVisited;
    }

}
