package id.web.luqman.dev.kodeteleponindonesia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import id.web.luqman.dev.kodeteleponindonesia.model.PhoneCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class NomorDatabase extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "nomor_db.sqlite";

    private static final int DATABASE_VERSION = 1;

    private final Context context;

    private SQLiteDatabase database;

    public NomorDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // We do not create the databases in normal ways, we just copy it
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deleting the file makes prepareDatabase copy the bundled asset again,
        // so raising DATABASE_VERSION replaces the data.
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
            deleteDatabaseFile();
        }
    }

    private boolean databaseExists() {
        boolean exists = false;
        try {
            File dbFile = context.getDatabasePath(DATABASE_NAME);
            exists = dbFile.exists();
        } catch (SQLiteException e) {
        }
        return exists;
    }

    private void copyDatabaseFromAssets() throws IOException {
        // The helper's own location for DATABASE_NAME, which the existence check, the copy and
        // the delete all use.
        String outFileName = context.getDatabasePath(DATABASE_NAME).getPath();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }


    public void createDatabase() throws IOException {
        createDatabaseIfMissing();
    }

    /**
     * Opens the copy through the helper, so that onCreate/onUpgrade run, and copies the asset
     * again where onUpgrade deleted an outdated copy.
     */
    public void prepareDatabase() {
        this.getReadableDatabase();
        createDatabaseIfMissing();
    }

    public void createDatabaseIfMissing() {

        if (databaseExists()) {
            Log.v("DB Exists", "db exists");
        }

        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Creates the empty database in the default path so it can be overwritten with the bundled one
            this.getWritableDatabase();

            try {

                // Closes the empty database the helper just created, so its file can be
                // overwritten. Later getReadableDatabase calls open the copied file.
                this.close();
                copyDatabaseFromAssets();

            } catch (IOException e) {
                // Wraps the IOException in an Error, which catch (Exception) blocks do not
                // intercept.
                throw new Error("Error copying database");
            }

        }
    }

    public ArrayList<PhoneCode> searchByRegion(String region) {
        ArrayList<PhoneCode> coll = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the term anywhere in "kota,provinsi", so "bandung" becomes "%BANDUNG%". At most
        // 1000 rows are returned.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_kodenomor WHERE kota ||','||" +
                "provinsi LIKE ?  LIMIT 0,1000", new String[]{"%" + region.toUpperCase() + "%"});

        cursor.moveToFirst();

        // With no rows, moveToFirst leaves the cursor after the last row, so the loop is skipped
        // and an empty list is returned.
        while (!cursor.isAfterLast()) {

            PhoneCode phoneCode = new PhoneCode(
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("kota")),
                    cursor.getString(cursor.getColumnIndex("provinsi")));

            coll.add(phoneCode);

            cursor.moveToNext();
        }
        cursor.close();

        return coll;
    }

    public ArrayList<PhoneCode> findByCodePrefix(String prefix) {
        ArrayList<PhoneCode> coll = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Matches codes that start with the prefix, so "02" finds every code beginning with 02. An
        // empty prefix matches all rows, up to 1000.
        Cursor cursor = db.rawQuery("SELECT *" +
                "FROM tbl_kodenomor WHERE kode LIKE ? LIMIT 0,1000", new String[]{prefix + "%"});

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PhoneCode phoneCode = new PhoneCode(
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("kota")),
                    cursor.getString(cursor.getColumnIndex("provinsi")));

            coll.add(phoneCode);

            cursor.moveToNext();
        }
        cursor.close();

        return coll;
    }


    public void deleteDatabaseFile() {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (dbFile.exists()) {
            dbFile.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the connection from openDatabase, then the helper's own.
     */
    public synchronized void closeDatabase() {
        if (database != null)
            database.close();
        super.close();
    }

}
