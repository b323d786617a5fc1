/*
 * Robolectric tests of the admin screens. Each test starts at the launcher, picks an Admin choice
 * from its dialog, and follows the intent the launcher started into the complaint list or the
 * service history. The base class reloads the service stub's data before each test, and some tests
 * edit that data before opening a screen, because the screens fetch on start. The assertions wait
 * for rows or for a screen to finish, because the app's requests run off the main thread and post
 * their results back to the main looper.
 */
package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldemex.singhalcomputers.stub.ServiceStub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends AppTestBase {

    /** Opens an admin screen through the launcher's Admin choice: 0 Complaints, 1 Service History. */
    static <T extends Activity> T openAdmin(int choice, Class<T> screen) {
        userTypeSelectActivity launcher = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();
        launcher.findViewById(R.id.btn_admin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        return next(launcher, screen);
    }

    @Test
    public void complaintListShowsPendingThenTabsSearchByNumberAndARowOpensTheJobDetail() {
        complainListActivity list = openAdmin(0, complainListActivity.class);
        ListView rows = list.findViewById(R.id.lv_complain);
        // The list opens on the pending tab. Waiting for exactly one row lets the fetch finish and
        // also checks the pending count.
        waitForRows(rows, 1);
        assertEquals("Pending Complain", text(list, R.id.txt_title));
        assertEquals("Complaint No./Date : 105 / 2026-12-07", text(row(rows, 0), R.id.txt_date));

        // Changing tab sends a new request, so the test waits again, this time for the two
        // assigned rows.
        list.findViewById(R.id.ly_assigned_complaints).performClick();
        waitForRows(rows, 2);
        assertEquals("Assigned Complain", text(list, R.id.txt_title));
        assertEquals("Technician : Ravi Kumar", text(row(rows, 1), R.id.txt_tech_name));

        ((EditText) list.findViewById(R.id.edt_mobile)).setText("102");
        // The search narrows the rows already loaded, and the count is checked with no wait, so
        // the filter has to apply at once on the main thread.
        list.findViewById(R.id.img_search).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        // row() builds a fresh view through the adapter, so this click reaches the same listener a
        // real row tap would.
        row(rows, 0).findViewById(R.id.ly_comp_detail).performClick();

        // The detail is built from the intent the row started, so its fields show the job the row
        // passed on.
        adminJobDetailActivity detail = next(list, adminJobDetailActivity.class);
        assertEquals("102", text(detail, R.id.edt_comp_no));
        assertEquals("Priya Mehta", text(detail, R.id.edt_customer_name));
    }

    /** Dates every job today, so that the history's default range (this month) holds them all. */
    private static void dateJobsToday() throws Exception {
        // Dating every job today keeps the test valid on any run date, because fixed dates could
        // fall outside the current month's default range.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray jobs = ServiceStub.data().getJSONArray("Jobs");
        // This edits the stub's live job objects. The base class reloads them before the next
        // test, so the change stays in this test.
        for (int i = 0; i < jobs.length(); i++) {
            jobs.getJSONObject(i).put("CompDate", today);
        }
    }

    /** Opens the history from the launcher with every job dated today, and waits for its 4 complaints. */
    private static adminServiceHistoryActivity openHistory() throws Exception {
        dateJobsToday();
        adminServiceHistoryActivity history = openAdmin(1, adminServiceHistoryActivity.class);
        // With the status filter at All, all four jobs fall in the range.
        waitForRows(history.findViewById(R.id.lv_complain), 4);
        return history;
    }

    @Test
    public void serviceHistoryFiltersByStatusAndColoursIt() throws Exception {
        adminServiceHistoryActivity history = openHistory();
        ListView rows = history.findViewById(R.id.lv_complain);
        assertEquals("All", text(history, R.id.txt_status_value));

        history.findViewById(R.id.ly_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("Presolved", text(history, R.id.txt_status_value));
        // The filter takes effect only on Done, which fetches again. Until then the list keeps its
        // rows.
        history.findViewById(R.id.txt_done).performClick();
        waitForRows(rows, 1);
        TextView status = row(rows, 0).findViewById(R.id.txt_status);
        assertEquals("PRESOLVED", status.getText().toString());
        // Presolved rows get a blue status text. The job detail test below checks that an assigned
        // row is red.
        assertEquals(Color.parseColor("#0072E7"), status.getCurrentTextColor());

        history.findViewById(R.id.ly_assigned_services).performClick();
        // The assigned tab returns nothing here, so the no-result text replaces the list. isShown
        // also needs every parent to be visible.
        waitUntil(() -> history.findViewById(R.id.txt_no_result_found).isShown());
    }

    @Test
    public void listRowsOfAJobWithoutACustomerShowNoNameOrArea() throws Exception {
        // These are the jobs that head the pending list and the history, so the first row of each
        // has no customer link.
        ServiceStub.job("105").remove("CustomerId");
        ServiceStub.job("101").remove("CustomerId");
        ListView complaints = openAdmin(0, complainListActivity.class).findViewById(R.id.lv_complain);
        waitForRows(complaints, 1);
        // The row still renders: the name is blank, and the area label has nothing after it.
        assertEquals("", text(row(complaints, 0), R.id.txt_name));
        assertEquals("Area : ", text(row(complaints, 0), R.id.txt_area));

        // openHistory dates the jobs again and waits for all four rows. Its first row is job 101.
        ListView history = openHistory().findViewById(R.id.lv_complain);
        assertEquals("", text(row(history, 0), R.id.txt_name));
        assertEquals("Area : ", text(row(history, 0), R.id.txt_area));
    }

    @Test
    public void jobDetailSendsTheStatusRemarkAndWorkDescription() throws Exception {
        adminServiceHistoryActivity history = openHistory();
        ListView rows = history.findViewById(R.id.lv_complain);
        assertEquals(Color.RED, ((TextView) row(rows, 0).findViewById(R.id.txt_status)).getCurrentTextColor());
        row(rows, 0).findViewById(R.id.ly_comp_detail).performClick();

        adminJobDetailActivity detail = next(history, adminJobDetailActivity.class);
        // The detail shows the status upper-cased, while the stub holds it as Assigned, as the
        // empty-status test checks.
        assertEquals("ASSIGNED", text(detail, R.id.edt_status));
        ((EditText) detail.findViewById(R.id.edt_status)).setText("Solved");
        ((EditText) detail.findViewById(R.id.edt_remarks)).setText("Board replaced");
        ((EditText) detail.findViewById(R.id.edt_work_desc)).setText("Motherboard swapped");
        detail.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the update succeeds, so waiting for isFinishing also
        // waits for the service's reply.
        waitUntil(detail::isFinishing);
        assertEquals("Status updated successfully!", ShadowToast.getTextOfLatestToast());

        JSONObject job = ServiceStub.job("101");
        assertEquals("Solved", job.getString("Status"));
        assertEquals("Board replaced", job.getString("Remark"));
        assertEquals("Motherboard swapped", job.getString("WorkDesc"));
        // SolveDate comes back as today's date in the same yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), job.getString("SolveDate"));
    }

    @Test
    public void jobDetailSendsNothingWithAnEmptyStatus() throws Exception {
        adminServiceHistoryActivity history = openHistory();
        ListView rows = history.findViewById(R.id.lv_complain);
        row(rows, 0).findViewById(R.id.ly_comp_detail).performClick();
        adminJobDetailActivity detail = next(history, adminJobDetailActivity.class);

        ((EditText) detail.findViewById(R.id.edt_status)).setText("  ");
        detail.findViewById(R.id.btn_submit).performClick();
        // The rejection happens on the click itself, with no request involved, so one idle of the
        // main looper is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The stub records each call it received by name. No UpdateStatus call means nothing was
        // sent.
        assertFalse(ServiceStub.requests.contains("UpdateStatus"));
        assertEquals("Assigned", ServiceStub.job("101").getString("Status"));
    }

    @Test
    public void jobDetailWithoutAJobClosesWithAToast() {
        // Started with no intent extras, the detail has no job to show.
        adminJobDetailActivity detail = Robolectric.buildActivity(adminJobDetailActivity.class).setup().get();
        // The screen finishes during setup, so no wait is needed before checking.
        assertTrue(detail.isFinishing());
        assertEquals("There is some problem.  Please refresh page.", ShadowToast.getTextOfLatestToast());
    }
}
