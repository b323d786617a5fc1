package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensAdminCustomerAndTechnicianScreens() {
        userTypeSelectActivity launcher = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();

        launcher.findViewById(R.id.btn_admin).performClick();
        adminServiceHistoryActivity admin = next(launcher, adminServiceHistoryActivity.class);
        assertEquals("Complaint", ((TextView) admin.findViewById(R.id.txt_title)).getText().toString());

        launcher.findViewById(R.id.btn_customer).performClick();
        contactActivity contact = next(launcher, contactActivity.class);
        TextView brand = contact.findViewById(R.id.txt_brand_name);
        waitUntil(() -> brand.getText().length() > 0);
        assertEquals("Singhal Computers", brand.getText().toString());
        assertEquals("0141-2200100", text(contact, R.id.txt_contact));
        assertEquals("service@singhal.example", text(contact, R.id.txt_email));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.ly_email).getVisibility());

        launcher.findViewById(R.id.btn_technician).performClick();
        technicianHomeActivity home = next(launcher, technicianHomeActivity.class);
        assertEquals("Assigned Complaints", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());
    }
}
