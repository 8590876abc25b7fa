/*
 * Robolectric tests that drive the survey form, MainActivity, through its views: the up button,
 * the location row, the class and subclass spinners, and the submit flow with its mandatory-field
 * checks, confirmation dialog, SQLite row, form POST and spreadsheet export. Before each test,
 * openForm() signs a surveyor in and builds a new activity. Helpers type values, set a GPS fix and
 * submit with confirmation. Background posts are queued rather than run, so a test chooses when a
 * post runs and which URL it uses.
 */
package com.garviria.masterplan.SQLite;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garviria.masterplan.Navigation.Home_Navigationmenu;
import com.garviria.masterplan.R;
import com.garviria.masterplan.StartTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** ExcelSync's posts wait here, so that no test reaches the form's named host. */
    private final List<Runnable> posts = new ArrayList<>();
    /**
     * Replaced by tests that submit twice, because a confirmed submit finishes the activity.
     */
    private MainActivity form;

    @Before
    public void openForm() {
        // Every AsyncTask that the form starts goes into the posts list and does not run. This
        // must be set before the activity is built.
        ShadowPausedAsyncTask.overrideExecutor(posts::add);
        // The form shows this name and ULB and stores them with each row, as
        // submitStoresEachSurveyAsARow checks.
        StartTest.signInSurveyor("Ravi Kumar", "Nellore");
        form = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void upReturnsToHomeScreen() {
        assertTrue((form.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(form.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(Home_Navigationmenu.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the platform reuse an existing home screen and close what lies above it,
        // rather than stack a new copy.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void locationRowShowsLastKnownFix() {
        locate();
        assertEquals("14.4426", text(R.id.loc_lat));
        assertEquals("79.9865", text(R.id.loc_lng));
    }

    @Test
    public void locationWithoutPermissionAsksAndToastsDenial() {
        form.findViewById(R.id.add_loc).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        // Request code 1 ties the denial delivered below to this location request.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // The test passes the denial back itself through onRequestPermissionsResult, using the
        // same request code.
        form.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.loc_lat));
    }

    @Test
    public void classPicksItsSubclassList() {
        Spinner classes = form.findViewById(R.id.uclass);
        Spinner subclasses = form.findViewById(R.id.usubclass);
        // Each case pairs a class spinner position with the string array that its subclass list
        // must hold: position 1 gives Subclass2 and position 26 gives Subclass27.
        int[][] cases = {{1, R.array.Subclass2}, {26, R.array.Subclass27}};
        for (int[] c : cases) {
            classes.setSelection(c[0]);
            // The selection listener runs from the main looper, so the looper is idled before the
            // subclass adapter is read.
            shadowOf(Looper.getMainLooper()).idle();
            String[] expected = form.getResources().getStringArray(c[1]);
            assertEquals(expected.length, subclasses.getAdapter().getCount());
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], subclasses.getAdapter().getItem(i));
            }
        }
    }

    @Test
    public void submitChecksMandatoryFieldsBeforeAsking() {
        form.findViewById(R.id.buttonAddEmployee).performClick();
        assertEquals("BuildingID,RoadID are Mandate!", ShadowToast.getTextOfLatestToast());
        type(R.id.ubuildingid, "B-7");
        // Cleared so that the next assertion shows a new toast for the second click, not the one
        // still stored from the first.
        ShadowToast.reset();
        form.findViewById(R.id.buttonAddEmployee).performClick();
        // A building ID alone is not enough; the road ID is required too.
        assertEquals("BuildingID,RoadID are Mandate!", ShadowToast.getTextOfLatestToast());
        type(R.id.uroadid, "R-12");
        form.findViewById(R.id.buttonAddEmployee).performClick();
        assertEquals("You Forget to fill LAT & LNG!", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog has appeared yet, because each failed check stopped the submit
        // before the dialog.
        assertNull(ShadowDialog.getLatestDialog());

        locate();
        form.findViewById(R.id.buttonAddEmployee).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Submit Data", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Cancel closes the dialog but keeps the form open and writes no row to the employees
        // table.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(form.isFinishing());
        assertEquals(0, DatabaseUtils.queryNumEntries(form.mDatabase, "employees"));
    }

    @Test
    public void submitStoresEachSurveyAsARow() {
        submitSurvey("B-7");
        // A confirmed submit finishes the activity, so a new one is built. Its database still
        // holds the first row, which gives two rows in id order.
        form = Robolectric.buildActivity(MainActivity.class).setup().get();
        submitSurvey("B-8");
        Cursor rows = form.mDatabase.rawQuery("SELECT * FROM employees ORDER BY id", null);
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        assertEquals("B-8", rows.getString(rows.getColumnIndex("BUILDINGID")));
        assertEquals("Nellore", rows.getString(rows.getColumnIndex("ULB")));
        assertEquals("Ravi Kumar", rows.getString(rows.getColumnIndex("SURVEYOURNAME")));
        assertEquals("Sri Rama Stores", rows.getString(rows.getColumnIndex("POINAME1")));
        // The road width typed as text is read back as the integer 12.
        assertEquals(12, rows.getInt(rows.getColumnIndex("ROADROWWIDTH")));
        assertEquals("14.4426", rows.getString(rows.getColumnIndex("LAT")));
        rows.close();
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitPostsEnteredValuesAsFormResponse() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] received = new String[2];
        // The handler records the Content-Type header and the body, then replies so that the form
        // can store the response text.
        server.createContext("/formResponse", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "response recorded".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            submitSurvey("B-7");
            // The submit queued exactly one post and ran none, which leaves room to point fullUrl
            // at the local server.
            assertEquals(1, posts.size());
            // This works only because the queued task reads fullUrl when it runs, not when it is
            // created.
            form.fullUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/formResponse";
            posts.get(0).run();
            assertEquals("application/x-www-form-urlencoded", received[0]);
            // The body must equal form.data exactly. The checks after it show fields joined by &
            // from the ULB first to the longitude last, with spaces sent as +.
            assertEquals(form.data, received[1]);
            assertTrue(received[1].startsWith("entry.1318539643=Nellore&"));
            assertTrue(received[1].contains("&entry.1557993929=B-7&"));
            assertTrue(received[1].contains("&entry.2096233041=Sri+Rama+Stores&"));
            assertTrue(received[1].endsWith("&entry.956412358=79.9865"));
            // The reply text ends up in form.response, so the task hands its result back to the
            // form.
            assertEquals("response recorded", form.response);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void submitExportsAllRowsOnlyWithPermissions() throws Exception {
        File sheetFile = new File(Environment.getExternalStorageDirectory(), "myData.xls");
        submitSurvey("B-7");
        // The first submit has no storage permission, so it toasts the denied list and writes no
        // file. The row is still saved, as the three sheet rows below show.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied\n[" + WRITE_EXTERNAL_STORAGE));
        assertFalse(sheetFile.exists());

        shadowOf(form.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A new activity is built after granting, because the first submit finished the old one.
        form = Robolectric.buildActivity(MainActivity.class).setup().get();
        submitSurvey("B-8");
        assertEquals("Form Saved and Exported to a Excel Sheet", ShadowToast.getTextOfLatestToast());
        Sheet sheet = Workbook.getWorkbook(sheetFile).getSheet("userList");
        // Three rows means the header and then both saved rows, so each export writes the whole
        // table and not just the latest row.
        assertEquals(3, sheet.getRows());
        // Column 6 holds the building ID and column 38 the longitude, each headed in the first
        // row.
        assertEquals("BuildingID", sheet.getCell(6, 0).getContents());
        assertEquals("Longitude", sheet.getCell(38, 0).getContents());
        assertEquals("B-7", sheet.getCell(6, 1).getContents());
        assertEquals("B-8", sheet.getCell(6, 2).getContents());
        // Every cell is compared as text, including numeric values such as 2, 1 and 12.
        assertEquals("2", sheet.getCell(0, 2).getContents());
        assertEquals("Nellore", sheet.getCell(1, 2).getContents());
        assertEquals("1", sheet.getCell(3, 2).getContents());
        assertEquals("12", sheet.getCell(34, 2).getContents());
        assertEquals("14.4426", sheet.getCell(37, 2).getContents());
    }

    /** Grants fine location, sets the platform's last known fix and taps the location row. */
    private void locate() {
        shadowOf(form.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.4426);
        fix.setLongitude(79.9865);
        fix.setTime(System.currentTimeMillis());
        shadowOf(form.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        form.findViewById(R.id.add_loc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form as a surveyor does, then submits and confirms. */
    private void submitSurvey(String buildingId) {
        // Only the IDs, the POI name and the road width are typed; every other field keeps its
        // default.
        type(R.id.ubuildingid, buildingId);
        type(R.id.uroadid, "R-12");
        type(R.id.upoiname1, "Sri Rama Stores");
        type(R.id.uroadrowwidth, "12");
        locate();
        // Submits, then presses the dialog's positive button and idles the looper so that the save
        // and finish complete before the caller checks.
        form.findViewById(R.id.buttonAddEmployee).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
