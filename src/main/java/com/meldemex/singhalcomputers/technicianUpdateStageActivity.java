/*
 * Lets a technician submit a stage text for one complaint. The complaint number comes from the
 * "compNo" intent extra read in onCreate, and the submit button rejects an empty trimmed text.
 * updateStageThread checks the connection, shows a progress dialog and sends the complaint number,
 * stage and stored technician id. The listener then works on the main thread: it closes the screen
 * on a "SUCCESS" reply and shows an error toast otherwise. The back bar simply finishes the
 * activity.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new stage for the complaint in the "compNo" extra, in the signed-in technician's name.
 */
public class technicianUpdateStageActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title, txt_stage;
    private EditText edt_stage;
    private Button btn_submit;
    private LinearLayout ly_back;
    private ProgressDialog mDialog;

    private String mCompNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_update_stage);
        mContext = this;

        // Read once here and kept for every submit made on this screen.
        mCompNo = getIntent().getStringExtra("compNo");

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the field here lets a reply that arrives after the pause skip the dismiss,
        // because the listener checks for null.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Update Stage");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_stage = (TextView) findViewById(R.id.txt_stage);
        edt_stage = (EditText) findViewById(R.id.edt_stage);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a stage of only spaces is refused without a request.
                String sStage = edt_stage.getText().toString().trim();
                if (sStage.length() == 0) {
                    Toast.makeText(mContext, "Please enter stage", Toast.LENGTH_SHORT).show();
                } else {
                    updateStageThread(sStage);
                }
            }
        });

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_stage.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void updateStageThread(String sStage) {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        dataList.add(new serverKeyValue("compno", "" + mCompNo));
        dataList.add(new serverKeyValue("stage", sStage));
        // The empid value is the id saved at technician sign-in. With no saved id it is sent as
        // "".
        dataList.add(new serverKeyValue("empid", PrefHelper.getString(PrefHelper.PREF_KEY_ID, "")));

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(serverApis.UPDATE_COMP_STAGE, dataList, true, mStageListener).execute();
    }

    serverResultListener mStageListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The work is posted to the main looper because the dialog, toasts and finish must run
            // on the main thread, whatever thread calls onComplete.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // sResponse stays "" unless a well-formed object carries a Response value, so
                    // a null reply, a non-object body and a JSON error all end in the error toast.
                    // For example, "[]" skips parsing and "{bad}" fails in the constructor. Both
                    // leave "" and fail the SUCCESS check.
                    String sResponse = "";
                    if (result != null && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            sResponse = serverResponseParser.getkeyValue_Str(new JSONObject(result), "Response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Case is ignored, so "success" also counts. On success the screen closes; on
                    // failure it stays open with the typed text intact for another try.
                    if (sResponse.equalsIgnoreCase("SUCCESS")) {
                        Toast.makeText(mContext, "Stage updated successfully!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
}
