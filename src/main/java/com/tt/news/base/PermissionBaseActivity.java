/*
 * Static helpers for runtime permissions that act only on API 23 and later. Below that level,
 * requests are skipped and both the rationale check and the ungranted check give negative results.
 */
package com.tt.news.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionBaseActivity extends AppCompatActivity {

    /**
     * Both overrides only delegate to the superclass.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void requestPermissions(Activity activity,String[] permissions,int requestCode){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }

    //should show permission request dialog explaining
    public static boolean shouldShowRationale(Activity activity,String permission){
        return Build.VERSION.SDK_INT<Build.VERSION_CODES.M ? false : ActivityCompat.shouldShowRequestPermissionRationale(activity,permission);
    }

    /**
     * Returns the permission name if it still needs granting and null otherwise. Example: on API
     * 21, or when the permission is granted, it gives null; on API 23 with the permission denied,
     * it gives the name itself.
     */
    public static String filterUngranted(Context context, String permission) {
        String p = permission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            p = null;
        } else {
            int hasPermission = ContextCompat.checkSelfPermission(context, permission);
            if (hasPermission == PackageManager.PERMISSION_GRANTED)
                p = null;
        }
        return p;
    }

    /**
     * Null means phone state access needs no request.
     */
    public static String getPhoneStatePermission(Context context) {
        return filterUngranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static String getLocationPermission(Context context) {
        return filterUngranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

}
