/*
 * Shows the owner's name, address, phone numbers and email, fetched from the GetOwnerDetail
 * endpoint. It extends technicianBaseActivity, so the setContentView call after super.onCreate
 * also installs the navigation drawer. onCreate publishes this instance in the static mContext,
 * which the base class uses to finish this screen before reopening Contact or during logout.
 * contactThread starts the request, and mResultListener, on the main thread, dismisses the dialog,
 * parses the JSON object and shows each detail row only when it has text.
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
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResponseParser;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.fontManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class technicianContactActivity extends technicianBaseActivity
{
    /**
     * Static, so that technicianBaseActivity can finish this screen from another instance. It is
     * set in onCreate and cleared by destroyTechnicianContactActivity.
     */
    public static Activity mContext;
    private TextView txt_title;

    private TextView txt_brand_name, txt_title_address, txt_address, txt_title_contact, txt_contact, txt_title_email, txt_email;
    private LinearLayout ly_address, ly_contact, ly_email;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Calls technicianBaseActivity.setContentView, which inflates the layout and then builds
        // the drawer, so it must follow super.onCreate where the menu titles are filled.
        super.setContentView(R.layout.activity_contact);
        mContext = this;

        initViews();
        contactThread();
    }

    /**
     * Dismisses an open dialog when the screen pauses and sets it to null, so the listener's later
     * check skips dismissal. The base onPause also schedules the drawer close.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initViews()
    {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Contact");

        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);

        // The listener makes these rows visible only when their matching fields are non-empty.
        ly_address = (LinearLayout) findViewById(R.id.ly_address);
        ly_contact = (LinearLayout) findViewById(R.id.ly_contact);
        ly_email   = (LinearLayout) findViewById(R.id.ly_email);

        txt_title_address   = (TextView) findViewById(R.id.txt_title_address);
        txt_address         = (TextView) findViewById(R.id.txt_address);

        txt_title_contact   = (TextView) findViewById(R.id.txt_title_contact);
        txt_contact         = (TextView) findViewById(R.id.txt_contact);

        txt_title_email     = (TextView) findViewById(R.id.txt_title_email);
        txt_email           = (TextView) findViewById(R.id.txt_email);

        setTypeface();
    }

    private void setTypeface()
    {
        txt_brand_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_title_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_title_contact.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_contact.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_title_email.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_email.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void contactThread()
    {
        // Without a connection, only a toast is shown. No dialog or request is made and the detail
        // fields stay as the layout sets them.
        if (!connectionManager.checkInternetConnection(getApplicationContext()))
        {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // No key-value pairs are sent; the endpoint URL alone identifies the request.
        ArrayList<serverKeyValue> mServerKeyValues = new ArrayList<>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        String URL = "https://www.service-portal.example/APP/Service.svc/GetOwnerDetail";
        new serverThread(URL, mServerKeyValues, false, mResultListener).execute();
    }

    serverResultListener mResultListener = new serverResultListener()
    {
        @Override
        public void onComplete(final String result)
        {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is rejected below.
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // Only a body that starts with { and ends with } is parsed. Anything else,
                    // including an empty string, shows the error toast.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}"))
                    {
                        try
                        {
                            JSONObject object = new JSONObject(result);

                            String Name     = serverResponseParser.getkeyValue_Str(object, "Name");
                            String Address  = serverResponseParser.getkeyValue_Str(object, "Address");
                            String ContactNo  = serverResponseParser.getkeyValue_Str(object, "ContactNo");
                            String Mobile   = serverResponseParser.getkeyValue_Str(object, "Mobile");
                            String Email    = serverResponseParser.getkeyValue_Str(object, "Email");

                            // The "" + prefix turns the name into text before it is set, even when
                            // the value is empty.
                            txt_brand_name.setText("" + Name);

                            if(Address.length() > 0)
                            {
                                ly_address.setVisibility(View.VISIBLE);
                                txt_address.setText(Address);
                            }

                            // The contact row is shown when either number is present.
                            if(ContactNo.length() > 0  || Mobile.length() > 0)
                            {
                                ly_contact.setVisibility(View.VISIBLE);
                                // For example, ContactNo 0123 and Mobile 98765 give "0123, 98765".
                                // With only Mobile 98765, the empty ContactNo adds nothing and the
                                // text is "98765".
                                txt_contact.setText(ContactNo.length() > 0 && Mobile.length() > 0 ? ContactNo + ", " + Mobile : ContactNo + Mobile);
                            }

                            if(Email.length() > 0)
                            {
                                ly_email.setVisibility(View.VISIBLE);
                                txt_email.setText(Email);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
}
