/*
 * Base for screens that fetch one JSON array and show each element as a three-text row. A
 * subclass's onCreate calls super.onCreate first, which sets the layout and finds the views, and
 * then calls setTitleText and listThread. listThread shows a progress dialog and starts the
 * request. The listener then works on the main thread: it dismisses the dialog, rebuilds
 * enquiryItems through the subclass's parseItem and calls showList. Taps go to onRowClick, which
 * does nothing unless a subclass overrides it.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The technician drawer's list screens (product catalogue, spare parts, issued tools,
 * notifications): a JSON array from one operation, shown as view_enquiry rows of name, detail and
 * date.
 */
public abstract class technicianListActivity extends technicianBaseActivity {

    protected Activity mContext;
    private TextView txt_title, txt_no_result_found;
    private ListView lv_enquiry;
    private ProgressDialog mDialog;

    /**
     * Holds the rows currently shown, in list order. It is rebuilt from scratch on each response,
     * so a row's index is also the tap position passed to onRowClick.
     */
    protected ArrayList<enquiryItem> enquiryItems = new ArrayList<>();

    /** Makes the row shown for one element of the response. */
    protected abstract enquiryItem parseItem(JSONObject object);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_technician_list);
        mContext = this;

        // The views are found here before setTitleText or the response callback use them, which is
        // why subclasses must call super.onCreate before anything else.
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        lv_enquiry = (ListView) findViewById(R.id.lv_enquiry);
        lv_enquiry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissing here and clearing the field means a response that arrives after the pause
        // skips the dismiss, because the listener checks for null.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void setTitleText(String title) {
        txt_title.setText(title);
    }

    protected void onRowClick(int position) {
    }

    protected void listThread(String url) {
        // With no connection, only a toast is shown and the current list stays as it is.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // An empty parameter list is sent, so the whole query has to be in the url.
        new serverThread(url, new ArrayList<serverKeyValue>(), false, mListListener).execute();
    }

    serverResultListener mListListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // onComplete may be called off the main thread, so the work is posted to the main
            // looper, where the dialog, toasts and views can be touched.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Clearing first means a failed or malformed response leaves an empty list and
                    // the "no result" text, not the previous rows.
                    enquiryItems.clear();
                    // Only text that starts with "[" and ends with "]" is parsed. Null, an object
                    // such as "{...}", or a body with surrounding whitespace goes straight to the
                    // error toast.
                    if (result != null && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // If an element fails to parse, the loop stops there, and the rows
                                // added before it stay and are shown after the toast. For example,
                                // a failure at element 3 of 5 shows rows 0 to 2.
                                enquiryItems.add(parseItem(jsonArray.getJSONObject(i)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // Runs on success and failure alike, so the list and the no-result text always
                    // match enquiryItems.
                    showList();
                }
            });
        }
    };

    private void showList() {
        if (enquiryItems.size() > 0) {
            txt_no_result_found.setVisibility(View.GONE);
            lv_enquiry.setVisibility(View.VISIBLE);
        } else {
            txt_no_result_found.setVisibility(View.VISIBLE);
            lv_enquiry.setVisibility(View.GONE);
        }
        // A new adapter is set each time instead of notifying the old one. The adapter reads
        // enquiryItems directly.
        lv_enquiry.setAdapter(new listAdapter());
    }

    public class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return enquiryItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row, so code that needs the row must index
            // enquiryItems itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are. The three texts and typefaces are set again
            // every time, so no row keeps a previous row's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_enquiry, null);
            }
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            TextView txt_enquiry = (TextView) convertView.findViewById(R.id.txt_enquiry);
            TextView txt_enquiry_date = (TextView) convertView.findViewById(R.id.txt_enquiry_date);

            txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
            txt_enquiry.setTypeface(fontManager.getTypeFaceComforttaRegular());
            txt_enquiry_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

            txt_name.setText(enquiryItems.get(position).getAllotedTo());
            txt_enquiry.setText(enquiryItems.get(position).getStatus());
            txt_enquiry_date.setText(enquiryItems.get(position).getEnquiryDate());
            return convertView;
        }
    }

    /** A row of the given texts: name, detail, date. */
    protected static enquiryItem row(String name, String detail, String date) {
        enquiryItem mItem = new enquiryItem();
        mItem.setAllotedTo(name);
        mItem.setStatus(detail);
        mItem.setEnquiryDate(date);
        return mItem;
    }
}
