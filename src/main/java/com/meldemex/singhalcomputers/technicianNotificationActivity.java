/*
 * Shows the notification list through the shared list screen. onCreate requests the whole list
 * with no technician id, and parseItem maps each element's title, message and date to the row's
 * name, detail and date.
 */
package com.meldemex.singhalcomputers;

import android.os.Bundle;

import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverResponseParser;

import org.json.JSONObject;

/**
 * The alerts sent to technicians.
 */
public class technicianNotificationActivity extends technicianListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("Notification");
        listThread(serverApis.GET_NOTIFICATION_API);
    }

    @Override
    protected enquiryItem parseItem(JSONObject object) {
        return row(serverResponseParser.getkeyValue_Str(object, "Title"),
                serverResponseParser.getkeyValue_Str(object, "Message"),
                serverResponseParser.getkeyValue_Str(object, "Date"));
    }
}
