/*
 * Shows the spare-parts list through the shared list screen. onCreate fetches every part, and
 * parseItem gives each row the part's name, "Price : " followed by its price, and an empty date.
 */
package com.meldemex.singhalcomputers;

import android.os.Bundle;

import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverResponseParser;

import org.json.JSONObject;

/**
 * Spare parts with their prices.
 */
public class technicianSparePartsActivity extends technicianListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("Spare Parts");
        listThread(serverApis.GET_ALL_SPARE_PARTS_API);
    }

    @Override
    protected enquiryItem parseItem(JSONObject object) {
        return row(serverResponseParser.getkeyValue_Str(object, "Name"),
                "Price : " + serverResponseParser.getkeyValue_Str(object, "Price"), "");
    }
}
