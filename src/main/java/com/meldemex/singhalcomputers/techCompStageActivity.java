/*
 * Fetches the stage history of one complaint from a web service and lists each stage's date,
 * assigned employee and stage name. onCreate reads the complaint number from the launching intent
 * and binds the views, and then searchThread checks connectivity, shows a progress dialog and
 * starts a serverThread that reports to mSearchListener. The listener moves to the main looper,
 * rebuilds enquiryItems from the JSON array and calls setEnquiry. setEnquiry switches between the
 * list and the no-result text and attaches a new enquiryAdapter, which reads the shared
 * enquiryItems list directly.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.enquiryItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class techCompStageActivity extends AppCompatActivity
{
    /**
     * Holds this activity; it is used for the progress dialog, the toasts and the adapter's layout
     * inflation.
     */
    private Activity mContext;
    private TextView txt_title, txt_no_result_found;
    private LinearLayout ly_back;

    private ListView lv_enquiry;
    /**
     * Shared by the listener and the adapter. It is changed only inside the main-looper runnable,
     * so getCount and getView read it on the same thread that rebuilds it.
     */
    private ArrayList<enquiryItem> enquiryItems = new ArrayList<>();

    /**
     * Created in searchThread, then dismissed and set to null by the listener once the list is
     * rebuilt.
     */
    private ProgressDialog mDialog;

    /**
     * Sent as the last path segment of the request URL. If the intent has no cmpNo extra,
     * getStringExtra returns null and the concatenation appends the text null.
     */
    private String mCmpNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_enquiry_list);
        mContext = this;

        Intent intent = getIntent();

        mCmpNo = intent.getStringExtra("cmpNo");

        // Views must be bound before the request starts, because the listener writes to
        // txt_no_result_found and lv_enquiry.
        initViews();
        searchThread();
    }

    private void initViews()
    {
        txt_title = (TextView) findViewById(R.id.txt_title);
        // The shared list layout is relabelled here for complaint stages.
        txt_title.setText("Complaint Stages");

        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);

        ly_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        lv_enquiry = (ListView) findViewById(R.id.lv_enquiry);

        setTypeface();
    }

    private void setTypeface()
    {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Keeps the visible widgets in step with enquiryItems: 0 items shows the no-result text and
     * hides the list, and 1 or more does the reverse.
     */
    private void setEnquiry()
    {
        if (enquiryItems.size() > 0)
        {
            txt_no_result_found.setVisibility(View.GONE);
            lv_enquiry.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_no_result_found.setVisibility(View.VISIBLE);
            lv_enquiry.setVisibility(View.GONE);
        }

        // A new adapter is attached on every call. Because it reads enquiryItems live, its rows
        // always match the list as it stands now.
        enquiryAdapter mAdapter = new enquiryAdapter(mContext);
        lv_enquiry.setAdapter(mAdapter);
    }

    private void searchThread()
    {
        // Without a connection, only a toast is shown. No dialog or request is made and setEnquiry
        // is not called, so visibility stays as the layout sets it.
        if (!connectionManager.checkInternetConnection(mContext))
        {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String URL = "https://www.service-portal.example/APP/Service.svc/GetComplaintStage/"+mCmpNo;

        // No key-value pairs are sent, so the complaint number reaches the server only through the
        // URL path.
        ArrayList<serverKeyValue> mServerKeyValues = new ArrayList<>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Fetching...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // The response text is handed to mSearchListener.onComplete.
        new serverThread(URL, mServerKeyValues, false, mSearchListener).execute();
    }

    serverResultListener mSearchListener = new serverResultListener()
    {
        @Override
        public void onComplete(final String result)
        {
            // Posting to the main looper means view updates and changes to enquiryItems run on the
            // UI thread, whatever thread onComplete is called on.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    System.out.println("result++++++++++++" + result);

                    // Clearing first means any failure below leaves an empty list, so the
                    // no-result text is shown.
                    enquiryItems.clear();
                    // Only a body that starts with [ and ends with ] is parsed. An empty string or
                    // a {...} object goes to the error toast.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]"))
                    {
                        try
                        {
                            // If element i is not a JSON object, getJSONObject throws. Items 0 to
                            // i-1 stay in the list and are shown together with the error toast.
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String sDate     = serverResponseParser.getkeyValue_Str(object, "SDate");
                                String EmpName   = serverResponseParser.getkeyValue_Str(object, "EmpName");
                                String CompStage = serverResponseParser.getkeyValue_Str(object, "CompStage");

                                enquiryItem mItem = new enquiryItem();

                                // SDate, EmpName and CompStage are stored as enquiry date,
                                // alloted-to and status. getView reads the same three getters
                                // back.
                                mItem.setEnquiryDate(sDate);
                                mItem.setAllotedTo(EmpName);
                                mItem.setStatus(CompStage);

                                enquiryItems.add(mItem);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // Runs on every path after a response, success or failure, so the visible
                    // widgets always match enquiryItems.
                    setEnquiry();

                    // The dialog is dismissed only after the new adapter is attached. It is then
                    // set to null so a repeated check finds nothing to dismiss.
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };

    /**
     * Row count comes straight from the outer enquiryItems list, so no copy of the data is held.
     */
    public class enquiryAdapter extends BaseAdapter
    {
        private Activity activity;

        public enquiryAdapter(Activity mActivity)
        {
            activity = mActivity;
        }

        @Override
        public int getCount()
        {
            return enquiryItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the enquiryItem. Code that needs the item must
            // index enquiryItems.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row is inflated and given its typefaces only when no recycled view is offered.
            // A recycled row reuses the holder stored in its tag.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_enquiry, null);

                holder                     = new ViewHolder();
                holder.txt_name            = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_enquiry         = (TextView) convertView.findViewById(R.id.txt_enquiry);
                holder.txt_enquiry_date    = (TextView) convertView.findViewById(R.id.txt_enquiry_date);

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_enquiry.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_enquiry_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The name field shows the assigned employee, the enquiry field shows the stage and
            // the date field shows the stage date.
            holder.txt_name.setText("" + enquiryItems.get(position).getAllotedTo());
            holder.txt_enquiry.setText("" + enquiryItems.get(position).getStatus());
            holder.txt_enquiry_date.setText("" + enquiryItems.get(position).getEnquiryDate());

            return convertView;
        }

        /**
         * Caches the row's three TextViews, so recycled rows skip findViewById.
         */
        public class ViewHolder
        {
            public TextView txt_name, txt_enquiry, txt_enquiry_date;
        }
    }
}
