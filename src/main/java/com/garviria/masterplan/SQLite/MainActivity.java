/*
 * Records one field-survey entry per submission and stores it in three places. The activity reads
 * building, point-of-interest and road details from the form, a device location, and the surveyor
 * name and ULB taken from the signed-in user's Firebase record, then inserts them as one row of
 * the local SQLite table employees. onCreate opens the database, creates the table if it is
 * missing, wires the location panel and the class spinner, and attaches the Firebase listener that
 * fills the two read-only text views. A confirmed submit inserts the row, posts most of the same
 * values as a URL-encoded form body on a background thread, and once permission is granted
 * rewrites the whole table into a spreadsheet file. The latit and lngit fields stay 0.0 until a
 * location callback sets them, and the submit checks treat 0.0 as not yet located.
 */
package com.garviria.masterplan.SQLite;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garviria.masterplan.Navigation.Home_Navigationmenu;
import com.garviria.masterplan.R;
import com.garviria.masterplan.SyncAdapters.HttpRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name handed to openOrCreateDatabase in onCreate. TABLE_NAME is used only by the query in
     * export. createEmployeeTable and addEmployee spell the table name out literally, so changing
     * TABLE_NAME alone changes only which table export reads.
     */
    public static final String DATABASE_NAME = "myemployeedatabase";
    public static final String TABLE_NAME = "employees";

    /**
     * Form inputs bound by findviewByIds. addEmployee copies their text into the row as typed, and
     * only eBuildingId and eRoadid are required by onClick to be non-empty.
     */
    EditText  eGridno, eNewBuildingid, eNooffloors, eSplitted, eBuildingId, eMergewith, ePOIName1, ePOIName2, ePOIName3, ePOIName4, ePOIName5, eRoadid, eRoadname, eRoadrow, eRoadCW,eSurveyorname,eDate;
    /**
     * Filled from the Firebase user record by the listener in onCreate. addEmployee copies their
     * current text into the ULB and SURVEYOURNAME columns, so a submit made before the first
     * snapshot arrives stores whatever text the layout gave them.
     */
    TextView dbsurveyorname,dbulbs;
    /**
     * addEmployee stores each spinner's selected item as text. sSubClass has no fixed list of its
     * own: the sClass listener replaces its adapter whenever the class changes.
     */
    Spinner scity, sATM, sCellTower, sSubGrid, sSubClass, sClass, sMilkBooth, sPOI1, sPOI2, sPOI3, sPOI4, sPOI5, sRoadCondition, sSideDrain, sRoadMaintain, sRoofType, sClassCode, sSubClassCode, scellar;
    /**
     * Tapping this panel, bound to R.id.add_loc, is the only way the form starts a location
     * request.
     */
    LinearLayout linearLayout;
    /**
     * Show the coordinates last delivered to requestLocation's success callback.
     */
    TextView tvlat, tvlng;
    /**
     * Fused location client created in onCreate. requestLocation asks it for the last known
     * location rather than a fresh fix.
     */
    FusedLocationProviderClient client;
    boolean flag = false;
    /**
     * Default 0.0 until a location arrives. isEmptyCoordinate treats exactly 0.0 as missing, so
     * onClick refuses to submit until both have been set by a location callback.
     */
    double latit, lngit;
    Location loc;
    /**
     * Set by export to the root of external storage, the folder the spreadsheet file is written
     * to.
     */
    public File directory;

    /**
     * Opened in onCreate before createEmployeeTable runs. addEmployee and export use the same
     * handle, so both depend on onCreate having run first.
     */
    SQLiteDatabase mDatabase;

    // Google Forms
    String fullUrl;
    /**
     * URL-encoded form body built by addEmployee. ExcelSync reads this field and fullUrl from its
     * worker thread, so both must be assigned before the task is executed.
     */
    String data;
    /**
     * Receives the return value of sendPost inside ExcelSync.doInBackground.
     */
    String response;
    String fbulb,fbname;
    /**
     * Kept as fields so onDestroy can detach the exact listener that onCreate attached.
     */
    DatabaseReference userReference;
    ValueEventListener userListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setContentView must come before findviewByIds, and every listener
        // below dereferences view fields that findviewByIds assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findviewByIds();

        ActionBar actionBar = getSupportActionBar();
        // Assumes the activity theme supplies an action bar. The up arrow enabled here reaches
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        client = LocationServices.getFusedLocationProviderClient(this);

        // The submit button is routed to this activity's own onClick, which dispatches on the view
        // id.
        findViewById(R.id.buttonAddEmployee).setOnClickListener(this);

        // MODE_PRIVATE keeps the database file in the app's private storage. The handle stays open
        // for the life of the activity.
        mDatabase = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Runs on every onCreate. The CREATE TABLE IF NOT EXISTS statement makes repeat calls do
        // nothing once the table exists.
        createEmployeeTable();

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocation();
            }
        });

        // Maps sClass position n to string array Subclass(n+1) for positions 0 through 26. For
        // example, position 3 loads R.array.Subclass4 into sSubClass. A position above 26 matches
        // no branch and leaves sSubClass unchanged. Setting a new adapter moves sSubClass back to
        // its first item. Spinner also reports its initial selection, so sSubClass is filled as
        // soon as the layout first shows sClass.
        sClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0){
                    // Every branch builds the adapter the same way, using the framework's simple
                    // layouts for the closed row and the dropdown rows. Only the array resource
                    // differs, so adding a class means adding both a branch and a matching
                    // SubclassN array.
                    ArrayAdapter Subclass1 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass1));
                    Subclass1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass1);
                }

                if (position == 1){
                    ArrayAdapter Subclass2 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass2));
                    Subclass2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass2);
                }
                if (position == 2){
                    ArrayAdapter Subclass3 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass3));
                    Subclass3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass3);
                }
                if (position == 3){
                    ArrayAdapter Subclass4 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass4));
                    Subclass4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass4);
                }
                if (position == 4){
                    ArrayAdapter Subclass5 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass5));
                    Subclass5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass5);
                }
                if (position == 5){
                    ArrayAdapter Subclass6 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass6));
                    Subclass6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass6);
                }
                if (position == 6){
                    ArrayAdapter Subclass7 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass7));
                    Subclass7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass7);
                }
                if (position == 7){
                    ArrayAdapter Subclass8 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass8));
                    Subclass8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass8);
                }
                if (position == 8){
                    ArrayAdapter Subclass9 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass9));
                    Subclass9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass9);
                }
                if (position == 9){
                    ArrayAdapter Subclass10 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass10));
                    Subclass10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass10);
                }
                if (position == 10){
                    ArrayAdapter Subclass11 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass11));
                    Subclass11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass11);
                }
                if (position == 11){
                    ArrayAdapter Subclass12 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass12));
                    Subclass12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass12);
                }
                if (position == 12){
                    ArrayAdapter Subclass13 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass13));
                    Subclass13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass13);
                }
                if (position == 13){
                    ArrayAdapter Subclass14 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass14));
                    Subclass14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass14);
                }
                if (position == 14){
                    ArrayAdapter Subclass15 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass15));
                    Subclass15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass15);
                }
                if (position == 15){
                    ArrayAdapter Subclass16 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass16));
                    Subclass16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass16);
                }
                if (position == 16){
                    ArrayAdapter Subclass17 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass17));
                    Subclass17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass17);
                }
                if (position == 17){
                    ArrayAdapter Subclass18 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass18));
                    Subclass18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass18);
                }
                if (position == 18){
                    ArrayAdapter Subclass19 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass19));
                    Subclass19.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass19);
                }
                if (position == 19){
                    ArrayAdapter Subclass20 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass20));
                    Subclass20.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass20);
                }
                if (position == 20){
                    ArrayAdapter Subclass21 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass21));
                    Subclass21.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass21);
                }
                if (position == 21){
                    ArrayAdapter Subclass22 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass22));
                    Subclass22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass22);
                }
                if (position == 22){
                    ArrayAdapter Subclass23 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass23));
                    Subclass23.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass23);
                }
                if (position == 23){
                    ArrayAdapter Subclass24 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass24));
                    Subclass24.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass24);
                }
                if (position == 24){
                    ArrayAdapter Subclass25 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass25));
                    Subclass25.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass25);
                }
                if (position == 25){
                    ArrayAdapter Subclass26 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass26));
                    Subclass26.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass26);
                }
                // Last mapped position: the 27th class, at index 26, uses Subclass27.
                if (position == 26){
                    ArrayAdapter Subclass27 = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Subclass27));
                    Subclass27.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSubClass.setAdapter(Subclass27);
                }

            }

            // Left empty: when nothing is selected, sSubClass keeps whatever list it last
            // received.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Requires a signed-in user, because the result of getCurrentUser() is dereferenced
        // directly. The listener stays attached and rewrites both text views each time this user's
        // record changes, until onDestroy removes it.
        userReference = FirebaseDatabase.getInstance().getReference("User")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // addValueEventListener returns the listener it was given, so the stored reference is the
        // one onDestroy removes. The callback fires once with the current record and again after
        // each change.
        userListener = userReference.addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The user record must contain both Username and Ulb children. getValue()
                        // returns null for a missing child, and the toString call would then throw
                        // on the main thread.
                        dbsurveyorname.setText(snapshot.child("Username").getValue().toString());
                        dbulbs.setText(snapshot.child("Ulb").getValue().toString());
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Detaching first stops later snapshots from writing into the views of a destroyed
        // activity. It also releases the activity from the database client's listener list.
        userReference.removeEventListener(userListener);
        super.onDestroy();
    }

    /**
     * Creates the survey table once. Because of IF NOT EXISTS, editing the column list here does
     * not alter a table already on a device; only a fresh database gets the new shape. Column
     * order matters: export reads cursor columns by index, id at 0 and ULB at 1 through LNG at 38.
     * Every column except id is NOT NULL, and id is assigned by AUTOINCREMENT.
     */
    public void createEmployeeTable() {
        String sql = "CREATE TABLE IF NOT EXISTS employees ("
                + "\n    id INTEGER NOT NULL CONSTRAINT employees_pk PRIMARY KEY AUTOINCREMENT,"
                + "\n    ULB varchar(200) NOT NULL,"
                + "\n    GRIDNO varchar(200) NOT NULL,"
                + "\n    SUBGRIDNO varchar(200) NOT NULL,"
                + "\n    SURVEYOURNAME varchar(200) NOT NULL,"
                + "\n    DATE datetime NOT NULL,"
                + "\n    BUILDINGID varchar(200) NOT NULL,"
                + "\n    MERGEWITH varchar(200) NOT NULL,"
                + "\n    SPLITTED INTEGER NOT NULL,"
                + "\n    NEWBUILDINGID varchar(200) NOT NULL,"
                + "\n    CLASS varchar(200) NOT NULL,"
                + "\n    CLASSCODE varchar(200) NOT NULL,"
                + "\n    SUBCLASS varchar(200) NOT NULL,"
                + "\n    SUBCLASSCODE varchar(200) NOT NULL,"
                + "\n    NOOFFLOORS varchar(200) NOT NULL,"
                + "\n    ROOFTYPE varchar(200) NOT NULL,"
                + "\n    CELLTOWER varchar(200) NOT NULL,"
                + "\n    ATM varchar(200) NOT NULL,"
                + "\n    MILKBOOTH varchar(200) NOT NULL,"
                + "\n    CELLAR varchar(200) NOT NULL,"
                + "\n    POINAME1 varchar(200) NOT NULL,"
                + "\n    POICATEGORY1 varchar(200) NOT NULL,"
                + "\n    POINAME2 varchar(200) NOT NULL,"
                + "\n    POICATEGORY2 varchar(200) NOT NULL,"
                + "\n    POINAME3 varchar(200) NOT NULL,"
                + "\n    POICATEGORY3 varchar(200) NOT NULL,"
                + "\n    POINAME4 varchar(200) NOT NULL,"
                + "\n    POICATEGORY4 varchar(200) NOT NULL,"
                + "\n    POINAME5 varchar(200) NOT NULL,"
                + "\n    POICATEGORY5 varchar(200) NOT NULL,"
                + "\n    ROADID varchar(200) NOT NULL,"
                + "\n    ROADNAME varchar(200) NOT NULL,"
                + "\n    ROADCONDITION varchar(200) NOT NULL,"
                + "\n    SIDEDRAIN varchar(200) NOT NULL,"
                + "\n    ROADROWWIDTH INTGER NOT NULL,"
                + "\n    ROADCWWIDTH INTEGER NOT NULL,"
                + "\n    ROADMAINTAIN varchar(200) NOT NULL,"
                + "\n    LAT TEXT NOT NULL,"
                + "\n    LNG TEXT NOT NULL\n);";

        // execSQL runs a single statement with no result. Any SQLite error is thrown as an
        // exception from here into onCreate.
        mDatabase.execSQL(sql);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; any other view id falls through with no effect.
        if (v.getId() == R.id.buttonAddEmployee) {

            // Checks run in a fixed order and stop at the first failure, each showing its own
            // toast. Both field checks show the same message, and the coordinate checks require a
            // location to have been delivered first.
            if (isEmptyField(eBuildingId))
                return;

            if (isEmptyField(eRoadid))
                return;

            if (isEmptyCoordinate(latit))
                return;

            if (isEmptyCoordinate(lngit))
                return;


            // Nothing is saved until the user confirms. Submit runs addEmployee and then finish(),
            // which runs as soon as addEmployee returns. addEmployee does not wait for the
            // background upload.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please Make Sure All the Fields are absolute")
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            addEmployee();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // Cancelling closes only the dialog, so the form keeps every entry and can
                        // be submitted again.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle("Submit Data");
            alertDialog.show();

        }
    }

    /**
     * Order is local insert, then upload, then the permission-gated export. The new row is
     * therefore already in the table when export reads it.
     */
    private void addEmployee() {

        // Each spinner read here must have a selected item. getSelectedItem() returns null when
        // its adapter is empty, and toString would then throw before anything is stored.
        String cellarexport = scellar.getSelectedItem().toString();

        // Taken from the view the Firebase listener fills, not from an editable field.
        String fbulb = dbulbs.getText().toString();
        String gridno = eGridno.getText().toString();
        String subgrid = sSubGrid.getSelectedItem().toString();
        String surveyorname = dbsurveyorname.getText().toString();
        String buildingid = eBuildingId.getText().toString();
        String mergewithexport = eMergewith.getText().toString();
        String splittedinto = eSplitted.getText().toString();
        String newbuildingid = eNewBuildingid.getText().toString();
        String classexport = sClass.getSelectedItem().toString();
        String classcode = sClassCode.getSelectedItem().toString();
        String subclassexport = sSubClass.getSelectedItem().toString();
        String subclasscode = sSubClassCode.getSelectedItem().toString();
        String nooffloors = eNooffloors.getText().toString();
        String rooftypeexport = sRoofType.getSelectedItem().toString();
        String celltowerexport = sCellTower.getSelectedItem().toString();
        String atmexport = sATM.getSelectedItem().toString();
        String milkboothexport = sMilkBooth.getSelectedItem().toString();
        String poiname1 = ePOIName1.getText().toString();
        String poicat1 = sPOI1.getSelectedItem().toString();
        String poiname2 = ePOIName2.getText().toString();
        String poicate2 = sPOI2.getSelectedItem().toString();
        String poiname3 = ePOIName3.getText().toString();
        String poicate3 = sPOI3.getSelectedItem().toString();
        String poiname4 = ePOIName4.getText().toString();
        String poicate4 = sPOI4.getSelectedItem().toString();
        String poiname5 = ePOIName5.getText().toString();
        String poicate5 = sPOI5.getSelectedItem().toString();
        String roadid = eRoadid.getText().toString();
        String roadnameexport = eRoadname.getText().toString();
        String roadconditionexport = sRoadCondition.getSelectedItem().toString();
        String sidedrainwidth = sSideDrain.getSelectedItem().toString();
        String roadrow = eRoadrow.getText().toString();
        String roadcwwidth = eRoadCW.getText().toString();
        String roadmaintainexport = sRoadMaintain.getSelectedItem().toString();
        // Double.toString gives the plain decimal form, so a latitude of 17.385 is stored and sent
        // as "17.385". onClick's checks keep the 0.0 default from reaching this point.
        String lat = Double.toString(latit);
        String lng = Double.toString(lngit);
        Calendar cal = Calendar.getInstance();
        // Formats the current time in the device's default time zone with a 24-hour clock. The
        // resulting text sorts in time order when compared as strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(cal.getTime());

        // 38 columns and 38 placeholders. The id column is omitted so SQLite assigns it.
        String sql = "INSERT INTO employees \n" +
                "(ULB, GRIDNO, SUBGRIDNO, SURVEYOURNAME, DATE, BUILDINGID, MERGEWITH, SPLITTED, NEWBUILDINGID, CLASS, CLASSCODE, SUBCLASS, SUBCLASSCODE, NOOFFLOORS, ROOFTYPE, CELLTOWER, ATM, MILKBOOTH,CELLAR, POINAME1, POICATEGORY1, POINAME2, POICATEGORY2, POINAME3, POICATEGORY3, POINAME4, POICATEGORY4, POINAME5, POICATEGORY5, ROADID, ROADNAME, ROADCONDITION, SIDEDRAIN, ROADROWWIDTH, ROADCWWIDTH, ROADMAINTAIN, LAT, LNG)\n" +
                "VALUES \n" +
                "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // Values are bound by position, so this array must follow the column list above exactly:
        // 38 values for 38 placeholders. CELLAR, the 19th, gets cellarexport. SPLITTED,
        // ROADROWWIDTH and ROADCWWIDTH are bound as text; SQLite stores numeric text in an INTEGER
        // column as a number and leaves other text as text.
        mDatabase.execSQL(sql, new String[]{fbulb, gridno, subgrid, surveyorname, date, buildingid, mergewithexport, splittedinto, newbuildingid, classexport, classcode, subclassexport, subclasscode, nooffloors, rooftypeexport, celltowerexport, atmexport, milkboothexport,cellarexport,poiname1, poicat1, poiname2, poicate2, poiname3, poicate3, poiname4, poicate4, poiname5, poicate5, roadid, roadnameexport, roadconditionexport, sidedrainwidth,
                roadrow, roadcwwidth, roadmaintainexport, lat, lng});

        /**-----------** Variables for Google Forms Start **-----------**/

        fullUrl = "https://docs.google.com/forms/u/0/d/e/YOUR_FORM_ID/formResponse";
        // Builds an application/x-www-form-urlencoded style body of key=value pairs joined by &.
        // URLEncoder.encode with one argument uses the platform default charset, which is UTF-8 on
        // Android, and turns spaces into +, so "Main Road" is sent as "Main+Road". The body
        // carries 35 values: the date, class code and subclass code go only to SQLite.
        data = "entry.1318539643=" + URLEncoder.encode(fbulb)
                + "&" + "entry.1537748893=" + URLEncoder.encode(gridno)
                + "&" + "entry.1505187338=" + URLEncoder.encode(subgrid)
                + "&" + "entry.1126614088=" + URLEncoder.encode(surveyorname)
                + "&" + "entry.1557993929=" + URLEncoder.encode(buildingid)
                + "&" + "entry.230795591=" + URLEncoder.encode(mergewithexport)
                + "&" + "entry.496399888=" + URLEncoder.encode(splittedinto)
                + "&" + "entry.1225899894=" + URLEncoder.encode(newbuildingid)
                + "&" + "entry.1447784057=" + URLEncoder.encode(classexport)
                + "&" + "entry.1914683256=" + URLEncoder.encode(subclassexport)
                + "&" + "entry.15042100=" + URLEncoder.encode(nooffloors)
                + "&" + "entry.1848899631=" + URLEncoder.encode(rooftypeexport)
                + "&" + "entry.1911827739=" + URLEncoder.encode(celltowerexport)
                + "&" + "entry.2014111873=" + URLEncoder.encode(atmexport)
                + "&" + "entry.384193300=" + URLEncoder.encode(milkboothexport)
                + "&" + "entry.1015928918=" + URLEncoder.encode(cellarexport)
                + "&" + "entry.2096233041=" + URLEncoder.encode(poiname1)
                + "&" + "entry.1543212724=" + URLEncoder.encode(poicat1)
                + "&" + "entry.468806751=" + URLEncoder.encode(poiname2)
                + "&" + "entry.773913318=" + URLEncoder.encode(poicate2)
                + "&" + "entry.1178699901=" + URLEncoder.encode(poiname3)
                + "&" + "entry.1563218272=" + URLEncoder.encode(poicate3)
                + "&" + "entry.111769742=" + URLEncoder.encode(poiname4)
                + "&" + "entry.1636936717=" + URLEncoder.encode(poicate4)
                + "&" + "entry.858082606=" + URLEncoder.encode(poiname5)
                + "&" + "entry.696780600=" + URLEncoder.encode(poicate5)
                + "&" + "entry.1303439960=" + URLEncoder.encode(roadid)
                + "&" + "entry.1827056358=" + URLEncoder.encode(roadnameexport)
                + "&" + "entry.1745762009=" + URLEncoder.encode(roadconditionexport)
                + "&" + "entry.1862522566=" + URLEncoder.encode(sidedrainwidth)
                + "&" + "entry.1971449548=" + URLEncoder.encode(roadrow)
                + "&" + "entry.1186457038=" + URLEncoder.encode(roadcwwidth)
                + "&" + "entry.2006339336=" + URLEncoder.encode(roadmaintainexport)
                + "&" + "entry.1340234709=" + URLEncoder.encode(lat)
                + "&" + "entry.956412358=" + URLEncoder.encode(lng);

        // A fresh task is needed for each submission, because an AsyncTask instance can execute
        // only once. It reads fullUrl and data as they stand when doInBackground runs.
        new ExcelSync().execute();

        /**-----------** Variables for Google Forms End **-----------**/

        Toast.makeText(this, "Form Saved Successfully", Toast.LENGTH_SHORT).show();

        // Export runs only from the granted callback. On denial the row is still in SQLite, and
        // only the toast listing the denied permissions is shown.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                export();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // Asks for storage and fine location together. The denied message is shown by
        // TedPermission itself, before the listener's denied callback is called.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    /**
     * Rewrites the complete table into one spreadsheet on each call, not just the new row. Row 0
     * holds the headers and each record follows on its own row below.
     */
    private void export() {
        // SELECT * returns columns in table-definition order, which the index-based reads below
        // depend on. The finally block closes the cursor whether or not writing fails.
        Cursor c = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        File exportDir = Environment.getExternalStorageDirectory();
        directory = new File(exportDir.getAbsolutePath());


        // mkdirs runs only when the path is not already a directory.
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        try {
            //file path
            File file = new File(directory, "myData" + ".xls");
            WorkbookSettings wbSettings = new WorkbookSettings();
            // Passes an explicit locale to the workbook instead of relying on the device default.
            wbSettings.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
            // One sheet named userList at index 0 holds every row.
            WritableSheet sheet = workbook.createSheet("userList", 0);

            //Excel sheet titles

            sheet.addCell(new Label(0, 0, "ID"));
            // Label arguments are column, row and text. Header column j names table column j, from
            // ID at 0 to Longitude at 38, so a new table column needs a header, a read and a cell
            // at the same index.
            sheet.addCell(new Label(1, 0, "ULB"));
            sheet.addCell(new Label(2, 0, "GridNo"));
            sheet.addCell(new Label(3, 0, "SubGridno"));
            sheet.addCell(new Label(4, 0, "SurveyorName"));
            sheet.addCell(new Label(5, 0, "Date"));
            sheet.addCell(new Label(6, 0, "BuildingID"));
            sheet.addCell(new Label(7, 0, "MergeWith"));
            sheet.addCell(new Label(8, 0, "SplittedInTo"));
            sheet.addCell(new Label(9, 0, "NewBuildingID"));
            sheet.addCell(new Label(10, 0, "Class"));
            sheet.addCell(new Label(11, 0, "ClassCode"));
            sheet.addCell(new Label(12, 0, "SubClass"));
            sheet.addCell(new Label(13, 0, "SubClassCode"));
            sheet.addCell(new Label(14, 0, "NoofFloors"));
            sheet.addCell(new Label(15, 0, "RoofTpe"));
            sheet.addCell(new Label(16, 0, "CellTower"));
            sheet.addCell(new Label(17, 0, "ATM"));
            sheet.addCell(new Label(18, 0, "Dairy"));
            sheet.addCell(new Label(19, 0, "Cellar"));
            sheet.addCell(new Label(20, 0, "POIName1"));
            sheet.addCell(new Label(21, 0, "POICategory1"));
            sheet.addCell(new Label(22, 0, "POIName2"));
            sheet.addCell(new Label(23, 0, "POICategory2"));
            sheet.addCell(new Label(24, 0, "POIName3"));
            sheet.addCell(new Label(25, 0, "POICategory3"));
            sheet.addCell(new Label(26, 0, "POIName4"));
            sheet.addCell(new Label(27, 0, "POICategory4"));
            sheet.addCell(new Label(28, 0, "POIName5"));
            sheet.addCell(new Label(29, 0, "POICategory5"));
            sheet.addCell(new Label(30, 0, "RoadID"));
            sheet.addCell(new Label(31, 0, "RoadName"));
            sheet.addCell(new Label(32, 0, "RoadCondition"));
            sheet.addCell(new Label(33, 0, "SideDrain"));
            sheet.addCell(new Label(34, 0, "RoadRowWidth"));
            sheet.addCell(new Label(35, 0, "RoadCWWidth"));
            sheet.addCell(new Label(36, 0, "RoadMaintain"));
            sheet.addCell(new Label(37, 0, "Latitude"));
            sheet.addCell(new Label(38, 0, "Longitude"));

            // moveToFirst returns false on an empty table. The file is then written with the
            // header row only.
            if (c.moveToFirst()) {
                do {
                    // Reads are positional, matching the column order in createEmployeeTable.
                    // Numeric columns are read with getInt or getDouble and turned back into
                    // strings.
                    String id = String.valueOf(c.getInt(0));
                    String ulb = c.getString(1);
                    String grid = c.getString(2);
                    String subgrid = String.valueOf(c.getInt(3));
                    String surveyorname = c.getString(4);
                    String date = c.getString(5);
                    String buildingid = c.getString(6);
                    String mergewith = c.getString(7);
                    String splittedinto = String.valueOf(c.getInt(8));
                    String newbuildingid = c.getString(9);
                    String classs = c.getString(10);
                    String classcode = c.getString(11);
                    String subclass = c.getString(12);
                    String subclasscode = c.getString(13);
                    String nooffloors = String.valueOf(c.getInt(14));
                    String rooftype = c.getString(15);
                    String celltower = c.getString(16);
                    String atm = c.getString(17);
                    String milkbooth = c.getString(18);
                    String cellar = c.getString(19);
                    String poiname1 = c.getString(20);
                    String poicategory1 = c.getString(21);
                    String poiname2 = c.getString(22);
                    String poicategory2 = c.getString(23);
                    String poiname3 = c.getString(24);
                    String poicategory3 = c.getString(25);
                    String poiname4 = c.getString(26);
                    String poicategory4 = c.getString(27);
                    String poiname5 = c.getString(28);
                    String poicategory5 = c.getString(29);
                    String roadid = c.getString(30);
                    String roadname = c.getString(31);
                    String roadcondition = c.getString(32);
                    String drainwidth = c.getString(33);
                    String rowwidth = String.valueOf(c.getInt(34));
                    String cwwidth = String.valueOf(c.getInt(35));
                    String roadmaintain = c.getString(36);
                    // LAT and LNG were stored as text. getDouble converts numeric text, so
                    // "17.385" becomes 17.385 and is written back as "17.385".
                    String latti = String.valueOf(c.getDouble(37));
                    String longit = String.valueOf(c.getDouble(38));

                    // Shifts each record down one row to make room for the header. The first
                    // record, at cursor position 0, goes to sheet row 1, and the third, at
                    // position 2, goes to row 3.
                    int i = c.getPosition() + 1;

                    // Every value is written as a Label, so the spreadsheet holds all fields,
                    // numbers included, as text cells.
                    sheet.addCell(new Label(0, i, id));
                    sheet.addCell(new Label(1, i, ulb));
                    sheet.addCell(new Label(2, i, grid));
                    sheet.addCell(new Label(3, i, subgrid));
                    sheet.addCell(new Label(4, i, surveyorname));
                    sheet.addCell(new Label(5, i, date));
                    sheet.addCell(new Label(6, i, buildingid));
                    sheet.addCell(new Label(7, i, mergewith));
                    sheet.addCell(new Label(8, i, splittedinto));
                    sheet.addCell(new Label(9, i, newbuildingid));
                    sheet.addCell(new Label(10, i, classs));
                    sheet.addCell(new Label(11, i, classcode));
                    sheet.addCell(new Label(12, i, subclass));
                    sheet.addCell(new Label(13, i, subclasscode));
                    sheet.addCell(new Label(14, i, nooffloors));
                    sheet.addCell(new Label(15, i, rooftype));
                    sheet.addCell(new Label(16, i, celltower));
                    sheet.addCell(new Label(17, i, atm));
                    sheet.addCell(new Label(18, i, milkbooth));
                    sheet.addCell(new Label(19, i, cellar));
                    sheet.addCell(new Label(20, i, poiname1));
                    sheet.addCell(new Label(21, i, poicategory1));
                    sheet.addCell(new Label(22, i, poiname2));
                    sheet.addCell(new Label(23, i, poicategory2));
                    sheet.addCell(new Label(24, i, poiname3));
                    sheet.addCell(new Label(25, i, poicategory3));
                    sheet.addCell(new Label(26, i, poiname4));
                    sheet.addCell(new Label(27, i, poicategory4));
                    sheet.addCell(new Label(28, i, poiname5));
                    sheet.addCell(new Label(29, i, poicategory5));
                    sheet.addCell(new Label(30, i, roadid));
                    sheet.addCell(new Label(31, i, roadname));
                    sheet.addCell(new Label(32, i, roadcondition));
                    sheet.addCell(new Label(33, i, drainwidth));
                    sheet.addCell(new Label(34, i, rowwidth));
                    sheet.addCell(new Label(35, i, cwwidth));
                    sheet.addCell(new Label(36, i, roadmaintain));
                    sheet.addCell(new Label(37, i, latti));
                    sheet.addCell(new Label(38, i, longit));
                } while (c.moveToNext());
            }
            // Nothing reaches the file until write(). close() then finishes and releases it, so
            // both are needed for a complete file.
            workbook.write();
            workbook.close();
            Toast.makeText(MainActivity.this, "Form Saved and Exported to a Excel Sheet", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, from file creation through cell writing, ends up here. The toast
            // appends the exception message directly after the word Failed.
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on both success and failure, so the cursor is always released.
            c.close();
        }
    }

    /**
     * Must run after setContentView, because every id is looked up in the activity_main layout. A
     * view missing from that layout leaves its field null.
     */
    public void findviewByIds() {

        // The tappable panel that starts a location request.
        linearLayout = findViewById(R.id.add_loc);

        dbulbs = findViewById(R.id.fbulb);
        sSubGrid = findViewById(R.id.usubgrid);
        sClass = findViewById(R.id.uclass);
        sClassCode = findViewById(R.id.uclasscode);
        sSubClass = findViewById(R.id.usubclass);
        sSubClassCode = findViewById(R.id.usubclasscode);
        sRoofType = findViewById(R.id.urooftype);
        sCellTower = findViewById(R.id.ucelltower);
        sATM = findViewById(R.id.uatm);
        sMilkBooth = findViewById(R.id.udairy);
        sPOI1 = findViewById(R.id.upoicat1);
        sPOI2 = findViewById(R.id.upoicat2);
        sPOI3 = findViewById(R.id.upoicat3);
        sPOI4 = findViewById(R.id.upoicat4);
        sPOI5 = findViewById(R.id.upoicat5);
        sRoadCondition = findViewById(R.id.uroadcndtn);
        sSideDrain = findViewById(R.id.usidedrain);
        sRoadMaintain = findViewById(R.id.uroadmaintain);
        eGridno = findViewById(R.id.ugridno);
        dbsurveyorname = findViewById(R.id.fbsurbeyourname);
        eNewBuildingid = findViewById(R.id.unewbuildingid);
        eNooffloors = findViewById(R.id.unooffloors);
        eSplitted = findViewById(R.id.usplitted);
        eBuildingId = findViewById(R.id.ubuildingid);
        eMergewith = findViewById(R.id.umergewith);
        ePOIName1 = findViewById(R.id.upoiname1);
        ePOIName2 = findViewById(R.id.upoiname2);
        ePOIName3 = findViewById(R.id.upoiname3);
        ePOIName4 = findViewById(R.id.upoiname4);
        ePOIName5 = findViewById(R.id.upoiname5);
        eRoadid = findViewById(R.id.uroadid);
        eRoadname = findViewById(R.id.uroadname);
        eRoadrow = findViewById(R.id.uroadrowwidth);
        eRoadCW = findViewById(R.id.uroadcwwidth);
        tvlat = findViewById(R.id.loc_lat);
        tvlng = findViewById(R.id.loc_lng);
        scellar = findViewById(R.id.cellar);
    }

    /**
     * From API 23 on, fine location is a runtime permission and is checked before each request.
     * Below that it is granted at install, so the request goes straight ahead.
     */
    private void setLocation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check Permissions Now
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                Log.d("mylog", "Not granted");
                // Request code 1 must match the case handled in onRequestPermissionsResult, or the
                // grant would never lead to requestLocation.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);

                // The result arrives in onRequestPermissionsResult with request code 1.
            } else {
                requestLocation();
                // Permission has already been granted
            }
        } else {
            requestLocation();
        }
    }

    /**
     * Shows its toast on every call, then asks the client for the last known location instead of
     * starting fresh updates. That location can be null when the device has no recent fix, in
     * which case the coordinates stay at 0.0 and the submit checks keep blocking until a later tap
     * succeeds.
     */
    public void requestLocation() {
        Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();
        flag = true;
        client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // A null location changes nothing, so earlier coordinates, if any, remain in
                // place.
                if (location != null) {
                    loc = location;
                    // Both coordinates are taken from the same location object, so latitude and
                    // longitude always belong to the same fix.
                    latit = loc.getLatitude();
                    lngit = loc.getLongitude();
                    tvlat.setText(String.valueOf(latit));
                    tvlng.setText(String.valueOf(lngit));
                }
            }
        });
    }

    /**
     * Handles only request code 1, the one sent by setLocation. grantResults can be empty when the
     * request is interrupted, which the length check treats as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    requestLocation();

                } else {
                    Toast.makeText(this, "Location Permission denied", Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Forwards every result to the superclass after the local handling, including codes not
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inner class, so it reads the outer fullUrl and data fields and writes response directly.
     * doInBackground runs on a worker thread. onPostExecute runs back on the main thread after it
     * finishes.
     */
    class ExcelSync extends AsyncTask<String, String, String> {
        /**
         * One request object per task. Because each submission creates a new task, no request
         * object is shared between submissions.
         */
        HttpRequest mReq = new HttpRequest();

        @Override
        protected String doInBackground(String... params) {

            // Send data
            // Get the server response
            response = mReq.sendPost(fullUrl, data);
            // Called right after sendPost returns. onPostExecute calls abort again once the task
            // completes.
            mReq.abort();
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread after doInBackground returns null. It clears cookies on the same
         * request object before aborting it.
         */
        protected void onPostExecute(String result) {
            mReq.clearCookies();
            mReq.abort();
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true when the text has no characters at all. A field holding only spaces counts as
     * filled. The message names both mandatory fields, so the user is not told which one is empty.
     */
    private boolean isEmptyField(EditText editText) {
        boolean result;
        if (editText.getText().toString().length() <= 0) {
            result = true;
        } else
            result = false;
        if (result) {
            Toast.makeText(this, "BuildingID,RoadID are Mandate!", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Compares for exact 0.0, the value both coordinate fields hold until a location arrives. A
     * failing check shows the same toast for latitude and longitude.
     */
    private boolean isEmptyCoordinate(double coordinate) {
        boolean result;
        if (coordinate == 0.0) {
            result = true;
        } else
            result = false;
        if (result) {
            Toast.makeText(this, "You Forget to fill LAT & LNG!", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Home_Navigationmenu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
