/*
 * Signs a technician in with a mobile number. The button checks that the trimmed number is
 * non-empty, and loginThread checks the connection, shows a progress dialog and posts the number
 * to the validation operation. The listener then reads the JSON reply on the main thread. On a
 * "SUCCESS" reply it saves the technician's id, name and mobile along with the logged-in flag and
 * user type "3", the two values the launcher checks later. It then opens the technician home and
 * closes itself.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Technician sign-in by mobile number: stores the technician's id and login keys, then opens the home.
 */
public class technicianLoginActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title, txt_mobile;
    private EditText edt_mobile;
    private Button btn_login;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_login);
        mContext = this;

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
        txt_title.setText("Technician Login");

        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an entry of only spaces counts as empty and is refused
                // without a request.
                String sMobile = edt_mobile.getText().toString().trim();
                if (sMobile.length() == 0) {
                    Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    loginThread(sMobile);
                }
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_login.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void loginThread(String sMobile) {
        // With no connection, only a toast is shown and no dialog is opened.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        dataList.add(new serverKeyValue("mobile", sMobile));

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(serverApis.VALIDATE_MOBILE_API, dataList, true, mLoginListener).execute();
    }

    serverResultListener mLoginListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The work is posted to the main looper because the dialog, toasts and startActivity
            // must run on the main thread, whatever thread calls onComplete.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // A quick shape check runs before parsing. A null or empty reply, or one with
                    // leading or trailing whitespace such as " {...}", is treated as a failure
                    // without trying JSONObject.
                    if (result == null || !result.startsWith("{") || !result.endsWith("}")) {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject(result);
                        // The match ignores case, so "Success" or "success" also passes. Any other
                        // value is reported as an unregistered number.
                        if (serverResponseParser.getkeyValue_Str(response, "Response").equalsIgnoreCase("SUCCESS")) {
                            // The id stored here is the one that the issued-tools list and the
                            // stage update later send as the technician's id.
                            PrefHelper.setString(PrefHelper.PREF_KEY_ID, serverResponseParser.getkeyValue_Str(response, "Id"));
                            PrefHelper.setString(PrefHelper.PREF_KEY_NAME, serverResponseParser.getkeyValue_Str(response, "Name"));
                            PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, serverResponseParser.getkeyValue_Str(response, "Mobile"));
                            PrefHelper.setString(PrefHelper.PREF_KEY_IS_LOGGED_IN, "true");
                            // userTypeSelectActivity opens the home directly only when the flag is
                            // "true" and the type is "3", so both values must be written.
                            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "3");

                            startActivity(new Intent(mContext, technicianHomeActivity.class));
                            // finish removes the login screen, so Back from the home does not
                            // return to it.
                            finish();
                        } else {
                            Toast.makeText(mContext, "Mobile number is not registered", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
}
