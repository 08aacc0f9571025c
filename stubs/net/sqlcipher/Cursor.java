/*
 * Stand-in for net.sqlcipher.Cursor of SQLCipher for Android. SQLCipher's native library is built
 * for devices and cannot load on the JVM, so this stand-in is the platform android.database.Cursor
 * under SQLCipher's name: the rows come from the platform android.database.sqlite classes.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
