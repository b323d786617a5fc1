package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
                startActivity(new Intent(mContext, adminServiceHistoryActivity.class));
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
                startActivity(new Intent(mContext, technicianHomeActivity.class));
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
