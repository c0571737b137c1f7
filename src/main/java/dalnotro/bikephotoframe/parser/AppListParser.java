/*
 * One static method reads the whole raw resource as a UTF-8 string, parses it as a JSON array and
 * turns each object into an AppInfo, keeping file order.
 */
package dalnotro.bikephotoframe.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import dalnotro.bikephotoframe.R;

/**
 * Reads the promotion list that ships with the app (res/raw/promoted_apps.json) into AppInfos.
 */
public class AppListParser {

    public static ArrayList<AppInfo> parse(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        try (InputStream in = context.getResources().openRawResource(R.raw.promoted_apps)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // getString throws when a key is missing, so a third object without a link still
                // leaves the first two in the list.
                apps.add(new AppInfo(app.getString("name"), app.getString("icon"), app.getString("link")));
            }
        } catch (IOException | JSONException e) {
            // Read and parse errors are only logged: the caller gets whatever was added before the
            // failure, which may be an empty list.
            e.printStackTrace();
        }
        return apps;
    }
}
