/*
 * Stand-in for pl.tajchert.nammu.Nammu of the Nammu runtime-permission library, which is not served
 * from Maven Central or Debian. It asks on the platform permission API: a permission already held
 * is reported granted at once; otherwise it is requested with a fresh request code and the
 * callback is kept until onRequestPermissionsResult brings the answer for that code.
 *
 * The request is made through a small headless fragment added to the activity, so the answer comes
 * back to that fragment, which hands it to onRequestPermissionsResult whatever the host activity
 * does. (Callers also forward their own fragments' results; a code already answered is ignored.)
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class Nammu {
    private static final String FRAGMENT_TAG = "pl.tajchert.nammu.request";
    private static final int FIRST_REQUEST_CODE = 0x4E00;

    private static final Map<Integer, PermissionCallback> callbacks = new HashMap<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;
    private static Context context;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.permissionGranted();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before runtime permissions, one not held at install cannot be asked for.
            callback.permissionRefused();
            return;
        }
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        String[] permissions = new String[]{permission};
        RequestFragment fragment = requestFragment(activity);
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.remove(requestCode);
        if (callback == null) return;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }

    private static boolean hasPermission(Activity activity, String permission) {
        Context c = context != null ? context : activity;
        return c.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** The activity's request fragment, added now if it is not there; null if it cannot be added. */
    private static RequestFragment requestFragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequestFragment) return (RequestFragment) existing;
        RequestFragment fragment = new RequestFragment();
        try {
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            // The manager is busy with another transaction: ask through the activity instead.
            return null;
        }
        return fragment;
    }

    /** Headless fragment through which permissions are requested; it hands the answer to Nammu. */
    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
