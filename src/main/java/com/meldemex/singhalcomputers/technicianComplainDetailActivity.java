/*
 * Shows one complaint or service job passed in through the launching intent, and lets the
 * technician choose a new status, attach up to six photos and a customer signature, and send the
 * result to the web service. On start, a master-data request fills the status choices and looks up
 * the assigned technician and receiver names. Submitting a transfer posts the status at once. Any
 * other status first checks the OTP, uploads the signature, then uploads imageFiles one at a time
 * using imageCounter as the shared index, and only then posts the status. The single mDialog field
 * holds whichever progress dialog is showing.
 */
package com.meldemex.singhalcomputers;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.singhalcomputers.dialogs.imagePickerDialog;
import com.meldemex.singhalcomputers.manager.connectionManager;
import com.meldemex.singhalcomputers.model.complainItem;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date-set callback so the activity itself can be handed to a date picker;
 * onDateSet formats the chosen day into the complaint date field.
 */
public class technicianComplainDetailActivity extends AppCompatActivity implements  DatePickerDialog.OnDateSetListener{

    /**
     * Set to the current instance in onCreate and used as the Context or Activity for dialogs,
     * intents, Picasso and permission requests. Because it is static, it points at the most
     * recently created instance of this screen.
     */
    public static Activity mContext = null;
    /**
     * Holds one progress dialog at a time. Each request method creates a new one, and the matching
     * callback dismisses it and sets it back to null, so a later request starts from an empty
     * field.
     */
    private ProgressDialog mDialog;

    private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_call, img_call_other, img_view_on_map;
    private ImageView img_del_1, img_del_2, img_del_3, img_del_4, img_del_5, img_del_6;
    private EditText edt_customer_name,  edt_mobile, edt_other_mobile, edt_area, edt_city, edt_address;
    private EditText edt_comp_no, edt_comp_date,  edt_comp_info, edt_comp_by, edt_problem_category, edt_received_by;
    private EditText edt_status,  edt_model, edt_alloted_to,  edt_remarks,  edt_work_desc, edt_customer_OTP;
    private EditText edt_total_amount, edt_paid_amount, edt_comp_stage;

    private TextView txt_title, txt_customer_OTP, txt_remarks, txt_work_desc, txt_resend_OTP;
    private TextView txt_customer_name, txt_mobile, txt_other_mobile, txt_area, txt_city, txt_address;
    private TextView txt_complain_no, txt_complain_date, txt_problem_category, txt_received_by, txt_status;
    private TextView txt_complain_info, txt_complain_by, txt_model, txt_alloted_to, txt_total_amount, txt_paid_amount, txt_comp_stage;

    private LinearLayout ly_back, ly_captured_img_1, ly_captured_img_2;
    private Button btn_signature, btn_submit, btn_update_stage, btn_img_capture;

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
    /**
     * Filled by the status picker and then reread from the status field at submit time.
     * updateStatusThread sends it as "status" and uses it to decide whether the amount fields go
     * out.
     */
    private String sStatus = "";
    private String sComplainDate = "";
    private String sScheduleDate = "";
    /**
     * Remark text read at submit. updateStatusThread adds it to the request only when it is
     * non-empty.
     */
    private String sRemark = "";
    /**
     * Work description read at submit. It is sent as "desc", and only when non-empty.
     */
    private String sWorkDescription = "";
    private String sModel = "";
    private String sComplaintBy = "";
    private String sComplainNumber = "";
    /**
     * OTP typed by the technician. Submit compares it exactly (case-sensitive) with the OTP held
     * in itemObj.
     */
    private String sCustomerOTP = "";
    /**
     * Read only in the non-transfer branch of submit, so a transfer never sends a total or paid
     * amount.
     */
    private String sTotalAmount = "";
    private String sPaidAmount = "";

    //signature part
    private String mSignatureDirPath = "";
    /**
     * Built from mSignatureDirPath in signatureUpdateThread and then read by signaturepost on the
     * worker thread. It must be set before signatureThread runs.
     */
    private File mSignatureFile = null;
    private boolean isSignatureUploaded = false;

    /**
     * The job taken from the "complainDetail" extra. onCreate finishes the screen when it is null,
     * so every later method can dereference it. Resending the OTP replaces its stored OTP.
     */
    private complainItem itemObj = null;
    /**
     * Read from the "complainType" extra, defaulting to 0. It is compared with the
     * technicianHomeActivity constants to pick labels, and sent as the "type" field in every
     * upload and status post.
     */
    private int complainType = 0;

    /**
     * The image currently being processed. cameraOpen sets it to the capture target, or
     * onActivityResult sets it to the gallery path, and compressImageFile and its error callback
     * then read it.
     */
    private File file;
    /**
     * Base folder on external storage where camera captures are written, under a "ComplaintApp"
     * subfolder.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "ComplaintApp";
    /**
     * Assigned by createDirectory each time the camera opens, and used as the parent folder of the
     * capture file.
     */
    File rootFile = null;
    /**
     * URI handed to the camera as its output target, or the URI returned by the gallery pick.
     */
    private Uri fileUri;
    /**
     * Ordered list of attached photos. The file at index i is drawn in slot i+1 and removed by
     * delete icon i+1. The capture button stops adding at six, which matches the six slots.
     */
    ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * Index of the next photo to upload. The signature callback resets it to 0, each photo
     * callback advances it by one, and post reads it to choose which file to send.
     */
    private int imageCounter = 0;

