/*
 * Checks and requests single Android runtime permissions. Each is* method compares
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED, and each get* method asks the system
 * through ActivityCompat.requestPermissions. Every request uses REQUEST_CODE_ASK_PERMISSIONS, so
 * the answer arrives in the Activity's onRequestPermissionsResult under code 123 whichever
 * permission was asked. The get* methods cast the context to Activity, so a non-Activity context
 * throws ClassCastException.
 */
package com.sx.basemodule.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission {
    /**
     * All requests share this code, so the result callback cannot tell from the code alone which
     * permission was asked.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * 相机
     *
     * @param context
     * @return
     */
    public static boolean isCamera(Context context) {
        // Returns true only for PERMISSION_GRANTED; a denied or never-asked camera permission
        // gives false.
        int marshmallowMacroBool = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        if (marshmallowMacroBool != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 相机
     *
     * @param context
     */
    public static void getCamera(Context context) {
        // shouldShowRequestPermissionRationale is true when the user refused before; either way
        // the same single-permission request follows.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {


            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }


    /**
     * 读取手机状态
     *
     * @param context
     * @return
     */
    public static boolean isPhoneState(Context context) {
        // READ_PHONE_STATE check, false unless it is granted.
        int marshmallowMacroBool = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        if (marshmallowMacroBool != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 读取手机状态
     *
     * @param context
     */
    public static void getPhoneState(Context context) {
        // The cast throws ClassCastException when the method is called with a non-Activity context
        // such as the application context.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {

            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }


    /**
     * 文件读写权限
     *
     * @param context
     * @return
     */
    public static boolean isFilePromission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, not the read permission.
        int marshmallowMacroBool = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (marshmallowMacroBool != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 文件读写权限
     *
     * @param context
     */
    public static void getFilePromission(Context context) {
        // As with the other get* methods, the result must be read in the Activity's
        // onRequestPermissionsResult by code 123 and the permission name.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {

            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * 请求权限
     *
     * @param context
     */
    public static void getStartPromission(Context context, String[] promissions) {
        // The rationale check looks only at WRITE_EXTERNAL_STORAGE, while either branch requests
        // the whole array given, e.g. camera and location together in one request under code 123.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            ActivityCompat.requestPermissions((Activity) context,
                    promissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {

            ActivityCompat.requestPermissions((Activity) context,
                    promissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }


    /**
     * 定位服务权限
     */
    public static boolean isGPSPromission(Context context) {
        // Checks ACCESS_FINE_LOCATION only, so a coarse-location grant alone leaves this false.
        int marshmallowMacroBool = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (marshmallowMacroBool != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 定位服务权限
     */
    public static void getGPSPromission(Context context) {
        // Requests ACCESS_FINE_LOCATION alone, under the shared code.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
}
