/*
 * Fills the shared list screen with the tools issued to the signed-in technician. onCreate asks
 * for them by the stored technician id, and parseItem turns each element into a row of name,
 * quantity and issue date.
 */
package com.meldemex.singhalcomputers;

import android.os.Bundle;

import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.util.PrefHelper;

import org.json.JSONObject;

/**
 * The tools issued to the signed-in technician.
 */
public class technicianIssueToolsActivity extends technicianListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("Issued Tools");
        // The stored id is appended as a path segment. With no saved id the default is "", so the
        // URL ends in "/".
        listThread(serverApis.GET_ISSUE_TOOLS + "/" + PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
    }

    @Override
    protected enquiryItem parseItem(JSONObject object) {
        return row(serverResponseParser.getkeyValue_Str(object, "Name"),
                "Qty : " + serverResponseParser.getkeyValue_Str(object, "Qty"),
                serverResponseParser.getkeyValue_Str(object, "IssueDate"));
    }
}