    private static final int READ_STORES = 1;
    private static String[] PERMISSIONS_READ_STORES = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * The open image-source dialog, if any. It is kept so that a new one can dismiss the old, and
     * each choice dismisses it before acting.
     */
    private imagePickerDialog imagePickerDialogObj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the photo list and the stored signature path makes sure this job never picks up
        // photos or a signature left over from a previous one.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_technician_complain_detail);
        mContext = this;

        imageFiles.clear();
        PrefHelper.setString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, "");

        // The job and its type come only from intent extras. Without a job there is nothing to
        // show or submit.
        itemObj = (complainItem)getIntent().getSerializableExtra("complainDetail");
        complainType = getIntent().getIntExtra("complainType", 0);

        // The return after finish matters: without it, initViews would run and dereference a null
        // itemObj.
        if(itemObj == null)
        {
            Toast.makeText(mContext, "There is some problem.  Please refresh page.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Views must be bound before the master-data request starts, because its callback writes
        // the technician and employee names into them.
        initViews();
        bookComplainMasterThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads back the signature path stored in preferences. Only a non-empty value replaces
        // mSignatureDirPath, so returning from other screens keeps the path already held. Because
        // onCreate empties the preference, a path only appears after one is stored while this
        // screen is alive.
        String filePath = PrefHelper.getString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, "");
        if(filePath.length() > 0)
            mSignatureDirPath = filePath;
    }


    /**
     * Binds every view, fills the read-only fields from itemObj, and wires all click handlers,
     * including the submit handler that starts the upload chain.
     */
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Detail");
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ly_captured_img_1 = (LinearLayout)findViewById(R.id.ly_captured_img_1);
        ly_captured_img_2 = (LinearLayout)findViewById(R.id.ly_captured_img_2);

        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_other_mobile = (TextView) findViewById(R.id.txt_other_mobile);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_complain_no = (TextView) findViewById(R.id.txt_complain_no);
        txt_complain_date = (TextView) findViewById(R.id.txt_complain_date);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView) findViewById(R.id.txt_received_by);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_alloted_to = (TextView) findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_work_desc = (TextView) findViewById(R.id.txt_work_desc);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_customer_OTP = (TextView) findViewById(R.id.txt_customer_OTP);
        txt_resend_OTP = (TextView) findViewById(R.id.txt_resend_OTP);
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);
        txt_paid_amount = (TextView) findViewById(R.id.txt_paid_amount);
        txt_comp_stage = (TextView) findViewById(R.id.txt_comp_stage);


        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_other_mobile = (EditText) findViewById(R.id.edt_other_mobile);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_address = (EditText) findViewById(R.id.edt_address);

        edt_comp_no = (EditText) findViewById(R.id.edt_comp_no);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText) findViewById(R.id.edt_received_by);
        edt_status = (EditText) findViewById(R.id.edt_status);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_alloted_to = (EditText) findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        edt_work_desc = (EditText) findViewById(R.id.edt_work_desc);
        edt_customer_OTP = (EditText) findViewById(R.id.edt_customer_OTP);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_total_amount = (EditText) findViewById(R.id.edt_total_amount);
        edt_paid_amount = (EditText) findViewById(R.id.edt_paid_amount);
        edt_comp_stage = (EditText) findViewById(R.id.edt_comp_stage);

        img_call = (ImageView) findViewById(R.id.img_call);
        img_call_other = (ImageView) findViewById(R.id.img_call_other);
        img_view_on_map = (ImageView) findViewById(R.id.img_view_on_map);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);
        img_5 = (ImageView) findViewById(R.id.img_5);
        img_6 = (ImageView) findViewById(R.id.img_6);

        img_del_1 = (ImageView) findViewById(R.id.img_del_1);
        img_del_2 = (ImageView) findViewById(R.id.img_del_2);
        img_del_3 = (ImageView) findViewById(R.id.img_del_3);
        img_del_4 = (ImageView) findViewById(R.id.img_del_4);
        img_del_5 = (ImageView) findViewById(R.id.img_del_5);
        img_del_6 = (ImageView) findViewById(R.id.img_del_6);

        btn_img_capture = (Button) findViewById(R.id.btn_img_capture);
        btn_signature = (Button) findViewById(R.id.btn_signature);
        btn_update_stage = (Button) findViewById(R.id.btn_update_stage);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The submit label and the visible fields depend on the job type. If the type matches
        // neither constant, the label stays as defined in the layout.
        if(complainType == technicianHomeActivity.COMPLAINT)
        {
            btn_submit.setText("Pre-Solve Complaint");
        }
        else if(complainType == technicianHomeActivity.SERVICES)
        {
            btn_submit.setText("Pre-Solve Service");
            txt_complain_info.setVisibility(View.GONE);
            edt_comp_info.setVisibility(View.GONE);
            txt_problem_category.setVisibility(View.GONE);
            edt_problem_category.setVisibility(View.GONE);
        }

        // Service jobs reuse the complaint number and date fields, so only their captions change.
        if (complainType == technicianHomeActivity.SERVICES) {
            txt_complain_no.setText("Service No.");
            txt_complain_date.setText("Service Date");
        }

        // Customer details are optional on the job. When they are missing, these fields stay blank
        // and the map button returns without doing anything.
        if(itemObj.getCustomerItemObj() != null)
        {
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_other_mobile.setText(itemObj.getCustomerItemObj().getOtherNo());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }


        // The received-by field is not filled here. Only employeeJSON sets it, once the master
        // data arrives.
        edt_comp_no.setText(itemObj.getComplainNumber());
        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_status.setText(itemObj.getStatus());
        edt_model.setText(itemObj.getModel());
        edt_alloted_to.setText(itemObj.getAssignedTo());
        // The remarks field starts with the job's description. Whatever is in it at submit time is
        // sent as "remark".
        edt_remarks.setText(itemObj.getDescription());
        edt_comp_stage.setText(itemObj.getCompStage());


        // Each slot opens the full-size viewer for the file at its index, passing isLocal so the
        // viewer treats the path as a local file. Tapping an empty slot, or a slot whose file no
        // longer exists on disk, does nothing.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 0) {
                    File item = imageFiles.get(0);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 1) {
                    File item = imageFiles.get(1);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 2) {
                    File item = imageFiles.get(2);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });
        img_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 3) {
                    File item = imageFiles.get(3);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });
        img_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 4) {
                    File item = imageFiles.get(4);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });
        img_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 5) {
                    File item = imageFiles.get(5);
                    if (item.exists()) {
                        String imagePopuUrl = item.getAbsolutePath();
                        Intent imgIntent = new Intent(mContext, fullImageActivity.class);
                        imgIntent.putExtra("img", imagePopuUrl);
                        imgIntent.putExtra("isLocal", true);
                        startActivity(imgIntent);
                    }
                }
            }
        });

        // Each delete icon removes only the list entry at its index; the file stays on disk. Later
        // entries shift down one place, so showAllImages redraws every slot. For example, with
        // three photos, deleting slot 2 moves the third photo into slot 2 and hides the third
        // delete icon.
        img_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 0)
                {
                    imageFiles.remove(0);
                    showAllImages();
                }
            }
        });
        img_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 1)
                {
                    imageFiles.remove(1);
                    showAllImages();
                }
            }
        });
        img_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 2)
                {
                    imageFiles.remove(2);
                    showAllImages();
                }
            }
        });
        img_del_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 3)
                {
                    imageFiles.remove(3);
                    showAllImages();
                }
            }
        });
        img_del_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 4)
                {
                    imageFiles.remove(4);
                    showAllImages();
                }
            }
        });
        img_del_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size() > 5)
                {
                    imageFiles.remove(5);
                    showAllImages();
                }
            }
        });


        // The picker opens only after statusJSON has built statusName from the master data. If
        // that request failed or has not yet returned, tapping the field does nothing.
        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusName != null) {
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setTitle("Select Status");
                    b.setItems(statusName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int idx) {
                            // The chosen index maps directly into statusName, so the dialog items
                            // and the array share one order.
                            sStatus = statusName[idx];
                            edt_status.setText(sStatus);
                            dialogInterface.dismiss();
                            // A transfer is recognised by its text, ignoring case. Submitting a
                            // transfer skips the OTP, signature, amounts and photos, so those
                            // controls are hidden. Choosing any other status shows them again and
                            // restores the pre-solve label.
                            if (sStatus.equalsIgnoreCase("transfer")) {
                                txt_paid_amount.setVisibility(View.GONE);
                                txt_total_amount.setVisibility(View.GONE);
                                txt_customer_OTP.setVisibility(View.GONE);
                                txt_resend_OTP.setVisibility(View.GONE);

                                edt_paid_amount.setVisibility(View.GONE);
                                edt_total_amount.setVisibility(View.GONE);
                                edt_customer_OTP.setVisibility(View.GONE);
                                btn_signature.setVisibility(View.GONE);
                                btn_img_capture.setVisibility(View.GONE);
                                ly_captured_img_1.setVisibility(View.GONE);
                                ly_captured_img_2.setVisibility(View.GONE);

                                if(complainType == technicianHomeActivity.COMPLAINT)
                                {
                                    btn_submit.setText("Transfer Complaint");
                                }
                                else if(complainType == technicianHomeActivity.SERVICES)
                                {
                                    btn_submit.setText("Transfer Service");
                                }
                            } else {
                                txt_paid_amount.setVisibility(View.VISIBLE);
                                txt_total_amount.setVisibility(View.VISIBLE);
                                txt_customer_OTP.setVisibility(View.VISIBLE);
                                txt_resend_OTP.setVisibility(View.VISIBLE);

                                edt_paid_amount.setVisibility(View.VISIBLE);
                                edt_total_amount.setVisibility(View.VISIBLE);
                                edt_customer_OTP.setVisibility(View.VISIBLE);
                                btn_signature.setVisibility(View.VISIBLE);
                                btn_img_capture.setVisibility(View.VISIBLE);
                                ly_captured_img_1.setVisibility(View.VISIBLE);
                                ly_captured_img_2.setVisibility(View.VISIBLE);

                                if(complainType == technicianHomeActivity.COMPLAINT)
                                {
                                    btn_submit.setText("Pre-Solve Complaint");
                                }
                                else if(complainType == technicianHomeActivity.SERVICES)
                                {
                                    btn_submit.setText("Pre-Solve Service");
                                }
                            }
                        }
                    });
                    AlertDialog d = b.create();
                    d.show();
                }
            }
        });


        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed. An empty number is ignored, and a missing dialer app ends up in the catch.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNo = edt_mobile.getText().toString().trim();

                if (phoneNo.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNo));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same as the main number, but it dials the alternate number field.
        img_call_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNo = edt_other_mobile.getText().toString().trim();

                if (phoneNo.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNo));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        img_view_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemObj.getCustomerItemObj() == null)
                    return;
                // Builds the navigation query as "address,area,city" from the customer record, not
                // from the editable fields.
                String address = itemObj.getCustomerItemObj().getAddress()+","+itemObj.getCustomerItemObj().getArea()+","+itemObj.getCustomerItemObj().getCity();
                if (address.length() > 0) {
                    try {
                        // The google.navigation scheme opens turn-by-turn navigation. If no app
                        // handles it, the start fails and the exception is only printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+address));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btn_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkPermission has to ask for a permission it returns false, so the
                // signature screen opens only on a tap made after the grant.
                if (checkPermission()) {
                    Intent signatureIntent = new Intent(mContext, SignatureActivity.class);
                    startActivity(signatureIntent);
                }
            }
        });

        btn_update_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The stage screen receives the complaint number as "compNo".
               Intent intent = new Intent(mContext, technicianUpdateStageActivity.class);
               intent.putExtra("compNo", itemObj.getComplainNumber());
               startActivity(intent);
            }
        });

        btn_img_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A size above five means six photos are already attached, which fills every slot.
                if (imageFiles.size() > 5) {
                    Toast.makeText(mContext, "Max. 6 images can be uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any picker that is still open is dismissed first, so at most one
                            // picker is showing.
                            if (imagePickerDialogObj != null) {
                                imagePickerDialogObj.dismiss();
                                imagePickerDialogObj = null;
                            }
                            if (imagePickerDialogObj == null) {
                                imagePickerDialogObj = new imagePickerDialog(mContext, new imagePickerDialog.callbackListner() {
                                    @Override
                                    public void onCamera() {
                                        // The picker closes before the permission check, so the
                                        // camera or gallery opens over this screen rather than
                                        // over the dialog.
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        if (checkPermission())
                                            cameraOpen();
                                    }

                                    @Override
                                    public void onGallery() {
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        if (checkPermission())
                                            galleryOpen();
                                    }
                                });
                                imagePickerDialogObj.setCanceledOnTouchOutside(true);
                                imagePickerDialogObj.show();
                            }
                        }
                    });
                }
            }
        });


        txt_resend_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String type = "";
                    String complainNo = ""+itemObj.getComplainNumber();

                    // The job type text maps to the service's numeric type: "1" for Complaint, "2"
                    // for Service. Any other text leaves the type empty, which produces an empty
                    // last segment in the request path.
                    if(itemObj.getType().equalsIgnoreCase("Complaint"))
                        type = "1";
                    else if(itemObj.getType().equalsIgnoreCase("Service"))
                        type = "2";

                    resentOTPThread(type, complainNo);

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are reread from the fields at tap time, so edits made since the last
                // attempt are what get sent.
                sStatus = edt_status.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                sWorkDescription = edt_work_desc.getText().toString().trim();


                // The status must differ from the one the job arrived with, ignoring case.
                // Re-selecting the job's current status is rejected just like leaving the field
                // empty.
                if (sStatus.length() == 0 || sStatus.equalsIgnoreCase("" + itemObj.getStatus())) {
                    Toast.makeText(mContext, "Please change status", Toast.LENGTH_SHORT).show();
                    return;
                } else if (sStatus.equalsIgnoreCase("transfer")) {
                    // call api without signature
                    updateStatusThread();

                } else {
                    // call api with signature

                    sTotalAmount = edt_total_amount.getText().toString().trim();
                    sPaidAmount = edt_paid_amount.getText().toString().trim();
                    sCustomerOTP = edt_customer_OTP.getText().toString().trim();

                    // Compares exactly, case-sensitive, with the OTP in itemObj. After a resend,
                    // that is the OTP returned by the server, so only the newest code passes.
                    if(!sCustomerOTP.equals(itemObj.getCustomerOTP()))
                    {
                        Toast.makeText(mContext, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The path comes from the signature preference read in onResume. Whether the
                    // file still exists is checked later, in signatureUpdateThread.
                    if(mSignatureDirPath.length() == 0)
                    {
                        Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Starts the chain: signature upload, then each photo, then the status post.
                    // Each step begins only from the success callback of the step before.
                    signatureUpdateThread();
                }
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        // The title uses the bold face; every caption, field and button uses the regular face.
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());

        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_other_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_resend_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_total_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_paid_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_other_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_total_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_paid_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_img_capture.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_signature.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_update_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void cameraOpen() {
        createDirectory();
        // A timestamped name keeps each capture from overwriting an earlier one in the same
        // folder.
        String fileNameNew = "file_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

        file = new File(rootFile, fileNameNew);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            fileUri = FileProvider.getUriForFile(mContext, "com.meldemex.singhalcomputers.provider", file);
        else
            fileUri = Uri.fromFile(file);

        System.out.println("fireURIOFCAMERA====" + fileUri);

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 100 marks a camera result in onActivityResult. Because EXTRA_OUTPUT is set,
        // the camera writes the image into file.
        startActivityForResult(i, 100);
    }

    private void galleryOpen() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // Request code 200 marks a gallery result in onActivityResult.
        startActivityForResult(i, 200);
    }

    private void createDirectory() {
        rootFile = new File(rootDir);
        System.out.println("directory exits=====" + rootFile.exists());

        if (!rootFile.exists()) {
            // mkdir creates only the last folder level and returns false on failure, and that
            // result is not checked. rootFile is reassigned on every call either way.
            rootFile.mkdir();
            System.out.println("directory created=====");
        } else
            System.out.println("videosd exists=====");

        System.out.println("directory exits=====" + rootFile.exists());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For the camera, the image is already in file, so the returned intent is not needed. For
        // the gallery, the returned URI must first be turned into a file path.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            compressImageFile();
        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            fileUri = data.getData();

            // The path comes from the MediaStore DATA column. If it can't be resolved, the result
            // is null and the pick is dropped without a message.
            String fPath = getRealPathFromURI(mContext, fileUri);
            if (fPath != null) {
                file = new File(fPath);
                compressImageFile();
            }
        }
    }

    private void compressImageFile() {
        // Compresses the current file in the background with Luban. Both callbacks add a file to
        // the list and redraw the slots.
        Luban.compress(mContext, file)
                .putGear(1)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        System.out.println("File Path onSuccess compress: ");
                        // On success, the compressed copy is attached instead of the original.
                        imageFiles.add(file);
                        showAllImages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("File Path onSuccess error: ");
                        // The callback has no file parameter, so file here is the activity field:
                        // the uncompressed original. A failed compression still attaches the
                        // photo.
                        imageFiles.add(file);
                        showAllImages();
                    }
                });
    }


    /**
     * Resets all six slots to the placeholder and hides their delete icons, then fills one slot
     * per list entry. Slots past the list size stay empty, so a shrunken list never leaves a stale
     * image behind.
     */
    private void showAllImages() {
        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);
        img_del_4.setVisibility(View.GONE);
        img_del_5.setVisibility(View.GONE);
        img_del_6.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);
        img_4.setImageResource(R.drawable.default_gallery_icon);
        img_5.setImageResource(R.drawable.default_gallery_icon);
        img_6.setImageResource(R.drawable.default_gallery_icon);


        for (int i = 0; i < imageFiles.size(); i++) {
            File tempFile = imageFiles.get(i);
            if (i == 0) {
                loadFiles(tempFile, img_1);
                img_del_1.setVisibility(View.VISIBLE);
            }
            else if (i == 1) {
                loadFiles(tempFile, img_2);
                img_del_2.setVisibility(View.VISIBLE);
            }
            else if (i == 2) {
                loadFiles(tempFile, img_3);
                img_del_3.setVisibility(View.VISIBLE);
            }
            else if (i == 3) {
                loadFiles(tempFile, img_4);
                img_del_4.setVisibility(View.VISIBLE);
            }
            else if (i == 4) {
                loadFiles(tempFile, img_5);
                img_del_5.setVisibility(View.VISIBLE);
            }
            else if (i == 5) {
                loadFiles(tempFile, img_6);
                img_del_6.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadFiles(File file, ImageView imageView) {
        if (file != null) {
            // Picasso loads the image asynchronously and shows the placeholder until it is ready.
            // A null file leaves the placeholder that showAllImages already set.
            Picasso.with(mContext).load(file).placeholder(R.drawable.default_gallery_icon).into(imageView);
        }
    }

    /**
     * Looks up the file path of a media URI through the MediaStore DATA column. Any failure
     * returns null, including a null cursor, a missing column or an empty result. The cursor is
     * closed in finally either way.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean checkPermission() {
        // Below Android M, permissions are granted at install time, so the method returns true
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // If storage write access is missing, both permissions are requested together;
            // otherwise only the camera permission is requested if needed. Whenever a request is
            // made, the method returns false, so the caller's action does not run on that tap.
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        100
                );
                return false;
            } else {
                int camerPermissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (camerPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA},
                            100
                    );
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }


    //region################################################# Update Date Methods ##########################################################

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {

            // DatePicker months are zero-based, like Calendar.MONTH, so the value is passed
            // through unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Month index 0 is written as "01", giving a year-month-day text that is stored in
            // sComplainDate and shown in the date field.
            String dateFormat = "yyyy-MM-dd";
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            sComplainDate = formatter.format(calendar.getTime());

            edt_comp_date.setText(sComplainDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion ################################################## _____END_____ ###############################################################


    //region################################################# Update Complain Master DATA ############################################


    serverResultListener mResultListener = new serverResultListener() {
        // Handles the master-data response. The work is posted to the main looper because it
        // dismisses the dialog and writes into views.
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

                    System.out.println("complain master result+++++" + result);

                    try {
                        // If the top-level parse fails, none of the three steps run and statusName
                        // stays null. Each helper catches its own JSON errors, so one missing
                        // array does not stop the others. A null result throws while building the
                        // object and is caught by the general catch.
                        JSONObject jsonObject = new JSONObject(result);
                        statusJSON(jsonObject);
                        technicianJSON(jsonObject);
                        employeeJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private void bookComplainMasterThread() {
        // Without a connection, only a toast is shown and no dialog appears. statusName then stays
        // null, so the status picker cannot open on this visit.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.service-host.example/Service.svc/GetComplaintMasters";
        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The master request sends no parameters.
        new serverThread(url, dataList, false, mResultListener).execute();
    }

    /**
     * Looks through the "Technicians" array for the entry whose Id matches the job's assigned-to
     * id, as text ignoring case, and shows that Name. For example, an assigned-to id of 7 becomes
     * "7" and matches Id "7". The loop stops at the first match. With no match, the field keeps
     * the name taken from itemObj.
     */
    private void technicianJSON(JSONObject jsonObject) {
        try {
            JSONArray tecArray = jsonObject.getJSONArray("Technicians");
            for (int i = 0; i < tecArray.length(); i++) {
                JSONObject tecObj = tecArray.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(tecObj, "Id");
                String name = serverResponseParser.getkeyValue_Str(tecObj, "Name");

                if(id.equalsIgnoreCase(""+itemObj.getAssignedToID()))
                {
                    edt_alloted_to.setText(""+name);
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the "Employees" array against the job's received-by id, in the same way as
     * technicianJSON, and writes the name into the received-by field. With no match, that field
     * stays empty, since initViews never fills it.
     */
    private void employeeJSON(JSONObject jsonObject) {
        try {
            JSONArray empArray = jsonObject.getJSONArray("Employees");
            for (int i = 0; i < empArray.length(); i++) {
                JSONObject empObj = empArray.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(empObj, "Id");
                String name = serverResponseParser.getkeyValue_Str(empObj, "Name");

                if(id.equalsIgnoreCase(""+itemObj.getReceivedByID()))
                {
                    edt_received_by.setText(""+name);
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the status choices from the "Status" array. It skips the first entry and keeps, in
     * array order, the Value of each entry whose Key is "3" or "6". For example, entries keyed 1,
     * 3 and 6 with values A, B and C give statusName = [B, C].
     */
    private void statusJSON(JSONObject jsonObject) {
        System.out.println("category status");
        try {
            JSONArray name_array = jsonObject.getJSONArray("Status");
            // The array is created before the loop, so the picker becomes usable as soon as this
            // line runs, even if a later entry fails to parse.
            statusName = new String[2];
            int cntr = 0;

            for (int i = 1; i < name_array.length(); i++) {
                JSONObject jobject = name_array.getJSONObject(i);
                String key = serverResponseParser.getkeyValue_Str(jobject, "Key");

                if (key.equalsIgnoreCase("3") || key.equalsIgnoreCase("6")) {

                    String value = serverResponseParser.getkeyValue_Str(jobject, "Value");
                    statusName[cntr] = value;
                    cntr++;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void resentOTPThread(String type, String compNo) {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // type: 1 for complaint, 2 for service
        String url = "https://www.service-host.example/Service.svc/UpdateOTP/"+compNo+"/"+type;
        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(url, dataList, false, new serverResultListener() {
            @Override
            public void onComplete(final String result) {

                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("result+++++ received");

                        // Only a response that looks like a JSON object is parsed. Anything else,
                        // including an empty or null result, shows the generic failure toast.
                        if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {

                            try {

                                JSONObject uploadObject = new JSONObject(result);

                                String responseStatus = serverResponseParser.getkeyValue_Str(uploadObject, "Response");
                                String responseCompNo = serverResponseParser.getkeyValue_Str(uploadObject, "CompNo");

                                // Success needs both Response equal to SUCCESS and a non-empty
                                // CompNo. Only then is the new OTP stored, replacing the code that
                                // submit compares against.
                                if (responseStatus.length() > 0 && responseStatus.equalsIgnoreCase("SUCCESS") && responseCompNo.length() > 0) {
                                    String otp = serverResponseParser.getkeyValue_Str(uploadObject, "OTP");
                                    itemObj.setCustomerOTP(otp);
                                    Toast.makeText(mContext, "OTP sent successfully on registered number!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }

                        // The dialog is dismissed after every branch, so a failed resend does not
                        // leave the screen blocked.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }

                    }
                });
            }
        }).execute();
    }

    //endregion ###############################################################################################

    //region############################# Update Status API ################


    private void updateStatusThread() {
        // Posts the final status. In the non-transfer case it is the last step of the chain and
        // runs only after the signature and every photo have uploaded. In the transfer case it is
        // called directly from submit.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.service-host.example/Service.svc/UpdateStatus";
        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        // The complaint number, status and type are always sent; the remaining fields depend on
        // the status and on what was typed.
        dataList.add(new serverKeyValue("compno", "" + itemObj.getComplainNumber())); // comp no
        dataList.add(new serverKeyValue("status", "" + sStatus));
        dataList.add(new serverKeyValue("type", "" + complainType));

        // The amounts are only meaningful when the job is being resolved, so a transfer omits them
        // entirely.
        if(!sStatus.equalsIgnoreCase("transfer")) {
            dataList.add(new serverKeyValue("totalAmount", "" + sTotalAmount));
            dataList.add(new serverKeyValue("paidAmount", "" + sPaidAmount));
        }

        if (sRemark.length() > 0)
            dataList.add(new serverKeyValue("remark","" + sRemark));

        // work desc
        if (sWorkDescription.length() > 0)
            dataList.add(new serverKeyValue("desc", "" + sWorkDescription));

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(url, dataList, true, mUpdateStatusListener).execute();
    }

    /**
     * Handles the status post on the main looper. On success the screen closes. On any failure it
     * stays open with its fields intact, so the technician can submit again.
     */
    serverResultListener mUpdateStatusListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    System.out.println("result+++++" + result);

                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {

                            try {
                                JSONObject uploadObject = new JSONObject(result);

                                String responseStatus = serverResponseParser.getkeyValue_Str(uploadObject, "Response");
                                String responseCompNo = serverResponseParser.getkeyValue_Str(uploadObject, "CompNo");

                                // Success needs Response equal to SUCCESS and a non-empty CompNo.
                                // Either one missing counts as failure.
                                if (responseStatus.length() > 0 && responseStatus.equalsIgnoreCase("SUCCESS") && responseCompNo.length() > 0) {
                                    Toast.makeText(mContext, "Status updated successfully!", Toast.LENGTH_LONG).show();

                                    finish();

                                } else {
                                    Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // The dialog is dismissed after the toast in every branch. The call also runs
                    // after finish, so the dialog does not outlive the closing screen.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                }
            });
        }
    };

    //endregion #######################

    //region################ save Image API for IMAGES

    private void imageUpdateThread() {
        // Uploads the photo at index imageCounter. A missing connection stops the chain here, and
        // the status is never posted.
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // Photos go to the same SaveImage endpoint as the signature, told apart only by the order
        // of the calls.
        new imageThread("https://www.service-host.example/Service.svc/SaveImage", mImageUploadListener).execute();
    }

    serverResultListener mImageUploadListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Treats the upload as successful only when the result is a JSON object whose
                    // Response is SUCCESS. A null result arrives here as the text "null" and fails
                    // the brace check.
                    boolean isImageUploaded = false;

                    if (result != null && result.length() > 0) {

                        if (result.startsWith("{") && result.endsWith("}")) {

                            try {
                                JSONObject uploadObject = new JSONObject(result);

                                isImageUploaded = serverResponseParser.getkeyValue_Str(uploadObject, "Response").equalsIgnoreCase("SUCCESS");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    // The counter moves on even when this upload failed. A new submit starts from
                    // the signature again, and that callback resets the counter to 0.
                    imageCounter++;

                    // The dialog is dismissed before the next step, because the next upload or the
                    // status post creates its own dialog in mDialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // A failed photo stops the chain, so the status is not posted with an
                    // incomplete set of photos.
                    if (!isImageUploaded) {
                        Toast.makeText(mContext, "There is some problem uploading image!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // upload the next image, then the status once all images are done
                    if(imageCounter < imageFiles.size())
                    {
                        // Trace with two photos: after the signature, the counter is 0 and index 0
                        // is sent. Here the counter becomes 1, and 1 < 2, so index 1 is sent. Next
                        // time the counter becomes 2; 2 < 2 is false, so the status is posted.
                        imageUpdateThread();
                    }
                    else {
                        updateStatusThread();
                    }

                }
            });

        }
    };

    /**
     * Runs one photo upload off the main thread and hands the response text to the listener.
     */
    public class imageThread extends AsyncTask<Object, String, Void> {

        private String server_result = null;
        private String mUrl = "";
        private serverResultListener mResultListner = null;

        public imageThread(String url, serverResultListener listener) {
            mUrl = url;
            mResultListner = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Object... arg0) {
            // post reads imageCounter on this worker thread. The main thread changes the counter
            // only in the callback, after this call has returned.
            server_result = post(mUrl);

            // This is the class's own no-argument method, not the AsyncTask override that takes a
            // Void, so it runs right here on the worker thread. That is why every listener posts
            // to the main looper before touching the UI.
            onPostExecute();
            return null;
        }

        protected void onPostExecute() {
            // Concatenating with an empty string turns a null result into the text "null", which
            // the listener rejects as a failed upload.
            mResultListner.onComplete("" + server_result);
        }

        protected void onProgressUpdate(String message) {

        }

    }

    /**
     * Sends one photo as a multipart POST with "type", "compno" and the file at imageCounter as
     * "file1". It returns the response body as trimmed text, or null if the request or the read
     * fails. The connection manager is shut down in finally on every path.
     */
    public String post(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        // the same timeouts as serverThread, so a server that stops answering fails the upload
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {


            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is=====" + complainType);
            System.out.println("compno is=====" + itemObj.getComplainNumber());
            System.out.println("imageCounter is=====" + imageCounter);

            // The type and complaint number go with each photo, so the service can attach every
            // file to the right job.
            entity.addPart("type", new StringBody("" + complainType));
            entity.addPart("compno", new StringBody("" + itemObj.getComplainNumber()));

            if (imageFiles.get(imageCounter) != null) {
                entity.addPart("file1", new FileBody(imageFiles.get(imageCounter)));
            }

            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost, localContext);

            HttpEntity httpEntity = response.getEntity();

            InputStream inputStream = httpEntity.getContent();

            BufferedReader reader = null;
            try {
                // Reads the body line by line and joins the lines with newlines; the final trim
                // drops the trailing one. The reader's buffer is only eight characters, which
                // affects speed, not the text.
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                return sb.toString().trim();
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    //endregion #####################

    //region################ save Image API FOR SIGNATURE

    private void signatureUpdateThread() {
        // Starts the submit chain by uploading the signature. It stops with a toast if there is no
        // connection, or if the stored path no longer points to an existing file.
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The path may be left over from earlier in this screen's life, so the file's existence is
        // checked again right before uploading.
        mSignatureFile = new File(mSignatureDirPath);
        if(!mSignatureFile.exists()) {
            Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // Sent to the same endpoint as the photos, with the signature file as "file1".
        new signatureThread("https://www.service-host.example/Service.svc/SaveImage", mSignatureUpdateListener).execute();
    }

    /**
     * Handles the signature response on the main looper and decides the next step in the chain.
     */
    serverResultListener mSignatureUpdateListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {

                    System.out.println("response signature is=====" + result);

                    // The dialog is dismissed first, because the next upload or the status post
                    // puts a new dialog into mDialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    if (result != null && result.length() > 0) {

                        if (result.startsWith("{") && result.endsWith("}")) {

                            try {
                                JSONObject uploadObject = new JSONObject(result);

                                String responseStatus = serverResponseParser.getkeyValue_Str(uploadObject, "Response");


                                // On success, the photo index is reset to 0 so the upload starts
                                // from the first photo. With no photos attached, the chain skips
                                // straight to the status post.
                                if (responseStatus.equalsIgnoreCase("SUCCESS")) {
                                    imageCounter = 0;
                                    if(imageFiles.size() > 0) {
                                        imageUpdateThread();
                                    }
                                    else
                                    {
                                        updateStatusThread();
                                    }

                                } else {
                                    Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    };

    /**
     * Same pattern as imageThread, but it calls signaturepost. Its no-argument onPostExecute also
     * runs on the worker thread, inside doInBackground.
     */
    public class signatureThread extends AsyncTask<Object, String, Void> {

        private String server_result = null;
        private String mUrl = "";
        private serverResultListener mResultListner = null;

        public signatureThread(String url, serverResultListener listener) {
            mUrl = url;
            mResultListner = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Object... arg0) {
            server_result = signaturepost(mUrl);

            // Called directly, so the listener runs on this worker thread, and the listener itself
            // moves the work to the main looper.
            onPostExecute();
            return null;
        }

        protected void onPostExecute() {
            // A null result reaches the listener as the text "null", which fails the JSON brace
            // check there.
            mResultListner.onComplete("" + server_result);
        }

        protected void onProgressUpdate(String message) {

        }

    }

    /**
     * Same multipart request as post, but "file1" is mSignatureFile. If that field is null, the
     * part is left out and only the type and complaint number are sent. imageCounter is only
     * logged here and does not affect the request.
     */
    public String signaturepost(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        // the same timeouts as serverThread, so a server that stops answering fails the upload
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {


            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is=====" + complainType);
            System.out.println("compno is=====" + itemObj.getComplainNumber());
            System.out.println("imageCounter is=====" + imageCounter);

            entity.addPart("type", new StringBody("" + complainType));
            entity.addPart("compno", new StringBody("" + itemObj.getComplainNumber()));

            // mSignatureFile is set by signatureUpdateThread just before this thread starts, after
            // the existence check has passed.
            if (mSignatureFile != null) {
                entity.addPart("file1", new FileBody(mSignatureFile));
            }

            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost, localContext);

            HttpEntity httpEntity = response.getEntity();

            InputStream inputStream = httpEntity.getContent();

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                // Returns the trimmed body. A read error falls through to the final null, after
                // the connection manager has been shut down in finally.
                return sb.toString().trim();
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    //endregion #####################
}
