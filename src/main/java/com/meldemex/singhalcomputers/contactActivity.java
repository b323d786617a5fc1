/*
 * Loads the business contact details from the server once, when the screen is created, and fills
 * in the name, address, phone numbers and email. onCreate binds the views and starts the request.
 * mResultListener checks the reply, parses the JSON object on the main thread, and reveals each
 * section only when its field is not empty. The static mContext holds the current instance and is
 * the context for the progress dialog and the error toasts.
 */
package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class contactActivity extends customerBaseActivity {


    // views of main screen
    private TextView txt_title, txt_brand_name, txt_title_address, txt_address, txt_title_contact, txt_contact, txt_title_email, txt_email;
    /**
     * These sections are only ever switched to visible in this class. A field that comes back
     * empty leaves its section as the layout defines it.
     */
    private LinearLayout ly_address, ly_contact, ly_email;

    // others object and variable
    public static Activity mContext;
    /**
     * Set for the single request in contactThread and set to null once dismissed.
     */
    private ProgressDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_contact);

        mContext = this;

        initViews();

        // The fetch runs only on creation, not on resume, so coming back to this screen shows the
        // data already loaded.
        contactThread();
    }



    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is closed when the screen leaves the foreground, and set to null so the
        // result handler skips its own dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

    }


    private void initViews() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Contact");

        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);

        ly_address = (LinearLayout) findViewById(R.id.ly_address);
        ly_contact = (LinearLayout) findViewById(R.id.ly_contact);
        ly_email = (LinearLayout) findViewById(R.id.ly_email);

        txt_title_address = (TextView) findViewById(R.id.txt_title_address);
        txt_address = (TextView) findViewById(R.id.txt_address);

        txt_title_contact = (TextView) findViewById(R.id.txt_title_contact);
        txt_contact = (TextView) findViewById(R.id.txt_contact);

        txt_title_email = (TextView) findViewById(R.id.txt_title_email);
        txt_email = (TextView) findViewById(R.id.txt_email);


        setTypeface();

    }

    private void setTypeface() {
        txt_brand_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_title_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_title_contact.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_contact.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_title_email.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_email.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }


    private void contactThread() {

        // checking the internet connectivity on you device
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {

            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();

            return;

        }


        // The endpoint needs no path values, and the parameter list below is sent empty.
        String url = serverApis.CONTACT_API;

        // declaring parameter list
        ArrayList<serverKeyValue> parameters = new ArrayList<serverKeyValue>();

        // init the progress dialog and show it
        mDialog = new ProgressDialog(contactActivity.mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // declaring serverThread and execute
        new serverThread(url, parameters, false, mResultListener).execute();

    }

    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {
            // declaring response listener and handling result
            Handler handler = new Handler(Looper.getMainLooper());
            // The view updates are posted to the main looper so they run on the UI thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // check if progress dialog is opened and open then close it.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("result+++++" + result);

                    String Name, Address, ContactNo, Mobile, Email;

                    // The reply must look like one JSON object before it is parsed. Null, empty
                    // text or a bare array such as "[...]" gets the error toast at once.
                    if (result == null || result.length() <= 0 || !result.startsWith("{") || !result.endsWith("}")) {
                        Toast.makeText(contactActivity.mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {


                        JSONObject jsonObject = new JSONObject(result);

                        Name = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                        Address = serverResponseParser.getkeyValue_Str(jsonObject, "Address");
                        ContactNo = serverResponseParser.getkeyValue_Str(jsonObject, "ContactNo");
                        Mobile = serverResponseParser.getkeyValue_Str(jsonObject, "Mobile");
                        Email = serverResponseParser.getkeyValue_Str(jsonObject, "Email");

                        // The "" prefix turns a null Name into the text "null" instead of passing
                        // null to setText.
                        txt_brand_name.setText("" + Name);

                        // Address and Email each get their own section. The two phone fields share
                        // one section, shown when either of them is not empty.
                        if (Address.length() > 0) {
                            ly_address.setVisibility(View.VISIBLE);
                            txt_address.setText(Address);
                        }
                        if (ContactNo.length() > 0 || Mobile.length() > 0) {
                            ly_contact.setVisibility(View.VISIBLE);
                            // Both numbers are joined with a separator, for example "123" and
                            // "456" display as "123, 456".
                            txt_contact.setText(ContactNo.length() > 0 && Mobile.length() > 0 ? ContactNo + ", " + Mobile : ContactNo + Mobile);
                        }
                        if (Email.length() > 0) {
                            ly_email.setVisibility(View.VISIBLE);
                            txt_email.setText(Email);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(contactActivity.mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };


}
