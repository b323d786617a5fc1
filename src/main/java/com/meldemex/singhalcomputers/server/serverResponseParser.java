/*
 * Reads single values out of an org.json JSONObject with a fallback default, so callers never
 * handle a missing key or a JSONException themselves. Each getter returns "", 0, 0.0 or false when
 * the key is absent or its value cannot be converted, and prints the key with the returned value
 * to standard output either way.
 */
package com.meldemex.singhalcomputers.server;

import org.json.JSONException;
import org.json.JSONObject;

public class serverResponseParser {

    public static String getkeyValue_Str(JSONObject response, String key) {
        String return_str = "";
        try {
            if (response.has(key)) {
                // The value is trimmed, so a stored "  abc " comes back as "abc".
                return_str = response.getString(key).trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + return_str);

        return return_str;
    }

    public static int getkeyValue_Int(JSONObject response, String key) {
        int return_value = 0;
        try {
            if (response.has(key)) {
                // A value that cannot be read as an int throws JSONException, which is caught so 0
                // is returned; a key that really holds 0 looks the same to the caller as a missing
                // one.
                return_value = response.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + return_value);

        return return_value;
    }

    public static double getkeyValue_Double(JSONObject response, String key) {
        double return_value = 0.0;
        try {
            if (response.has(key)) {
                return_value = response.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + return_value);

        return return_value;
    }

    public static boolean getkeyValue_bool(JSONObject response, String key) {
        boolean return_value = false;
        try {
            if (response.has(key)) {
                // false is both the fallback and a legitimate value, so a caller cannot tell an
                // absent or unreadable key from a stored false.
                return_value = response.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + return_value);

        return return_value;
    }
}
