/*
 * Drives the launcher through its three entry paths in one test: two admin choices through
 * AdminTest.openAdmin, the customer button to the contact screen, and the technician button to the
 * login screen. The contact screen is opened twice, with the owner record in ServiceStub's live
 * data changed in between. The second screen shows the new number, so the screen's details come
 * from a request made after it opens rather than from anything kept by the first screen.
 */
package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.meldemex.singhalcomputers.stub.ServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensAdminChoicesCustomerAndTechnicianSignIn() throws Exception {
        userTypeSelectActivity launcher = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();

        AdminTest.openAdmin(0, complainListActivity.class);
        adminServiceHistoryActivity history = AdminTest.openAdmin(1, adminServiceHistoryActivity.class);
        assertEquals("Complaint", text(history, R.id.txt_title));

        launcher.findViewById(R.id.btn_customer).performClick();
        contactActivity contact = next(launcher, contactActivity.class);
        TextView brand = contact.findViewById(R.id.txt_brand_name);
        // The brand name fills in only after the owner details come back, so the test waits for
        // text before it asserts anything on this screen.
        waitUntil(() -> brand.getText().length() > 0);
        assertEquals("Singhal Computers", brand.getText().toString());
        assertEquals("0141-2200100", text(contact, R.id.txt_contact));
        assertEquals("service@singhal.example", text(contact, R.id.txt_email));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.ly_email).getVisibility());
        // This edits the object that later GetOwnerDetail answers are built from. The same
        // launcher then opens a new contact screen, which must join the office number and the
        // mobile with ", ".
        ServiceStub.data().getJSONObject("Owner").put("Mobile", "9829012345");
        launcher.findViewById(R.id.btn_customer).performClick();
        contactActivity both = next(launcher, contactActivity.class);
        waitUntil(() -> text(both, R.id.txt_contact).length() > 0);
        assertEquals("0141-2200100, 9829012345", text(both, R.id.txt_contact));

        launcher.findViewById(R.id.btn_technician).performClick();
        technicianLoginActivity login = next(launcher, technicianLoginActivity.class);
        assertEquals("Technician Login", text(login, R.id.txt_title));
    }
}
