/*
 * Shows the logged-in technician's jobs in four tabs: assigned or pre-solved, each for complaints
 * or services. A tab click sets complain_type and complain_status, rebuilds the heading with
 * setTitle, and calls getComplainThread, which puts both values, the fixed userType and the stored
 * user id into the request URL. The response listener parses the JSON array into complainItems on
 * the main thread, updates that tab's count label and installs a new complainAdapter, which reads
 * the same list and the same tab fields when it draws rows. Apart from this, the location
 * permission and GPS checks decide whether the employeeTracker service is started.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.complainItem;
import com.meldemex.singhalcomputers.model.customerItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class technicianHomeActivity extends technicianBaseActivity {

    //**************************************************************************
    // Variable Declaration
    //**************************************************************************
    public static Activity mContext;
    /**
     * Sent as the type segment of the query URL and passed to the detail screen under
     * "complainType".
     */
    public static int COMPLAINT = 1;
    public static int SERVICES = 2;
    /**
     * Status codes placed in the URL's status segment; the tabs on this screen only switch between
     * ASSIGNED (2) and PRESOLVED (3).
     */
    private static int ASSIGNED = 2;
    private static int PENDING = 1;
    private static int PRESOLVED = 3;
    private static int SOLVED = 4;
    private static int ALL = 0;

    private TextView txt_title;
    private TextView txt_assigned_complaints;
    private TextView txt_assigned_services;
    private TextView txt_presolved_complaints;
    private TextView txt_presolved_services;
    /**
     * Count labels show "(n)". A label changes only when its own tab's list is loaded.
     */
    private TextView txt_assigned_complaints_count;
    private TextView txt_assigned_services_count;
    private TextView txt_presolved_complaints_count;
    private TextView txt_presolved_services_count;
    private TextView txt_no_result_found;

    private LinearLayout ly_assigned_complaints;
    private LinearLayout ly_assigned_services;
    private LinearLayout ly_presolved_complaints;
    private LinearLayout ly_presolved_services;

    private ListView lv_complain;

    private ProgressDialog mDialog;

    /**
     * The default is assigned complaints, so the first fetch from onCreate loads that tab.
     */
    private int complain_type = COMPLAINT;
    private int complain_status = ASSIGNED;
    /**
     * Sent unchanged as the third path segment of every query.
     */
    private int userType = 3;
    /**
     * Read from preferences in onCreate before the first fetch. If nothing is stored, the URL ends
     * with a bare "/".
     */
    private String userId = "";
    private String title = "";
    /**
     * Singular label ("Complaint" or "Service") that setTitle sets and the adapter puts in front
     * of each row's number/date text.
     */
    private String compTypeForItem = "";

    /**
     * Shared between the response handler, which clears and refills it, and the adapter, which
     * reads it live by position.
     */
    private ArrayList<complainItem> complainItems = new ArrayList<complainItem>();

    //**************************************************************************
    // Life Cycle Methods
    //**************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_technician_home);

        // Must come before getComplainThread, because the ProgressDialog is built on mContext.
        mContext = this;
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID,"");
        initViews();
        // Must follow initViews, because setTitle writes to txt_title.
        setTitle();
        getComplainThread();

        // The fetch has already started. The permission answer arrives in
        // onRequestPermissionsResult under request code 100, which then runs the GPS check.
        if (!isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current tab when the user comes back from the detail or stage screens.
        // onRestart does not run on first creation, so this adds no second fetch to the one in
        // onCreate.
        getComplainThread();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the GPS check repeats on every resume while
        // permission is held. startTracking skips the start if the service is already running.
        if(isLocationPermissionGranted()) {
            gpsEnabled();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Nulling the field lets a response that arrives after the pause skip the dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    //**************************************************************************
    // Local Methods
    //**************************************************************************
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        txt_presolved_complaints = (TextView) findViewById(R.id.txt_presolved_complaints);
        txt_presolved_services = (TextView) findViewById(R.id.txt_presolved_services);

        txt_assigned_complaints_count = (TextView) findViewById(R.id.txt_assigned_complaints_count);
        txt_assigned_services_count = (TextView) findViewById(R.id.txt_assigned_services_count);
        txt_presolved_complaints_count = (TextView) findViewById(R.id.txt_presolved_complaints_count);
        txt_presolved_services_count = (TextView) findViewById(R.id.txt_presolved_services_count);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);

        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);
        ly_presolved_complaints = (LinearLayout) findViewById(R.id.ly_presolved_complaints);
        ly_presolved_services = (LinearLayout) findViewById(R.id.ly_presolved_services);
        lv_complain = (ListView) findViewById(R.id.lv_complain);

        // Each tab handler sets both fields first, because setTitle and the URL built in
        // getComplainThread both read them.
        ly_assigned_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });

        ly_assigned_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = SERVICES;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });

        ly_presolved_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = PRESOLVED;
                setTitle();
                getComplainThread();
            }
        });

        ly_presolved_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = SERVICES;
                complain_status = PRESOLVED;
                setTitle();
                getComplainThread();
            }
        });

        setTypeface();
    }

    /**
     * Example: with PRESOLVED and SERVICES the heading becomes "Pre-Solved Services" and
     * compTypeForItem becomes "Service"; ASSIGNED with COMPLAINT gives "Assigned Complaints" and
     * "Complaint".
     */
    private void setTitle() {
        if (complain_status == PRESOLVED) {
            title = "Pre-Solved ";
        } else if (complain_status == ASSIGNED) {
            title = "Assigned ";
        }

        if (complain_type == COMPLAINT) {
            title = title + "Complaints";
            compTypeForItem = "Complaint";

        } else if (complain_type == SERVICES) {
            title = title + "Services";
            compTypeForItem = "Service";
        }
        txt_title.setText(title);
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_services.setTypeface(fontManager.getTypeFaceComforttaRegular());

        txt_assigned_complaints_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_complaints_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_services_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Asks for fine location if it is missing, otherwise goes straight to the GPS check, combining
     * what onCreate and onResume do separately.
     */
    private void checkLocationPermission() {
        if (!isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            gpsEnabled();
        }
    }

    private void gpsEnabled() {
        // The tracker is only used here to test whether a location can be obtained. On success it
        // is stopped at once and the tracking service takes over; otherwise the settings alert is
        // shown, and the check runs again on the next onResume.
        GpsTracker gpsTracker = new GpsTracker(mContext);
        if (gpsTracker.canGetLocation()) {
            gpsTracker.stopUsingGPS();
            startTracking();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void startTracking() {
        // A second startService call is avoided when the service is already running.
        boolean isTrackingEnable = isMyServiceRunning(employeeTracker.class);
        if (!isTrackingEnable) {
            startService(new Intent(mContext, employeeTracker.class));
        }
    }

    //**************************************************************************
    // Server Thread
    //**************************************************************************
    private void getComplainThread() {
        // With no connection the method returns before any dialog is created, so the list and
        // counts keep what they showed before.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: assigned complaints for user "15" requests .../GetComplaintList/1/2/3/15. The
        // path segments are type, status, userType and userId, in that order.
        String queryUrl = "https://www.server.example/app/Service.svc/GetComplaintList/" + complain_type + "/" + complain_status + "/" + userType + "/" + userId;
        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();

        // A new dialog is created for each request and dismissed by the response handler or by
        // onPause.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The request runs through serverThread with an empty parameter list, and the result is
        // delivered to mResultListener.onComplete.
        new serverThread(queryUrl, dataList, false, mResultListener).execute();
    }

    /**
     * Posting the work to a Handler on the main looper makes the dialog, toast and view updates
     * run on the main thread, whichever thread calls onComplete.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // Guarded because onPause may already have dismissed and nulled the dialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Cleared before the response is checked, so an empty or rejected response
                    // shows the no-result text and a count of "(0)".
                    complainItems.clear();
                    // Only text that starts with "[" and ends with "]" is parsed. A JSON object,
                    // an empty string or null leaves the list empty.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray array = new JSONArray(result);
                            // Each array element becomes one complainItem, in server order.
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String assignedTo = serverResponseParser.getkeyValue_Str(jsonObject, "AssignedTo");
                                int assignedToID = serverResponseParser.getkeyValue_Int(jsonObject, "AssignedId");
                                String complaintDate = serverResponseParser.getkeyValue_Str(jsonObject, "CompDate");
                                String complaintDesc = serverResponseParser.getkeyValue_Str(jsonObject, "CompDesc");
                                String problemCategory = serverResponseParser.getkeyValue_Str(jsonObject, "Category");
                                String complainNo = serverResponseParser.getkeyValue_Str(jsonObject, "CompNo");
                                String receivedBy = serverResponseParser.getkeyValue_Str(jsonObject, "ReceivedBy");
                                int receivedByID = serverResponseParser.getkeyValue_Int(jsonObject, "ReceivedId");
                                String ComplaintBy = serverResponseParser.getkeyValue_Str(jsonObject, "ComplaintBy");
                                String Description = serverResponseParser.getkeyValue_Str(jsonObject, "Description");
                                String Model = serverResponseParser.getkeyValue_Str(jsonObject, "Model");
                                String ScheduleDate = serverResponseParser.getkeyValue_Str(jsonObject, "ScheduleDate");
                                String Status = serverResponseParser.getkeyValue_Str(jsonObject, "Status");
                                String Type = serverResponseParser.getkeyValue_Str(jsonObject, "Type");
                                String OTP = serverResponseParser.getkeyValue_Str(jsonObject, "OTP");
                                String compStage = serverResponseParser.getkeyValue_Str(jsonObject, "CompStage");

                                complainItem mComplain = new complainItem();
                                mComplain.setAssignedTo(assignedTo);
                                mComplain.setAssignedToID(assignedToID);
                                mComplain.setComplainDate(complaintDate);
                                mComplain.setComplainDesc(complaintDesc);
                                mComplain.setProblemCategory(problemCategory);
                                mComplain.setComplainNumber(complainNo);
                                mComplain.setReceivedBy(receivedBy);
                                mComplain.setReceivedByID(receivedByID);
                                mComplain.setComplainBy(ComplaintBy);
                                mComplain.setDescription(Description);
                                mComplain.setModel(Model);
                                mComplain.setScheduleDate(ScheduleDate);
                                mComplain.setStatus(Status);
                                mComplain.setType(Type);
                                mComplain.setCustomerOTP(OTP);
                                mComplain.setCompStage(compStage);

                                customerItem citem = null;
                                // optJSONObject gives null when "Customer" is absent or not an
                                // object. In that case citem stays null, and the getJSONObject
                                // call inside is only reached when the key holds an object.
                                if(jsonObject.optJSONObject("Customer") != null)
                                {
                                    JSONObject customerObject = jsonObject.getJSONObject("Customer");

                                    String CustId = serverResponseParser.getkeyValue_Str(customerObject, "Id");
                                    String customerCode = serverResponseParser.getkeyValue_Str(customerObject, "Code");
                                    String customerName = serverResponseParser.getkeyValue_Str(customerObject, "Name");
                                    String customerMobile = serverResponseParser.getkeyValue_Str(customerObject, "Mobile");
                                    String customerAddress = serverResponseParser.getkeyValue_Str(customerObject, "Address");
                                    String customerArea = serverResponseParser.getkeyValue_Str(customerObject, "Area");
                                    String customerCity = serverResponseParser.getkeyValue_Str(customerObject, "City");
                                    String CustomerType = serverResponseParser.getkeyValue_Str(customerObject, "Type");
                                    String CustomerOtherNo = serverResponseParser.getkeyValue_Str(customerObject, "OtherNo");

                                    citem = new customerItem();
                                    citem.setId(CustId);
                                    citem.setCode(customerCode);
                                    citem.setName(customerName);
                                    citem.setMobile(customerMobile);
                                    citem.setAddress(customerAddress);
                                    citem.setArea(customerArea);
                                    citem.setCity(customerCity);
                                    citem.setCustomerType(CustomerType);
                                    citem.setOtherNo(CustomerOtherNo);
                                }

                                // May store null, which the adapter handles when it shows the name
                                // and area.
                                mComplain.setCustomerItemObj(citem);

                                complainItems.add(mComplain);
                            }

                        } catch (JSONException e) {
                            // If parsing fails partway, items added before the bad element stay in
                            // the list, the toast is shown, and the count and list still show that
                            // partial list.
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A tab's count label is updated on every result, an empty one included.
                    if (complainItems.size() > 0) {
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    } else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }

                    // Only the label of the tab whose fields are set when the response is handled
                    // is updated.
                    if (complain_type == COMPLAINT && complain_status == ASSIGNED) {
                        txt_assigned_complaints_count.setText("(" + complainItems.size() + ")");

                    } else if (complain_type == SERVICES && complain_status == ASSIGNED) {
                        txt_assigned_services_count.setText("(" + complainItems.size() + ")");

                    } else if (complain_type == COMPLAINT && complain_status == PRESOLVED) {
                        txt_presolved_complaints_count.setText("(" + complainItems.size() + ")");

                    } else if (complain_type == SERVICES && complain_status == PRESOLVED) {
                        txt_presolved_services_count.setText("(" + complainItems.size() + ")");
                    }

                    // A fresh adapter for each response rebinds the ListView from the current
                    // list.
                    complainAdapter mComplainAdapter = new complainAdapter(mContext);
                    lv_complain.setAdapter(mComplainAdapter);
                }
            };
            mainHandler.post(myRunnable);
        }
    };

    //**************************************************************************
    // Adapter
    //**************************************************************************
    public class complainAdapter extends BaseAdapter {
        /**
         * Used only to get the layout inflater.
         */
        private Activity activity;

        public complainAdapter(Activity a) {
            activity = a;
        }

        /**
         * Reads the activity's list directly, so the count always matches the list's current size.
         */
        public int getCount() {
            return complainItems.size();
        }

        /**
         * Returns the boxed position rather than the complainItem. The click handlers index
         * complainItems themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row's child views are looked up once, when it is first inflated, and then cached
            // in the ViewHolder stored as the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_technician_complain, null);
                holder = new ViewHolder();

                holder.ly_comp_detail = (LinearLayout) convertView.findViewById(R.id.ly_comp_detail);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) convertView.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_comp_stage = (TextView) convertView.findViewById(R.id.txt_comp_stage);
                holder.btn_comp_stage = (Button) convertView.findViewById(R.id.btn_comp_stage);
                holder.img_right_arrow = (ImageView) convertView.findViewById(R.id.img_right_arrow);

                // Set only at inflation, from the tab fields as they are at that moment. Hiding
                // the arrow for pre-solved rows matches the row click handler, which opens details
                // only for ASSIGNED.
                if (complain_status == PRESOLVED) {
                    holder.img_right_arrow.setVisibility(View.GONE);
                } else {
                    holder.img_right_arrow.setVisibility(View.VISIBLE);
                }

                // For services the description and category views are hidden but still filled in
                // below.
                if (complain_type == SERVICES) {
                    holder.txt_desc.setVisibility(View.GONE);
                    holder.txt_problem_category.setVisibility(View.GONE);
                }

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.btn_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A job without a customer object shows an empty name and area.
            customerItem customer = complainItems.get(position).getCustomerItemObj();
            holder.txt_name.setText(customer != null ? "" + customer.getName() : "");
            holder.txt_date.setText(compTypeForItem + " No./Date : " + complainItems.get(position).getComplainNumber() + " / " + complainItems.get(position).getComplainDate());
            holder.txt_area.setText("Area : " + (customer != null ? customer.getArea() : ""));
            holder.txt_desc.setText("Problem : " + complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Category : " + complainItems.get(position).getProblemCategory());
            holder.txt_comp_stage.setText("Current Status : " + complainItems.get(position).getCompStage());

            // The position is stored as a tag because the listener is set again on every bind.
            // Reading the tag at click time gives the row's current position, and the boxed
            // Integer is turned back into an int through its string form.
            holder.btn_comp_stage.setTag(position);
            holder.btn_comp_stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag() + "");
                    Intent intent = new Intent(mContext, techCompStageActivity.class);
                    // The stage screen receives only the complaint number, under "cmpNo".
                    intent.putExtra("cmpNo", complainItems.get(position).getComplainNumber());
                    startActivity(intent);
                }
            });

            holder.ly_comp_detail.setTag(position);
            holder.ly_comp_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows in the pre-solved tabs ignore clicks.
                    if (complain_status == ASSIGNED) {
                        int position = Integer.parseInt(v.getTag() + "");
                        Intent intent = new Intent(mContext, technicianComplainDetailActivity.class);
                        // Passes the whole complainItem as an extra, which putExtra accepts only
                        // for Serializable or Parcelable objects.
                        intent.putExtra("complainDetail", complainItems.get(position));
                        intent.putExtra("complainType", complain_type);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds one row's child views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView txt_name;
            public TextView txt_date;
            public TextView txt_desc;
            public TextView txt_problem_category;
            public TextView txt_area;
            public TextView txt_comp_stage;
            public Button btn_comp_stage;
            public ImageView img_right_arrow;
            public LinearLayout ly_comp_detail;
        }
    }


    //**************************************************************************
    // Location Permission
    //**************************************************************************
    private boolean isLocationPermissionGranted() {
        // Only fine location is checked, matching the single permission that is requested.
        int result_fine = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return result_fine == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 100 matches both request sites. Only the first result is read because one
        // permission is requested; a denial does nothing here, and onResume keeps skipping the GPS
        // check until permission is granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsEnabled();
            }
        }
    }

}
