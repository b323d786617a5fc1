/*
 * Robolectric tests of the technician's complaint detail screen. Each test opens complaint 101
 * from the technician home, then works the status choice, the OTP, the signature pad, camera and
 * gallery photos, stage updates, and the call and map buttons. The test also acts as the outside
 * apps: it answers the camera intent by writing a JPEG to the Uri the app asked for, and answers a
 * gallery pick through galleryProvider, which turns the content Uri into a file path. Results go
 * back through receiveResult. The detail's work against the service stub is checked through the
 * order of the recorded request names and the fields stored on the job.
 */
package com.meldemex.singhalcomputers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.meldemex.singhalcomputers.stub.ServiceStub;
import com.meldemex.singhalcomputers.util.PrefHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ComplainDetailTest extends AppTestBase {

    /** The phone's gallery: resolves a picked image's content Uri to its file, as MediaStore does. */
    public static class galleryProvider extends ContentProvider {
        /**
         * Set by pickPhoto before each pick. It is left null for a pick that must fail, so query
         * can return no path.
         */
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is returned, whatever projection the app asks for. The app
            // reads the file path from that column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every pick is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The app only reads from the gallery, so insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void grantStorageAndCamera() throws Exception {
        // Granting both permissions up front lets the photo buttons go on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider keeps the storage roots of the first test; each test has its own storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Kept from openDetail so that tests can return to the home's list and the screens it starts.
     */
    private static technicianHomeActivity home;

    /** Opens the first assigned complaint (101) from the technician home, masters loaded. */
    private static ActivityController<technicianComplainDetailActivity> openDetail() {
        home = TechnicianHomeTest.openHome();
        ListView list = home.findViewById(R.id.lv_complain);
        // The home shows two assigned complaints, and row 0 is complaint 101.
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.ly_comp_detail).performClick();
        ActivityController<technicianComplainDetailActivity> detail = nextController(home, technicianComplainDetailActivity.class);
        // The received-by field fills once the masters have loaded. Waiting for it means the
        // detail is ready to use.
        waitUntil(() -> text(detail.get(), R.id.edt_received_by).equals("Neha Gupta"));
        return detail;
    }

    private static void chooseStatus(Activity detail, int index) {
        // The status field opens a choice dialog. In the tests below, index 0 is Pre-Solve and
        // index 1 is Transfer.
        detail.findViewById(R.id.edt_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // A small plain bitmap is enough to make a valid JPEG. The stream is closed here, so each
        // caller passes a new one.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Camera: the test plays the camera app, writing a JPEG where the app asked. */
    private static void takePhoto(Activity detail) throws Exception {
        detail.findViewById(R.id.btn_img_capture).performClick();
        // The capture button opens a chooser dialog with a camera button and a gallery button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The app names where the photo goes. Writing through the content resolver follows that
        // Uri, as a camera app would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(detail.getContentResolver().openOutputStream(output));
        // The result carries no data intent, so the app has to read the photo from the location it
        // named itself.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Gallery: the test plays the gallery app, returning a content Uri of a picked image, whose path it can't tell when not found. */
    private static void pickPhoto(Activity detail, boolean found) throws Exception {
        // When found is false, no file is written and the provider has no path to give.
        galleryProvider.picked = found ? new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg") : null;
        if (found) {
            writeJpeg(new FileOutputStream(galleryProvider.picked));
        }
        // This registers galleryProvider under the media authority, so the Uri handed back below
        // resolves through it.
        Robolectric.setupContentProvider(galleryProvider.class, "media");
        detail.findViewById(R.id.btn_img_capture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** Signs on the pad and saves; returns the saved file. */
    private static File sign(SignatureActivity pad) {
        // The drawing view is the first child of the pad's layout, so the touches go straight to
        // it.
        View drawing = ((ViewGroup) pad.findViewById(R.id.ly_signature_pad)).getChildAt(0);
        // A down, move and up sequence draws one stroke through (10,10), (60,40) and (90,20), so
        // the pad has a signature to save.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        pad.findViewById(R.id.btn_save).performClick();
        // Saving writes the PNG's path to the signature preference, and this reads the file back
        // through that path.
        return new File(PrefHelper.getString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, ""));
    }

    @Test
    public void transferSendsTheStatusAndTheJobLeavesTheAssignedList() throws Exception {
        Activity detail = openDetail().get();
        // Choosing Transfer changes the submit label and hides the signature button.
        chooseStatus(detail, 1);
        assertEquals("Transfer", text(detail, R.id.edt_status));
        assertEquals("Transfer Complaint", text(detail, R.id.btn_submit));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_signature).getVisibility());
        detail.findViewById(R.id.btn_submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("Status updated successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Transfer", ServiceStub.job("101").getString("Status"));

        // The technician is still signed in, so Technician opens the home directly. Only complaint
        // 102 remains assigned.
        ListView list = openTechnician(technicianHomeActivity.class).findViewById(R.id.lv_complain);
        waitForRows(list, 1);
        assertEquals("Complaint No./Date : 102 / 2026-12-04", text(row(list, 0), R.id.txt_date));
    }

    @Test
    public void submitAsksForAChangedStatusAndASignatureAndCallAndMapOpenTheirApps() {
        Activity detail = openDetail().get();
        // An unchanged status is refused first.
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());

        chooseStatus(detail, 0);
        assertEquals("Pre-Solve Complaint", text(detail, R.id.btn_submit));
        // The checks run in order: status, then OTP, then signature. Each refusal stops the submit
        // before anything is sent.
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.edt_customer_OTP)).setText("4821");
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please take customer signature", ShadowToast.getTextOfLatestToast());
        // None of these refusals sent an upload or a status update to the stub.
        assertFalse(ServiceStub.requests.contains("SaveImage") || ServiceStub.requests.contains("UpdateStatus"));

        detail.findViewById(R.id.img_call).performClick();
        // Call starts a tel: intent with the customer's mobile number.
        assertEquals("tel:9810000001", shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.img_view_on_map).performClick();
        // The map button's Uri joins the customer's address, area and city with commas.
        assertEquals("google.navigation:q=4 Civil Lines,Civil Lines,Jaipur",
                shadowOf(detail).getNextStartedActivity().getData().toString());
    }

    @Test
    public void preSolveUploadsTheSignatureThenEachPhotoThenTheStatus() throws Exception {
        ActivityController<technicianComplainDetailActivity> controller = openDetail();
        Activity detail = controller.get();
        // Photos fill the slots in order: the camera photo takes slot 1 and the gallery pick takes
        // slot 2. Each slot's delete icon shows once its image has loaded.
        takePhoto(detail);
        waitUntil(() -> detail.findViewById(R.id.img_del_1).getVisibility() == View.VISIBLE);
        pickPhoto(detail, true);
        waitUntil(() -> detail.findViewById(R.id.img_del_2).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.btn_signature).performClick();
        File signature = sign(nextController(detail, SignatureActivity.class).get());
        // Pausing and resuming the detail stands for the return from the pad, so the detail sees
        // the saved signature.
        controller.pause().resume();

        chooseStatus(detail, 0);
        ((EditText) detail.findViewById(R.id.edt_total_amount)).setText("1500");
        ((EditText) detail.findViewById(R.id.edt_paid_amount)).setText("1000");
        ((EditText) detail.findViewById(R.id.edt_work_desc)).setText("Replaced SMPS");
        ((EditText) detail.findViewById(R.id.edt_customer_OTP)).setText("4821");
        // Clearing the log here means the order check below covers only this submit's calls.
        ServiceStub.requests.clear();
        detail.findViewById(R.id.btn_submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("Status updated successfully!", ShadowToast.getTextOfLatestToast());

        // The signature uploads first, then each of the two photos, and the status update is sent
        // only after all three uploads.
        assertEquals(Arrays.asList("SaveImage", "SaveImage", "SaveImage", "UpdateStatus"), ServiceStub.requests);
        JSONObject job = ServiceStub.job("101");
        JSONArray images = job.getJSONArray("Images");
        // The first stored image is the signature file, matched by its name and byte size.
        assertEquals(signature.getName(), images.getJSONObject(0).getString("FileName"));
        assertEquals(signature.length(), images.getJSONObject(0).getLong("Size"));
        assertTrue(images.getJSONObject(1).getString("FileName").endsWith(".jpg"));
        assertTrue(images.getJSONObject(2).getString("FileName").endsWith(".jpg"));
        // Choosing Pre-Solve is stored with the status PreSolved.
        assertEquals("PreSolved", job.getString("Status"));
        assertEquals("1500", job.getString("TotalAmount"));
        assertEquals("1000", job.getString("PaidAmount"));
        assertEquals("Replaced SMPS", job.getString("WorkDesc"));
    }

    @Test
    public void preSolveStopsWithAToastWhenTheServiceStopsAnswering() throws Exception {
        ActivityController<technicianComplainDetailActivity> controller = openDetail();
        Activity detail = controller.get();
        detail.findViewById(R.id.btn_signature).performClick();
        sign(nextController(detail, SignatureActivity.class).get());
        controller.pause().resume();
        chooseStatus(detail, 0);
        ((EditText) detail.findViewById(R.id.edt_customer_OTP)).setText("4821");
        ServiceStub.stop();
        // With the stub stopped, a socket on that port accepts connections but never answers, so
        // the signature upload gets no reply.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            detail.findViewById(R.id.btn_submit).performClick();
            waitUntil(() -> "There is some problem uploading signature!".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast the screen stays open, and no status update follows.
            assertFalse(detail.isFinishing());
        } finally {
            // startStub runs only once per class, so the stub is restarted here for the tests that
            // follow.
            ServiceStub.start();
        }
    }

    @Test
    public void aPhotoShowsInSlotOneOpensFullScreenAndDeleteEmptiesTheSlot() throws Exception {
        Activity detail = openDetail().get();
        takePhoto(detail);
        waitUntil(() -> detail.findViewById(R.id.img_del_1).getVisibility() == View.VISIBLE);
        pickPhoto(detail, false);
        // The gallery Uri cannot resolve to a file. The sleep gives the failed pick time to come
        // back before the main looper runs its result, and slot 2 stays empty.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.img_del_2).getVisibility());

        detail.findViewById(R.id.img_1).performClick();
        // peek leaves the intent in the queue, so next can still build the full-screen screen from
        // it.
        Intent full = shadowOf(detail).peekNextStartedActivity();
        assertTrue(new File(full.getStringExtra("img")).exists());
        // The full-screen intent carries the photo's local file path and isLocal set to true.
        assertTrue(full.getBooleanExtra("isLocal", false));
        fullImageActivity image = next(detail, fullImageActivity.class);
        image.findViewById(R.id.ly_back).performClick();
        assertTrue(image.isFinishing());

        detail.findViewById(R.id.img_del_1).performClick();
        // Delete hides the slot's icon and empties it, so tapping the slot afterwards starts
        // nothing.
        assertEquals(View.GONE, detail.findViewById(R.id.img_del_1).getVisibility());
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.img_1).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aJobWithoutACustomerListsWithoutANameAndItsMapOpensNothing() throws Exception {
        ServiceStub.job("101").remove("CustomerId");
        Activity detail = openDetail().get();
        // Without a customer, the home's first row shows a blank name.
        assertEquals("", text(row(home.findViewById(R.id.lv_complain), 0), R.id.txt_name));
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.img_view_on_map).performClick();
        // With no customer address, the map button starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void resendOtpStoresANewOtp() throws Exception {
        Activity detail = openDetail().get();
        detail.findViewById(R.id.txt_resend_OTP).performClick();
        waitUntil(() -> "OTP sent successfully on registered number!".equals(ShadowToast.getTextOfLatestToast()));
        // The resend stores a new OTP on the job, so the value differs from the one seeded in the
        // data.
        assertNotEquals("4821", ServiceStub.job("101").getString("OTP"));
    }

    @Test
    public void signaturePadAsksForASignatureThenSavesAPngAndHandsBackItsPath() throws Exception {
        Activity detail = openDetail().get();
        detail.findViewById(R.id.btn_signature).performClick();
        SignatureActivity pad = next(detail, SignatureActivity.class);
        // Saving an empty pad is refused, and the pad stays open.
        pad.findViewById(R.id.btn_save).performClick();
        assertEquals("Please take customer signature", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        File saved = sign(pad);
        assertTrue(pad.isFinishing());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(head);
        }
        // The saved file begins with the four-byte PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void aStageSentShowsInTheStagesScreen() {
        Activity detail = openDetail().get();
        detail.findViewById(R.id.btn_update_stage).performClick();
        technicianUpdateStageActivity update = next(detail, technicianUpdateStageActivity.class);
        // An empty stage is refused before any request is sent.
        update.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter stage", ShadowToast.getTextOfLatestToast());
        assertFalse(ServiceStub.requests.contains("updateCompStage"));

        ((EditText) update.findViewById(R.id.edt_stage)).setText("Parts ordered");
        update.findViewById(R.id.btn_submit).performClick();
        waitUntil(update::isFinishing);
        assertEquals("Stage updated successfully!", ShadowToast.getTextOfLatestToast());

        ListView list = home.findViewById(R.id.lv_complain);
        // Each home row has its own stage button, which opens that complaint's stage list.
        row(list, 0).findViewById(R.id.btn_comp_stage).performClick();
        ListView stages = next(home, techCompStageActivity.class).findViewById(R.id.lv_enquiry);
        // The list holds the two seeded stages plus the new one, which comes last and is credited
        // to the signed-in technician.
        waitForRows(stages, 3);
        assertEquals("Parts ordered", text(row(stages, 2), R.id.txt_enquiry));
        assertEquals("Ravi Kumar", text(row(stages, 2), R.id.txt_name));
    }
}
