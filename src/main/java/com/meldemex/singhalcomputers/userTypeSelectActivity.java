/*
 * The starting screen, which routes each of three user types. Admin opens a two-choice dialog
 * leading to the pending complaints list or the service history. Customer opens the contact
 * screen. Technician goes straight to the technician home when the saved sign-in values allow it,
 * and to the login screen otherwise.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

/**
 * The launcher, also opened by the technician drawer's Logout: Admin, Customer or Technician.
 */
public class userTypeSelectActivity extends AppCompatActivity {

    private Activity mContext;
    private TextView txt_title;
    private Button btn_admin, btn_customer, btn_technician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_select);
        mContext = this;

        initViews();
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Select User Type");

        btn_admin = (Button) findViewById(R.id.btn_admin);
        btn_customer = (Button) findViewById(R.id.btn_customer);
        btn_technician = (Button) findViewById(R.id.btn_technician);

        btn_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                // The chosen index follows the array order: 0 is Complaints, and any other index
                // is Service History.
                b.setItems(new String[]{"Complaints", "Service History"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int idx) {
                        if (idx == 0) {
                            // The stored id read here is the one written by technician sign-in. If
                            // none is saved, uId is the empty default.
                            startActivity(new Intent(mContext, complainListActivity.class)
                                    .putExtra("complain_type", complainListActivity.COMPLAINT)
                                    .putExtra("complain_status", complainListActivity.PENDING)
                                    .putExtra("uType", 1)
                                    .putExtra("uId", PrefHelper.getString(PrefHelper.PREF_KEY_ID, "")));
                        } else {
                            startActivity(new Intent(mContext, adminServiceHistoryActivity.class));
                        }
                    }
                });
                b.create().show();
            }
        });
        btn_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, contactActivity.class));
            }
        });
        btn_technician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass. technicianLoginActivity writes "true" and "3" on success,
                // so a different saved type, or no saved login, leads to the login screen.
                boolean loggedIn = PrefHelper.getString(PrefHelper.PREF_KEY_IS_LOGGED_IN, "").equals("true")
                        && PrefHelper.getString(PrefHelper.PREF_USER_TYPE, "").equals("3");
                // This screen is not finished, so Back from either screen returns here.
                startActivity(new Intent(mContext, loggedIn ? technicianHomeActivity.class : technicianLoginActivity.class));
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        btn_admin.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_customer.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_technician.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }
}
