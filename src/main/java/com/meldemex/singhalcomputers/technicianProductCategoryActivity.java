/*
 * Runs a two-level list in one screen, where isShowingProducts decides how parseItem reads each
 * element. While categories are parsed, their ids are recorded in categoryIds; products only show
 * a name and price. A tap on a category switches the flag and fetches that category's products.
 * Back while products are shown fetches the categories again instead of closing.
 */
package com.meldemex.singhalcomputers;

import android.os.Bundle;

import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Product catalogue: the categories, then in the same screen a tapped category's products; back
 * from the products shows the categories again.
 */
public class technicianProductCategoryActivity extends technicianListActivity {

    /**
     * Holds the category ids in the same order as the category rows, so one tap position indexes
     * both. It is filled only while categories are parsed.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private boolean isShowingProducts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCategories();
    }

    private void showCategories() {
        isShowingProducts = false;
        // Cleared before the fetch so the ids line up with the fresh rows rather than being
        // appended after the old ones.
        categoryIds.clear();
        setTitleText("Product catalogue");
        listThread(serverApis.GET_PRODUCT_CATEGORY);
    }

    @Override
    protected enquiryItem parseItem(JSONObject object) {
        if (isShowingProducts) {
            return row(serverResponseParser.getkeyValue_Str(object, "Name"),
                    "Price : " + serverResponseParser.getkeyValue_Str(object, "Price"), "");
        }
        categoryIds.add(serverResponseParser.getkeyValue_Str(object, "Id"));
        return row(serverResponseParser.getkeyValue_Str(object, "Name"), "", "");
    }

    @Override
    protected void onRowClick(int position) {
        // The position is checked against categoryIds, and taps on product rows are ignored.
        if (!isShowingProducts && position < categoryIds.size()) {
            isShowingProducts = true;
            setTitleText(enquiryItems.get(position).getAllotedTo());
            listThread(serverApis.GET_PRODUCT_CATALOGS + "/" + categoryIds.get(position));
        }
    }

    @Override
    public void onBackPressed() {
        if (isShowingProducts) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }
}
