package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books a complaint for a customer, optionally allotted to a technician from the complaint masters.
 */
public class adminBookComplainActivity extends AppCompatActivity {

    private Activity mContext;
    private ProgressDialog mDialog;
    private LinearLayout ly_back;
    private TextView txt_title, txt_customer_name, txt_mobile, txt_other_mobile, txt_address, txt_area, txt_city,
            txt_complain_info, txt_problem_category, txt_model, txt_complain_by, txt_technician;
    private EditText edt_customer_name, edt_mobile, edt_other_mobile, edt_address, edt_area, edt_city,
            edt_comp_info, edt_problem_category, edt_model, edt_comp_by, edt_technician;
    private Button btn_submit;

    private String[] technicianId = null;
    private String[] technicianName = null;
    private String sTechnicianId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_book_complain);
        mContext = this;

        initViews();
        bookComplainMasterThread();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Book Complaint");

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
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_technician = (TextView) findViewById(R.id.txt_technician);

        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_other_mobile = (EditText) findViewById(R.id.edt_other_mobile);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_technician = (EditText) findViewById(R.id.edt_technician);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        edt_technician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (technicianName != null) {
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setTitle("Select Technician");
                    b.setItems(technicianName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int idx) {
                            sTechnicianId = technicianId[idx];
                            edt_technician.setText(technicianName[idx]);
                            dialogInterface.dismiss();
                        }
                    });
                    b.create().show();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_customer_name.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "Please enter customer name", Toast.LENGTH_SHORT).show();
                } else if (edt_mobile.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (edt_comp_info.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "Please enter complaint", Toast.LENGTH_SHORT).show();
                } else {
                    bookComplainThread();
                }
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        for (TextView view : new TextView[]{txt_customer_name, txt_mobile, txt_other_mobile, txt_address, txt_area, txt_city,
                txt_complain_info, txt_problem_category, txt_model, txt_complain_by, txt_technician,
                edt_customer_name, edt_mobile, edt_other_mobile, edt_address, edt_area, edt_city,
                edt_comp_info, edt_problem_category, edt_model, edt_comp_by, edt_technician, btn_submit}) {
            view.setTypeface(fontManager.getTypeFaceComforttaRegular());
        }
    }

    private void bookComplainMasterThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(serverApis.BOOK_COMPLAIN_MASTER_API, new ArrayList<serverKeyValue>(), false, mMasterListener).execute();
    }

    serverResultListener mMasterListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    try {
                        JSONArray tecArray = new JSONObject(result).getJSONArray("Technicians");
                        technicianId = new String[tecArray.length()];
                        technicianName = new String[tecArray.length()];
                        for (int i = 0; i < tecArray.length(); i++) {
                            JSONObject tecObj = tecArray.getJSONObject(i);
                            technicianId[i] = serverResponseParser.getkeyValue_Str(tecObj, "Id");
                            technicianName[i] = serverResponseParser.getkeyValue_Str(tecObj, "Name");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };

    private void bookComplainThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        dataList.add(new serverKeyValue("name", edt_customer_name.getText().toString().trim()));
        dataList.add(new serverKeyValue("mobile", edt_mobile.getText().toString().trim()));
        dataList.add(new serverKeyValue("otherno", edt_other_mobile.getText().toString().trim()));
        dataList.add(new serverKeyValue("address", edt_address.getText().toString().trim()));
        dataList.add(new serverKeyValue("area", edt_area.getText().toString().trim()));
        dataList.add(new serverKeyValue("city", edt_city.getText().toString().trim()));
        dataList.add(new serverKeyValue("desc", edt_comp_info.getText().toString().trim()));
        dataList.add(new serverKeyValue("category", edt_problem_category.getText().toString().trim()));
        dataList.add(new serverKeyValue("model", edt_model.getText().toString().trim()));
        dataList.add(new serverKeyValue("compby", edt_comp_by.getText().toString().trim()));
        dataList.add(new serverKeyValue("techid", sTechnicianId));
        dataList.add(new serverKeyValue("type", "1"));

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(serverApis.BOOK_COMPLAIN_API, dataList, true, mBookListener).execute();
    }

    serverResultListener mBookListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    String sResponse = "";
                    String sCompNo = "";
                    if (result != null && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject mObj = new JSONObject(result);
                            sResponse = serverResponseParser.getkeyValue_Str(mObj, "Response");
                            sCompNo = serverResponseParser.getkeyValue_Str(mObj, "CompNo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (sResponse.equalsIgnoreCase("SUCCESS") && sCompNo.length() > 0) {
                        Toast.makeText(mContext, "Complaint booked successfully! Complaint No. " + sCompNo, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
}
