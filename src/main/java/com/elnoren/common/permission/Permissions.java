/*
 * Static entry points that each request one or more permission groups through PermissionUtils and
 * route its callbacks into this package's dialogs and the caller's listeners. Every public method
 * funnels into requestPermissionGroupsWithDenial. When the library asks for a rationale, it shows
 * the rationale dialog. On onGranted it calls the granted listener. On denial it first shows the
 * settings dialog if any permission was denied forever, then calls the optional denied listener.
 */
package com.elnoren.common.permission;

import com.blankj.utilcode.constant.PermissionConstants;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.List;

public class Permissions {

    //相机权限
    public static void requestCameraPermission(GrantedListener grantedListener) {
        requestPermissionGroups(grantedListener, PermissionConstants.CAMERA);
    }

    //存储权限
    public static void requestStoragePermission(GrantedListener grantedListener) {
        requestPermissionGroups(grantedListener, PermissionConstants.STORAGE);
    }

    //相机存储权限
    public static void requestStorageAndCameraPermission(GrantedListener grantedListener) {
        // Both groups go into a single request, so one callback reports on the combined set.
        requestPermissionGroups(grantedListener, PermissionConstants.STORAGE, PermissionConstants.CAMERA );
    }


    //电话权限
    public static void requestPhonePermission(GrantedListener grantedListener) {
        requestPermissionGroups(grantedListener, PermissionConstants.PHONE);
    }

    //自定义回调抛出
    public static void requestPhonePermissionWithFallback(GrantedListener grantedListener,DeniedListener deniedListener) {
        requestPermissionGroupsWithDenial(grantedListener,deniedListener,PermissionConstants.PHONE);
    }

    //短信权限
    public static void requestSmsPermission(GrantedListener grantedListener) {
        requestPermissionGroups(grantedListener, PermissionConstants.SMS);
    }

    //定位权限
    public static void requestLocationPermission(GrantedListener grantedListener) {
        requestPermissionGroups(grantedListener, PermissionConstants.LOCATION);
    }

    private static void requestPermissionGroups(GrantedListener grantedListener, String... permissions) {
        // With a null DeniedListener, a denial leads only to the settings dialog, when it applies,
        // and to logging.
        requestPermissionGroupsWithDenial(grantedListener,null,permissions);
    }

    private static void requestPermissionGroupsWithDenial(GrantedListener grantedListener,DeniedListener deniedListener, String... permissions) {
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                        // The dialog's buttons answer shouldRequest, and the library waits for
                        // that answer before showing the system prompt.
                        PermissionDialogs.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // grantedListener may be null, and this check keeps a null caller from
                        // crashing the callback.
                        if(grantedListener != null){
                            grantedListener.onPermissionGranted();
                        }
                        LogUtils.d(permissionsGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //禁止之后弹窗
                        if(!permissionsDeniedForever.isEmpty()){
                            // Only permanent denials get the settings dialog, because the system
                            // will no longer prompt for them; ordinary denials go straight to the
                            // listener.
                            PermissionDialogs.showDeniedForeverDialog();
                        }
                        if(deniedListener != null){
                            deniedListener.onPermissionDenied();
                        }
                        LogUtils.d(permissionsDeniedForever, permissionsDenied);
                    }
                }).request();
    }


    /**
     * 授权回调
     */
    public interface GrantedListener {
        void onPermissionGranted();
    }

    /**
     * 禁止回调
     */
    public interface DeniedListener {
        void onPermissionDenied();
    }

}
