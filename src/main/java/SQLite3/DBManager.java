/*
 * Copies a database bundled as a raw resource out to a file, then lazily opens one SQLiteDatabase
 * at a fixed path and hands out that same instance on every later call. getDB opens whatever is at
 * DB_LOCATION and creates an empty database there if no file exists yet, so the bundled copy must
 * be extracted to that path first.
 */
package SQLite3;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrazo.claims.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Number of bytes moved per read and write while copying the resource.
     */
    private final int BUFFER_SIZE = 2048;

    public static final String PACKAGE_NAME  = "com.jalrazo.claims";
    /**
     * extractDatabase accepts any path, but getDB always opens this one.
     */
    public static final String DB_LOCATION   = "/data/data/" + PACKAGE_NAME + "/models.db";


    public DBManager(Context context) {
        this.context = context;
    }
    

    public boolean extractDatabase(String path) {
        // Uses the resources of the context given to the constructor.
        return extractDatabase(path, context.getResources());
    }

    // Copies the bundled database resource to path unless a file already exists there.
    public boolean extractDatabase(String path, Resources res) {
        boolean success = true;
        boolean createFile = true;
        File file = new File(path);
        // An existing file is never overwritten; a copy that fails deletes its partial file below,
        // so the next run extracts it again.
        if (file.exists())
            createFile = false;

        if (createFile) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            FileOutputStream out;
            InputStream inputStream;

            try {
                inputStream = res.openRawResource(R.raw.models);
                try {
                    out = new FileOutputStream(path);
                    try {
                        // read returns -1 at end of stream, so the positive-count test stops the
                        // loop there.
                        while ((count = inputStream.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            out.flush();
                        }
                    }
                    finally {
                        // The nested finally blocks close the output even when a write throws, and
                        // then close the input.
                        out.close();
                    }
                }
                finally {
                    inputStream.close();
                }
            }
            catch (FileNotFoundException fe) {
                Log.e("Database", "File not found");
                success = false;
            }
            catch (IOException ioe) {
                Log.e("Database", "IO exception");
                success = false;
            }
            if (!success)
                file.delete();
        }

        return success;
    }


    public SQLiteDatabase getDB() {
        if (sqLiteDatabase == null)
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DB_LOCATION, null);
        return sqLiteDatabase;
    }

    public void closeDataBase() {
        // getDB must have been called first, or the field is still null and this throws
        // NullPointerException.
        sqLiteDatabase.close();
    }

}
