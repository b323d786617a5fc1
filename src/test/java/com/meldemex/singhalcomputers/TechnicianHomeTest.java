/*
 * Checks the technician side of the app from sign-in onward. openHome signs a registered mobile in
 * and lands on technicianHomeActivity, and drawerClick picks drawer rows by position. The tests
 * cover the job list tabs and their counts, sign-in refusals, empty and failed fetches, a job's
 * stage history, the contact screen and logout. They also cover location tracking, which the home
 * screen starts only when location permission is granted and a provider is on. Assertions read the
 * screens, the preferences, and ServiceStub's live data and request log.
 */
package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meldemex.singhalcomputers.stub.ServiceStub;
import com.meldemex.singhalcomputers.util.PrefHelper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TechnicianHomeTest extends AppTestBase {

    /** Signs technician 17 (Ravi Kumar) in from the launcher. */
    static technicianHomeActivity openHome() {
        return signIn("9829000017");
    }

    /**
     * Clicks through ListView.performItemClick, so the screen's own item listener runs as it would
     * for a tap. The position is passed as both the position and the row id. In these tests, row 6
     * opens the contact screen and row 7 logs out.
     */
    static void drawerClick(technicianBaseActivity screen, int position) {
        ListView menu = screen.findViewById(R.id.list_slidermenu);
        menu.performItemClick(row(menu, position), position, position);
    }

    @Test
    public void signedInHomeListsTheTechniciansAssignedJobsAndTabsRefetchWithTheirCount() {
        technicianHomeActivity home = openHome();
        assertEquals("Ravi Kumar", PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""));
        ListView list = home.findViewById(R.id.lv_complain);
        // The list loads after the screen opens, so rows are awaited before reading them. The date
        // line has the form "<label> No./Date : <CompNo> / <CompDate>", e.g. "101 / 2026-12-02".
        waitForRows(list, 2);
        assertEquals("(2)", text(home, R.id.txt_assigned_complaints_count));
        assertEquals("Sunil Verma", text(row(list, 0), R.id.txt_name));
        assertEquals("Complaint No./Date : 101 / 2026-12-02", text(row(list, 0), R.id.txt_date));

        // Switching tabs fetches again and replaces the title, the count for that tab and the
        // rows. Service rows hide the description field that complaint rows carry.
        home.findViewById(R.id.ly_assigned_services).performClick();
        waitForRows(list, 1);
        assertEquals("Assigned Services", text(home, R.id.txt_title));
        assertEquals("(1)", text(home, R.id.txt_assigned_services_count));
        assertEquals("Service No./Date : 103 / 2026-12-06", text(row(list, 0), R.id.txt_date));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_desc).getVisibility());

        // No pre-solved service matches, so the empty answer must show the no-result label and
        // hide the list instead of leaving the previous rows visible.
        home.findViewById(R.id.ly_presolved_services).performClick();
        waitUntil(() -> home.findViewById(R.id.txt_no_result_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void signInWithAnEmptyOrUnregisteredNumberStoresNothingAndOpensNothing() {
        technicianLoginActivity login = openTechnician(technicianLoginActivity.class);
        // With the field empty, the app refuses before sending anything. That is why
        // validatemobile is counted once after both taps.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9810000001");
        login.findViewById(R.id.btn_login).performClick();
        // The unregistered number gets a "NOT REGISTERED" answer, and the toast appears only when
        // that answer arrives, so the test waits for it.
        waitUntil(() -> "Mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("only the second tap sends", 1, Collections.frequency(ServiceStub.requests, "validatemobile"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty string is the default here, so these checks prove that nothing was stored for
        // the id or the logged-in flag.
        assertEquals("", PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
        assertEquals("", PrefHelper.getString(PrefHelper.PREF_KEY_IS_LOGGED_IN, ""));
    }

    @Test
    public void homeShowsNoResultWhenTheServiceGivesNoList() throws Exception {
        technicianHomeActivity home = openHome();
        waitForRows(home.findViewById(R.id.lv_complain), 2);
        ServiceStub.stop();
        try {
            home.findViewById(R.id.ly_assigned_services).performClick();
            waitUntil(() -> home.findViewById(R.id.txt_no_result_found).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.findViewById(R.id.lv_complain).getVisibility());
            // This socket accepts connections on the freed port but never speaks TLS, so the
            // request gets no answer. The dialog closing shows that the app gave up, and the
            // no-result state must hold. Closing the socket at the end of this block frees port
            // 443 before ServiceStub.start binds it again.
            try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
                home.findViewById(R.id.ly_assigned_complaints).performClick();
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(View.VISIBLE, home.findViewById(R.id.txt_no_result_found).getVisibility());
            }
        } finally {
            ServiceStub.start();
        }
    }

    @Test
    public void stageButtonOpensTheComplaintsStages() {
        technicianHomeActivity home = openHome();
        ListView list = home.findViewById(R.id.lv_complain);
        waitForRows(list, 2);
        // The stage button on the first job row opens that job's stage history. The second stage
        // row carries the recording person's name, the stage and its date.
        row(list, 0).findViewById(R.id.btn_comp_stage).performClick();

        techCompStageActivity stages = next(home, techCompStageActivity.class);
        ListView stageList = stages.findViewById(R.id.lv_enquiry);
        waitForRows(stageList, 2);
        View second = row(stageList, 1);
        assertEquals("Ravi Kumar", text(second, R.id.txt_name));
        assertEquals("Diagnosis", text(second, R.id.txt_enquiry));
        assertEquals("2026-12-03", text(second, R.id.txt_enquiry_date));
    }

    @Test
    public void drawerOpensContactUsAndLogoutClearsTheLoginAndOpensTheLauncher() throws Exception {
        // The owner mobile is set before sign-in so that the technician contact screen, opened
        // later, must join both numbers.
        ServiceStub.data().getJSONObject("Owner").put("Mobile", "9829012345");
        technicianHomeActivity home = openHome();
        drawerClick(home, 6);
        technicianContactActivity contact = next(home, technicianContactActivity.class);
        waitUntil(() -> text(contact, R.id.txt_brand_name).length() > 0);
        assertEquals("12 Station Road, Jaipur", text(contact, R.id.txt_address));
        assertEquals("0141-2200100, 9829012345", text(contact, R.id.txt_contact));

        drawerClick(contact, 7);
        // Masking the flags compares only these two bits, so any other flags on the intent do not
        // affect the check.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("Back leaves the app", newTask, shadowOf(contact).peekNextStartedActivity().getFlags() & newTask);
        userTypeSelectActivity launcher = next(contact, userTypeSelectActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(contact.isFinishing());
        assertEquals("", PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
        // After logout, the technician button leads to the login screen again, which confirms the
        // cleared login is honoured.
        launcher.findViewById(R.id.btn_technician).performClick();
        next(launcher, technicianLoginActivity.class);
    }

    @Test
    public void withLocationOnHomeStartsTrackingWhosePositionsReachTheServiceAndLogoutStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission and turning GPS on meets both conditions under which the home
        // screen starts tracking when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        technicianHomeActivity home = openHome();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(employeeTracker.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started services and does not run them. The tracker is built
        // here from the recorded intent, and its start command is run with start id 1 so it asks
        // for location updates.
        Robolectric.buildService(employeeTracker.class, started).create().startCommand(0, 1);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(26.9124);
        position.setLongitude(75.7873);
        position.setTime(System.currentTimeMillis());
        // The simulated fix goes to the tracker's listener, which sends UpdateTracking.
        // ServiceStub appends each such request to a "Tracking" array, so the test waits for that
        // array to appear.
        shadowOf(locationManager).simulateLocation(position);
        waitUntil(() -> ServiceStub.data().has("Tracking"));
        JSONObject sent = ServiceStub.data().getJSONArray("Tracking").getJSONObject(0);
        // The employee id 17 matches the signed-in technician, and the coordinates arrive as the
        // same decimal text that was simulated.
        assertEquals("17", sent.getString("EmpId"));
        assertEquals("26.9124", sent.getString("Lat"));
        assertEquals("75.7873", sent.getString("Lng"));

        // the system reports the service as running, as Android does once it has started
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, employeeTracker.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Logout is expected to stop the tracker once the system lists it as running. The
        // stopped-service record names the stopped class.
        drawerClick(home, 7);
        assertEquals(employeeTracker.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withLocationOffHomeOffersTheSettingsAndStartsNoTracking() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and the network provider are off, so the home screen must start no tracking
        // service and must show a prompt instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        technicianHomeActivity home = openHome();
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper is
        // idled before the test looks for the settings intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
