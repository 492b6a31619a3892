/*
 * Stores saved measures in a local SQLite file with three tables: measurement holds one row per
 * measure, polygon holds each measure's points keyed by measureid, and group holds group names.
 * The constructor makes sure the file exists, opens it read-write into myDataBase and creates any
 * missing tables. The add, update and delete methods instead take a handle from
 * getWritableDatabase and close it when done. getMeasureData, getMeasureAllData and
 * getPolygonlData return open cursors and leave closing them to the caller. addPolygonData links
 * points to a measureid, and getLastMeasureid returns the highest stored id.
 */
package com.dortaro.maparea.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortaro.maparea.activity.modelclass;
import com.dortaro.maparea.map.DragMarker;
import com.dortaro.maparea.map.DroidMeasureData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class DroidAssetsDataBaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "measuredata.sqlite";
    public SQLiteDatabase myDataBase;
    private Context mycontext;
    private String DB_PATH = "";
    private static String TABLE_NAME = "measurement";
    private static String TABLE_NAME_POLYGON = "polygon";
    private static String TABLE_NAME_GROUP = "\"group\"";
    public DroidAssetsDataBaseHelper(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.mycontext = context;
        // DB_PATH is the directory of the app's database file with a trailing slash, so DB_PATH +
        // DB_NAME is the full file path used by the checks below.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        // Both branches end in opendatabase. When the file is missing it is created first, because
        // OPEN_READWRITE cannot create a file.
        boolean dbexist = checkdatabase();
        if (dbexist) {
            opendatabase();

        } else {

            createdatabase();  //If database doesn't exist create an empty one

            opendatabase();

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order matters, because the cursor readers use indexes: 0 measureid, 1
        // measurename, 2 maptype, 3 measuretype, 4 zoomlevel, 5 units, 6 unittype, 7 perimeter.
        // New columns must go at the end or those readers would pick the wrong values.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(measureid" +
                " INTEGER PRIMARY KEY AUTOINCREMENT, measurename VARCHAR, maptype INTEGER, measuretype INTEGER, zoomlevel VARCHAR, units VARCHAR, unittype VARCHAR, perimeter VARCHAR)");

        // Each point is one row tied to its measure only by measureid. Latitude and longitude go
        // into text-typed columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_POLYGON + "(measureid" +
                " INTEGER, latitude VARCHAR, longitude VARCHAR, ismidpoint BOOL)");

        // The name is quoted because group is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_GROUP + "(groupname VARCHAR)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



    }

    /**
     * Creates an empty database on the system if it doesn't exist yet.
     * */

    public void createdatabase() throws IOException {

        boolean dbexist = checkdatabase();

        if (dbexist) {
        } else {
            // getReadableDatabase lets SQLiteOpenHelper create the file at its default database
            // path, the same as DB_PATH + DB_NAME, and run onCreate on it.
            this.getReadableDatabase();
            try {
                copydatabase();
            } catch (IOException e) {
                e.printStackTrace();
                // A failure here turns into an Error, which ends the constructor rather than
                // leaving myDataBase unopened.
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Check if the database file already exists.
     *
     * @return true if it exists, false if it doesn't
     */


    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            // Only the file's presence is checked, not whether it holds the expected tables;
            // opendatabase handles the tables.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Opens or creates the database file in the system folder.
     */


    private void copydatabase() throws IOException {

        // Opening with the full path creates the file if it is absent, and the handle is closed
        // right away because only the file is needed.
        mycontext.openOrCreateDatabase(DB_PATH + DB_NAME, Context.MODE_PRIVATE, null).close();
    }


    public void opendatabase() throws SQLException {
        //Open the database
        String mypath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
        // Runs the CREATE TABLE IF NOT EXISTS statements on every open, so an empty file gets its
        // tables and an existing one keeps its data.
        onCreate(myDataBase);
    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }


    // Adding new data
    public void addMeasureData(DroidMeasureData measureData) {
        // The insert sets every column except measureid, which AUTOINCREMENT assigns.
        // updateMeasureData later changes neither the name nor the perimeter.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("measurename", measureData.getMeasurename());
        values.put("maptype", measureData.getMaptype());
        values.put("measuretype", measureData.getMeasuretype());

        values.put("zoomlevel", measureData.getZoomlevel());

        // The values are concatenated onto an empty string, so they are stored as text, and a null
        // value becomes the text "null".
        values.put("units", "" + measureData.getUnits());
        values.put("unittype", "" + measureData.getUnittype());
        values.put("perimeter", "" + measureData.getPerimeter());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);

        db.close(); // Closing database connection
    }

    // Adding new data
    public void addGroupData(String groupname) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("groupname", groupname);

        // Inserting Row
        db.insert(TABLE_NAME_GROUP, null, values);

        db.close(); // Closing database connection
    }


    // Adding new data
    public void addPolygonData(ArrayList<DragMarker> arrayList, int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();


        // Inserts one row per marker in list order, each tagged with the given measureid. An empty
        // list inserts nothing.
        for (int i = 0; i < arrayList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put("measureid", measureid);
            values.put("latitude", arrayList.get(i).point.latitude);

            values.put("longitude", arrayList.get(i).point.longitude);
            values.put("ismidpoint", arrayList.get(i).ismidpoint);

            // Inserting Row
            db.insert(TABLE_NAME_POLYGON, null, values);
        }

        db.close(); // Closing database connection
    }

    // Getting single Data
    public int getLastMeasureid() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Highest measureid first with LIMIT 1 gives the row added most recently, since
        // AUTOINCREMENT ids only grow.
        String selectQuery = "SELECT * FROM " + TABLE_NAME+" ORDER BY measureid DESC LIMIT 1"+"";

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {

                try{
                    // If column 0 does not parse as an int, the exception is swallowed and the
                    // method falls through to -1.
                    return Integer.parseInt(""+cursor.getString(0));
                }catch (Exception e){


                }
            }

            return -1;
        } finally {
            cursor.close();
        }
    }
    // Getting All Data
    public Cursor getMeasureData(int type, String value) {

         String selectQuery ="SELECT  * FROM " + TABLE_NAME;


        if(type==1){

            selectQuery="SELECT  * FROM " + TABLE_NAME +" where measurename Like ?" ;

        }else if(type==2){

            selectQuery="SELECT  * FROM " + TABLE_NAME+" where measurename Like ?" ;
        }else{

            selectQuery="SELECT  * FROM " + TABLE_NAME+" where measurename Like ?" ;

        }

        SQLiteDatabase db = this.getWritableDatabase();

        // The type argument does not change the query, because every branch filters measurename
        // with LIKE. The value is wrapped in % wildcards, so "park" matches "North park 2", and an
        // empty value matches every row with a non-null name.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+value+"%"});

        return cursor;
    }

    /**
     * Closes the constructor's handle, then reassigns myDataBase and closes it in finally. Errors
     * are printed and whatever rows were read so far are returned.
     */
    public Collection<? extends modelclass> getMeasureData1() {


        ArrayList<modelclass> list = new ArrayList<>();

        try{
            myDataBase.close();
            // openOrCreateDatabase with a bare name resolves it in the app's database directory,
            // the same file the constructor opened by full path.
            myDataBase =mycontext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor= myDataBase.rawQuery("SELECT * FROM measurement", null);

            while(cursor.moveToNext())
            {
                // Reads column 1 (name), column 5 (units) and column 6 (unittype) in that order
                // into each modelclass.
                list.add(new modelclass(cursor.getString(1),cursor.getString(5),cursor.getString(6)));
            }

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        finally {
            myDataBase.close();
        }


        return list;
    }

    // Getting All Data
    public Cursor getMeasureAllData() {

        String selectQuery ="SELECT  * FROM " + TABLE_NAME;




        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }

    // Getting All Points
    public Cursor getPolygonlData(int measureid) {

        // Returns every point row of one measure; an id with no points gives an empty cursor.
        String selectQuery ="SELECT  * FROM " + TABLE_NAME_POLYGON+" where measureid="+measureid;




        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }

    // Updating single measure
    public void updateMeasureData(DroidMeasureData measureData,int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("maptype", measureData.getMaptype());
        values.put("measuretype", measureData.getMeasuretype());

        values.put("zoomlevel", measureData.getZoomlevel());

        values.put("units", "" + measureData.getUnits());
        values.put("unittype", "" + measureData.getUnittype());

        // updating row
        db.update(TABLE_NAME, values, "measureid = ? ",
                new String[]{""+measureid});

        db.close(); // Closing database connection
    }



    // Replacing the points of a single measure
    public void updatePolygonData(ArrayList<DragMarker> arrayList,int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();


            // Deletes all old points before inserting the new list, so afterwards the measure's
            // stored points are exactly arrayList.
            String deletequery = "Delete  FROM " + TABLE_NAME_POLYGON+" where measureid="+measureid;

            db.execSQL(deletequery);


        for (int i = 0; i < arrayList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put("measureid", measureid);
            values.put("latitude", arrayList.get(i).point.latitude);

            values.put("longitude", arrayList.get(i).point.longitude);
            values.put("ismidpoint", arrayList.get(i).ismidpoint);

            // Inserting Row
            db.insert(TABLE_NAME_POLYGON, null, values);
        }

        db.close(); // Closing database connection

    }


    // Deleting single measure
    public void deleteMeasureData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // No foreign key links the two tables, so the measure row and its points need separate
        // deletes to leave no orphan points.
        String deletequery = "Delete  FROM " + TABLE_NAME+" where measureid="+id;

        db.execSQL(deletequery);

        String deletequery2 = "Delete  FROM " + TABLE_NAME_POLYGON+" where measureid="+id;

        db.execSQL(deletequery2);
        db.close();
    }


    // Getting single Data
    public String getMeasureName(int measureid) {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+" where measureid="+measureid;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(1);
            }

            // An id with no matching row gives an empty string rather than null.
            return "";
        } finally {
            cursor.close();
        }
    }



    // Updating single measure name
    public void updateMeasureName(String measurename,int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Only the name column is written, so the other columns of the row keep their values.
        values.put("measurename", measurename);


        // updating row
        db.update(TABLE_NAME, values, "measureid = ? ",
                new String[]{""+measureid});

        db.close(); // Closing database connection
    }


}
