/*
 * Prepares the app's SQLite database on startup. initialize names the database file after the
 * package name plus the version name, places it under the app directory, and tries to open it.
 * Only if opening throws does it build a helper, copy the bundled asset of the same name into
 * place, and run the repository's prepare and populate steps. The static path and name are shared
 * by all methods, so initialize must run before anything else uses them. onCreate and onUpgrade
 * are empty, so the helper itself defines no schema.
 */
package com.ralvivik.mobile.portal.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sama.framework.util.StringUtils;

public final class PortalDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set by initialize to the app directory plus "/databases/"; the trailing slash lets the name
     * be appended directly.
     */
    public static String databasePath = null;
    /**
     * Replaced by initialize with the package name followed by the version name, e.g.
     * "com.example" and "1.2" give "com.example1.2", so each app version has its own file and
     * asset.
     */
    public static String databaseName = "portalDB2";

    private SQLiteDatabase database;
    private final Context context;

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private PortalDatabaseHelper(Context context) {
        // The helper's name is read from the static field at construction, so initialize assigns
        // it before building the helper.
        super(context, databaseName, null, 1);
        this.context = context;
    }

    private void copyDatabaseFromAssets() throws IOException {
        try {
            if (!databaseExists()) {
                // Opening through the helper creates the database file in the databases directory
                // first, so the FileOutputStream below has a place to write the asset over it.
                getReadableDatabase();

                InputStream inputStream = context.getAssets().open(
                        databaseName);

                String outputPath = databasePath + databaseName;
                OutputStream outputStream = new FileOutputStream(outputPath);
                byte[] buffer = new byte[1024];
                int i = 0;
                // Copies in 1 KB chunks until read reports end of stream; a 2500-byte asset is
                // written as 1024, 1024 and 452 bytes.
                while ((i = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, i);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy failure surfaces to callers as an unchecked Error, not as an IOException.
            throw new Error("Error copying database");
        }
    }

    public static void initialize(Context context) {
        String packageName = context.getPackageName();
        String packageVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            // If the package lookup fails, the version stays empty and the file name is just the
            // package name.
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        databasePath = StringUtils.getAppDirectory(context) + "/databases/";
        databaseName = packageName + packageVersion;
        SQLiteDatabase checkDB = null;

        // Opening read-write is the existence test: on success the handle is closed and nothing
        // else happens; any exception, including a missing file, leads to copying and populating.
        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath
                    + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
            if (checkDB != null) {
                checkDB.close();
            }
        } catch (Exception e) {
            PortalDatabaseHelper dbHelper = new PortalDatabaseHelper(context);
            try {
                dbHelper.copyDatabaseFromAssets();
            } catch (IOException e1) {
                throw new Error("Unable to create database");
            }
            // Population runs only right after a fresh copy, never on later starts where the file
            // opens.
            ServiceRepository repository = new ServiceRepository();
            repository.prepare();
            repository.populate();
        }
    }

    /**
     * @return true if it exists, false if it doesn't
     */
    private static boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = databasePath + databaseName;
            // The result is true only when the file opens read-write; a SQLiteException leaves
            // checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);

            checkDB.close();
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    @Override
    public final synchronized void close() {
        // Releases any held database handle before the helper's own connections.
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
