/*
 * Holds an array of CheckWebsiteVisitedJSON entries and reports how many there are; getItemCount
 * returns the array's length, so a null array makes it throw.
 */
package melsavio.developingzonse;

import android.content.Context;

import melsavio.developingzonse.json.CheckWebsiteVisitedJSON;

public class CheckWebsiteAdapter {

    private final CheckWebsiteVisitedJSON[] checkWebsiteVisitedJSONS;

    public CheckWebsiteAdapter(CheckWebsiteVisitedJSON[] checkWebsiteVisitedJSONS, Context context) {
        this.checkWebsiteVisitedJSONS = checkWebsiteVisitedJSONS;
    }

    public int getItemCount() {
        return checkWebsiteVisitedJSONS.length;
    }
}
