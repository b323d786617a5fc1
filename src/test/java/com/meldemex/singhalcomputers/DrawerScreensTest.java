/*
 * Robolectric tests of the screens opened from the technician home's navigation drawer: complaint
 * booking, product catalogue, spare parts, issued tools and notifications. Each test opens the
 * home, clicks a drawer position, and builds the screen from the intent the home started. It then
 * waits for the rows that screen fetches from the service stub. Booking is checked end to end by
 * reopening the technician's assigned list and finding the new complaint there.
 */
package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meldemex.singhalcomputers.stub.ServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTestBase {

    /**
     * Drawer positions used here: 1 booking, 2 catalogue, 3 spare parts, 4 issued tools, 5
     * notifications. Position 7 ends the session, which the later sign-in needs.
     */
    private static <T extends Activity> T openFromDrawer(int position, Class<T> screen) {
        technicianHomeActivity home = TechnicianHomeTest.openHome();
        TechnicianHomeTest.drawerClick(home, position);
        return next(home, screen);
    }

    private static void type(adminBookComplainActivity book, int id, String value) {
        ((EditText) book.findViewById(id)).setText(value);
    }

    @Test
    public void bookedComplaintShowsInTheChosenTechniciansAssignedList() throws Exception {
        adminBookComplainActivity book = openFromDrawer(1, adminBookComplainActivity.class);
        type(book, R.id.edt_customer_name, "Kavita Rao");
        type(book, R.id.edt_mobile, "9810000099");
        type(book, R.id.edt_area, "Vaishali Nagar");
        type(book, R.id.edt_comp_info, "Laptop screen broken");
        // The technician list comes from the masters request, so the test waits until that request
        // has been made.
        waitUntil(() -> ServiceStub.requests.contains("GetComplaintMasters"));
        // The click is repeated until an AlertDialog shows, because the technician field may not
        // offer a dialog before the masters reply has been handled.
        waitUntil(() -> {
            book.findViewById(R.id.edt_technician).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Ravi Kumar", text(book, R.id.edt_technician));
        book.findViewById(R.id.btn_submit).performClick();
        waitUntil(book::isFinishing);
        // The toast carries the complaint number the stub assigned to the booking.
        assertEquals("Complaint booked successfully! Complaint No. 107", ShadowToast.getTextOfLatestToast());

        JSONObject job = ServiceStub.job("107");
        // A job booked with a technician is stored as Assigned.
        assertEquals("Assigned", job.getString("Status"));
        ListView list = openTechnician(technicianHomeActivity.class).findViewById(R.id.lv_complain);
        // The new complaint is the third row, after the two seeded assignments.
        waitForRows(list, 3);
        assertEquals("Kavita Rao", text(row(list, 2), R.id.txt_name));
        assertEquals("Area : Vaishali Nagar", text(row(list, 2), R.id.txt_area));
    }

    @Test
    public void bookingWithoutANameSendsNothing() {
        adminBookComplainActivity book = openFromDrawer(1, adminBookComplainActivity.class);
        type(book, R.id.edt_mobile, "9810000099");
        type(book, R.id.edt_comp_info, "Laptop screen broken");
        book.findViewById(R.id.btn_submit).performClick();
        // There is no request to wait for. One idle runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter customer name", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
        assertFalse(ServiceStub.requests.contains("BookComplaint"));
    }

    /**
     * Each of these list screens uses lv_enquiry for its list, so one helper can open and wait on
     * any of them.
     */
    private static ListView listOf(technicianBaseActivity screen, int rows) {
        ListView list = screen.findViewById(R.id.lv_enquiry);
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void productCatalogueListsCategoriesThenACategorysProductsAndBackShowsCategories() {
        technicianProductCategoryActivity catalogue = openFromDrawer(2, technicianProductCategoryActivity.class);
        ListView list = listOf(catalogue, 3);
        assertEquals("Printers", text(row(list, 1), R.id.txt_name));

        // Tapping a category fills the same list with its products and sets the title to the
        // category name.
        list.performItemClick(row(list, 0), 0, 0);
        waitForRows(list, 2);
        assertEquals("Laptops", text(catalogue, R.id.txt_title));
        assertEquals("Inspiron 15", text(row(list, 1), R.id.txt_name));
        // The product price is shown with a Price label in the enquiry field.
        assertEquals("Price : 48500", text(row(list, 1), R.id.txt_enquiry));

        // Back from the products brings the categories back, rather than closing the screen.
        catalogue.onBackPressed();
        waitForRows(list, 3);
        assertFalse(catalogue.isFinishing());
        list.performItemClick(row(list, 2), 2, 2);
        // The third category has no products, so the no-result text shows.
        waitUntil(() -> catalogue.findViewById(R.id.txt_no_result_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sparePartsListsTheServicesParts() throws Exception {
        // A fourth part added to the stub's data shows as the last row, with its price.
        ServiceStub.data().getJSONArray("SpareParts").put(new JSONObject().put("Id", "9").put("Name", "Laptop battery").put("Price", "3100"));
        ListView list = listOf(openFromDrawer(3, technicianSparePartsActivity.class), 4);
        assertEquals("Laptop battery", text(row(list, 3), R.id.txt_name));
        assertEquals("Price : 3100", text(row(list, 3), R.id.txt_enquiry));
    }

    @Test
    public void issuedToolsListsTheSignedInTechniciansToolsAndNoneForAnother() {
        technicianIssueToolsActivity tools = openFromDrawer(4, technicianIssueToolsActivity.class);
        ListView list = listOf(tools, 2);
        assertEquals("Multimeter", text(row(list, 1), R.id.txt_name));
        assertEquals("2026-11-25", text(row(list, 1), R.id.txt_enquiry_date));

        TechnicianHomeTest.drawerClick(tools, 7);
        // Signing in as another technician, who has no tools issued.
        technicianHomeActivity other = signIn("9829000018");
        TechnicianHomeTest.drawerClick(other, 4);
        technicianIssueToolsActivity none = next(other, technicianIssueToolsActivity.class);
        waitUntil(() -> none.findViewById(R.id.txt_no_result_found).getVisibility() == View.VISIBLE);
        // When the tools list is empty, the list itself is hidden as well as the no-result text
        // being shown.
        assertEquals(View.GONE, none.findViewById(R.id.lv_enquiry).getVisibility());
    }

    @Test
    public void notificationListsTheAlerts() {
        ListView list = listOf(openFromDrawer(5, technicianNotificationActivity.class), 2);
        assertEquals("Holiday", text(row(list, 0), R.id.txt_name));
        assertEquals("Office closed on 25 December", text(row(list, 0), R.id.txt_enquiry));
    }
}
