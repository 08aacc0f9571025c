/*
 * Stand-in for pl.tajchert.nammu.PermissionCallback of the Nammu runtime-permission library, which
 * is not served from Maven Central or Debian. Told whether a permission asked through Nammu was
 * granted.
 */
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
