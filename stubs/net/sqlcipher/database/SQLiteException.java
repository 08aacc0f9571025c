/*
 * Stand-in for net.sqlcipher.database.SQLiteException of SQLCipher for Android: the error that
 * SQLiteDatabase.openDatabase of this stand-in reports when the platform cannot open the file.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message) {
        super(message);
    }
}
