/*
 * Fragment that prepares an encrypted SQLCipher database when its view is created. openDatabase
 * first copies the bundled asset database into the databases folder if no file exists there.
 * encrypt then opens that file with an empty key. If the open succeeds, the file is plaintext: its
 * contents are exported into a temp database keyed by a string resource, the user version is
 * carried over, and the temp file replaces the original. If the open fails, the file counts as
 * already encrypted and is left alone. The copy must run before encrypt, because encrypt does
 * nothing when the file is missing.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedDBActivity extends Fragment
{
    private SQLiteDatabase mDatabase;
    /**
     * copyDatabase writes to this fixed path, while openDatabase and encrypt resolve DBNAME
     * through Context.getDatabasePath. They reach the same file only when this path is the app's
     * own databases directory.
     */
    public static final String DBLOCATION = "/data/data/malimobilesales.integra8.com.mali/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * Same file name as DBNAME, so the copy lands under the name encrypt reads.
     */
    public static final String DBNAME_NEW = "datatwo.sqlite";
    String dbPath;

    String dbpass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = null;
        v = inflater.inflate(R.layout.activity_main,container, false);

        // The same key is used both to attach the export target and to reopen it afterwards.
        dbpass = getString(R.string.db_password);

        openDatabase(getActivity());

        try {
            // An IOException from temp-file creation is only printed, and the view is still
            // returned.
            encrypt(getActivity(),dbpass);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return v;
    }


    public void encrypt(Context ctx, String dbpass) throws IOException
    {
        File dbFile = ctx.getDatabasePath(
                DBNAME);
        File gimmeTheDbFile = ctx.getDatabasePath(
                DBNAME
        );

        // Native SQLCipher libraries have to be loaded before any openDatabase call below.
        SQLiteDatabase.loadLibs(ctx.getApplicationContext());

        if (dbFile.exists())
        {
            // Create a temp file in the cache directory

            File tempDbFile = File.createTempFile(
                    "sqlcipherutils",    // prefix
                    "tmp",               // suffix
                    ctx.getCacheDir()        // directory
            );
            SQLiteDatabase unencryptedDB = null;
            // An empty key opens a plaintext file; an encrypted file cannot be read this way and
            // throws.
            try {
                unencryptedDB = SQLiteDatabase.openDatabase(
                        dbFile.getAbsolutePath(),
                        "",
                        null,
                        SQLiteDatabase.OPEN_READWRITE
                );
            } catch (net.sqlcipher.database.SQLiteException e) {
                // Not a plaintext database: it was already encrypted on an earlier run.
                tempDbFile.delete();
                return;
            }
            // Export the db contents into an encrypted db using
            // sqlcipher's export mechanism.
            unencryptedDB.rawExecSQL(
                    String.format(
                            "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                            tempDbFile.getAbsolutePath(),
                            dbpass));
            // sqlcipher_export copies the schema and data of the main database into the attached,
            // keyed one.
            unencryptedDB.rawExecSQL(
                    "SELECT sqlcipher_export('encrypted')");

            unencryptedDB.rawExecSQL("DETACH DATABASE encrypted;");
            // The version is read before closing so that it can be written to the encrypted copy
            // below.
            int version = unencryptedDB.getVersion();
            // 关闭老的数据库
            unencryptedDB.close();

            // Open Encrypted Database
            SQLiteDatabase encryptedDB = SQLiteDatabase.openDatabase(
                    tempDbFile.getAbsolutePath(),
                    dbpass,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);

            // 改变我们克隆好的数据库的版本号
            encryptedDB.setVersion(version);
            // 关闭加密的数据库
            encryptedDB.close();
            // After the swap, any later open of DBNAME needs dbpass. The boolean results of delete
            // and renameTo are not checked.
            dbFile.delete();
            tempDbFile.renameTo(dbFile);
        }
    }

    public void openDatabase(Context context) {

        this.dbPath = context.getDatabasePath(DBNAME).getPath();
        File filedb = getActivity().getApplicationContext().getDatabasePath(DBNAME);
        String strdb = filedb.getAbsolutePath();
        // Only a missing file triggers the copy, so an existing file, encrypted or not, is kept as
        // it is.
        boolean dbExist = filedb.exists();

        if (!dbExist) { //if database not exist
            if (copyDatabase(getActivity())) {
            }
        }
    }

    private boolean copyDatabase(Context context) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The asset carries the same name as the database file it seeds.
            inputStream = context.getAssets().open(DBNAME);
            File f = new File(DBLOCATION);
            if(!f.exists())
            {
                boolean suc = f.mkdirs();
            }
            String outFileName = DBLOCATION + DBNAME_NEW + "";
            outputStream = new FileOutputStream(outFileName);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buff = new byte[1 * 1024];
            int len;

            while ((len = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
            outputStream.close();

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

    }

    /**
     * Null-tolerant close that prints rather than throws, so the finally block can close both
     * streams whatever state they reach.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
