package com.meldemex.singhalcomputers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldemex.singhalcomputers.stub.ServiceStub;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the service stand-in and gives it fresh data before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startStub() throws Exception {
        ServiceStub.start();
    }

    @AfterClass
    public static void stopStub() {
        ServiceStub.stop();
    }

    @Before
    public void freshData() throws Exception {
        ServiceStub.load(new File(System.getProperty("stub.data", "stubs/data.json")));
    }

    /** The screen that the launcher's Technician opens: the sign-in, or the home once a technician is signed in. */
    static <T extends Activity> T openTechnician(Class<T> expected) {
        userTypeSelectActivity launcher = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();
        launcher.findViewById(R.id.btn_technician).performClick();
        return next(launcher, expected);
    }

    /** Signs a technician in as a user does: launcher, Technician, the mobile number, Login; gives the home it opens. */
    static technicianHomeActivity signIn(String mobile) {
        technicianLoginActivity login = openTechnician(technicianLoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        return next(login, technicianHomeActivity.class);
    }

    /** Lets the worker threads answer and the main looper run their results, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the activity the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static void waitForRows(ListView list, int rows) {
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row view at a position, laid out as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
