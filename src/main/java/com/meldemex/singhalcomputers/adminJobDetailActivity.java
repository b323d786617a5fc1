package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.complainItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one complaint or service job passed in the "complainDetail" extra. It fills
 * the form from that item and sends status, remark and work description to the UpdateStatus
 * endpoint. The date-picker callback writes into the complaint-date field.
 */
public class adminJobDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Set to this activity in onCreate, so it is null until then.
     */
    private Activity mContext;
    private TextView txt_title, txt_customer_name, txt_mobile, txt_other_mobile, txt_address, txt_area, txt_city,
            txt_complain_no, txt_complain_date,txt_solve_date, txt_complain_info, txt_problem_category, txt_complain_by,
            txt_received_by, txt_status, txt_model, txt_alloted_to, txt_remarks, txt_work_desc, txt_comp_stage;
    private EditText edt_customer_name, edt_mobile, edt_other_mobile, edt_address, edt_area, edt_city,
            edt_comp_no, edt_comp_date, edt_solve_date,edt_comp_info, edt_problem_category, edt_comp_by,
            edt_received_by, edt_status, edt_model, edt_alloted_to, edt_remarks, edt_work_desc, edt_comp_stage;
    private Button btn_submit;
    private ProgressDialog mDialog;

    private String[] customerId = null;
    private String[] customerName = null;
    private String[] technicianId = null;
    private String[] technicianName = null;
    private String[] employeeId = null;
    private String[] employeeName = null;
    private String[] problemName = null;
    private String[] statusName = null;
    private String sCustomerId = "";
    private String sEmployeeId = "";
    private String sTechnicianId = "";
    private String sComplainInfo = "";
    private String sStatus = "";
    private String sComplainDate = "";
    private String sScheduleDate = "";
    private String sRemark = "";
    private String sWorkDescription = "";
    private String sModel = "";
    private String sComplaintBy = "";
    private String sComplainNumber = "";
    private complainItem itemObj = null;
    /**
     * 0 when the "complainType" extra is missing. SERVICES (2) switches the labels to service wording and
     * hides the received-by row. The value is also sent to the server as "type".
     */
    private int complainType = 0;
    private LinearLayout ly_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_job_detail);

        mContext = this;

        // Every later step reads this item, so a missing extra has to stop the screen before
        // initViews runs.
        itemObj = (complainItem)getIntent().getSerializableExtra("complainDetail");
        complainType = getIntent().getIntExtra("complainType", 0);

        if (itemObj == null) {
            Toast.makeText(mContext, "There is some problem.  Please refresh page.", Toast.LENGTH_SHORT).show();
            // finish() does not end this method, so the return is what keeps initViews from
            // dereferencing a null item.
            finish();
            return;
        }

        initViews();
    }

    private void topBarViews() {
        TextView txt_name = (TextView)findViewById(R.id.txt_name);
        // Local variable that shadows the txt_mobile field; it looks up the same view id that
        // initViews assigns to the field.
        TextView txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView)findViewById(R.id.txt_date);
        ImageView img_home = (ImageView)findViewById(R.id.img_home);

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        try {
            String sName = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String sMobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE,"");
            // Two-digit day, short month name in the default locale, and four-digit year,
            // separated by dashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

            System.out.println("today Date is====" + currentDateandTime);

            txt_name.setText(sName);
            txt_mobile.setText(sMobile);
            txt_date.setText("" + currentDateandTime);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the history screen through its static reference, then clears that
                // reference so a later tap does not call finish on it again.
                if (customerJobHistoryActivity.mContext != null) {
                    customerJobHistoryActivity.mContext.finish();
                    customerJobHistoryActivity.mContext = null;
                }
                finish();
            }
        });
    }

    private void footerViews() {
        TextView txt_facing_problem = (TextView)findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView)findViewById(R.id.txt_company_name);

        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaRegular());

        ImageView img_call = (ImageView)findViewById(R.id.img_call);

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNo = getResources().getString(R.string.txt_call_center);
                // An empty call-center string means no dial intent is started at all.
                if (sNo.length() > 0) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. The catch covers devices where no app handles it.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sNo));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews() {

        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("Detail");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_other_mobile = (TextView) findViewById(R.id.txt_other_mobile);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_complain_no = (TextView) findViewById(R.id.txt_complain_no);
        txt_complain_date = (TextView) findViewById(R.id.txt_complain_date);
        txt_solve_date = (TextView) findViewById(R.id.txt_solve_date);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView)findViewById(R.id.txt_received_by);
        txt_status = (TextView)findViewById(R.id.txt_status);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_alloted_to = (TextView) findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView)findViewById(R.id.txt_remarks);
        txt_work_desc = (TextView)findViewById(R.id.txt_work_desc);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_comp_stage = (TextView) findViewById(R.id.txt_comp_stage);

        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_other_mobile = (EditText) findViewById(R.id.edt_other_mobile);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_comp_no = (EditText) findViewById(R.id.edt_comp_no);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_solve_date = (EditText) findViewById(R.id.edt_solve_date);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText)findViewById(R.id.edt_received_by);
        edt_status = (EditText)findViewById(R.id.edt_status);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_alloted_to = (EditText) findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText)findViewById(R.id.edt_remarks);
        edt_work_desc = (EditText)findViewById(R.id.edt_work_desc);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_comp_stage = (EditText) findViewById(R.id.edt_comp_stage);

        btn_submit = (Button)findViewById(R.id.btn_submit);

        // Only SERVICES changes the layout; every other value keeps the complaint labels and the
        // received-by row.
        if (complainType == complainListActivity.SERVICES) {
            txt_complain_no.setText("Service No.");
            txt_complain_date.setText("Service Date");

            txt_received_by.setVisibility(View.GONE);
            edt_received_by.setVisibility(View.GONE);
        }

        // Customer fields stay as laid out when the item carries no customer object.
        if (itemObj.getCustomerItemObj() != null) {
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_other_mobile.setText(itemObj.getCustomerItemObj().getOtherNo());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }

        edt_comp_no.setText(itemObj.getComplainNumber());
        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_received_by.setText(itemObj.getReceivedBy());
        edt_status.setText(itemObj.getStatus());
        edt_model.setText(itemObj.getModel());
        edt_alloted_to.setText(itemObj.getAssignedTo());
        edt_remarks.setText(itemObj.getDescription());
        edt_solve_date.setText(itemObj.getSolveDate());
        edt_work_desc.setText(itemObj.getWorkDesc());
        edt_comp_stage.setText(itemObj.getCompStage());

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three fields are read at tap time, so edits made after the screen opened
                // are what get sent.
                sStatus = edt_status.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                sWorkDescription = edt_work_desc.getText().toString().trim();

                // The status field is prefilled from the item, so this blocks the request only
                // when the user has cleared it or left only spaces.
                if (sStatus.length() == 0) {
                    Toast.makeText(mContext, "Please change status", Toast.LENGTH_SHORT).show();
                } else {
                    updateStatusThread();
                }
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_other_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_solve_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_other_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_solve_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {
            Calendar calpick = Calendar.getInstance();
            calpick.set(Calendar.YEAR, year);
            calpick.set(Calendar.MONTH, month);
            calpick.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Zero-padded year-month-day, so single-digit months and days get a leading zero.
            String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(calpick.getTime());
            sComplainDate = selectedDate;

            edt_comp_date.setText(selectedDate);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateStatusThread() {
        // Checked before the dialog is created, so no progress dialog is left showing when there
        // is no connection.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> obList = new ArrayList<serverKeyValue>();

        // Concatenating with "" turns a null value into the text "null" rather than failing.
        // complainType is sent as its decimal digits.
        serverKeyValue obCompNo = new serverKeyValue("compno", ""+itemObj.getComplainNumber());
        serverKeyValue obStatus = new serverKeyValue("status", ""+sStatus);
        serverKeyValue obCompType = new serverKeyValue("type", ""+complainType);
        serverKeyValue obRemark = new serverKeyValue("remark", ""+sRemark);
        serverKeyValue obDesc = new serverKeyValue("desc", ""+sWorkDescription);

        obList.add(obCompNo);
        obList.add(obStatus);
        obList.add(obCompType);
        obList.add(obRemark);
        obList.add(obDesc);

        mDialog = new ProgressDialog(mContext);
        // Only outside taps are blocked. The dialog stays cancelable, so the back key can still
        // close it while the request runs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread("https://www.servicedesk.example/APP/Service.svc/UpdateStatus",
                obList, true, mUpdateStatusListener).execute();
    }

    serverResultListener mUpdateStatusListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {
            // Toasts, finish() and the dialog must run on the main thread, so the whole handling
            // is posted there whatever thread calls onComplete.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++"+result);
                    // Anything that is not shaped like a single JSON object, including an empty
                    // body, skips parsing and shows the generic error. Malformed text that does
                    // pass this check is caught as a JSONException below.
                    if (result != null && result.length() > 0 && result.startsWith("{")
                            && result.endsWith("}")) {
                        String sResponse = "";
                        String sCompNo = "";
                        try {
                            JSONObject mObj = new JSONObject(result);
                            sResponse = serverResponseParser.getkeyValue_Str(mObj, "Response");
                            sCompNo = serverResponseParser.getkeyValue_Str(mObj, "CompNo");

                            // Success needs both "Response" equal to SUCCESS in any letter case
                            // and a non-empty "CompNo". Any other combination is treated as
                            // failure and keeps the screen open for a retry.
                            if (sResponse.length() > 0 && sResponse.equalsIgnoreCase("SUCCESS") &&
                                    sCompNo.length() > 0) {
                                Toast.makeText(mContext, "Status updated successfully!", Toast.LENGTH_LONG).show();
                                // finish() only schedules the close, so the dismiss below still
                                // runs while this activity's window exists.
                                finish();
                            } else {
                                Toast.makeText(mContext, "There is some problem. Please try again later!",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!",
                                Toast.LENGTH_LONG).show();
                    }

                    // Runs on every path, success or failure. It is set to null afterwards so the
                    // check skips an already dismissed dialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };
}
