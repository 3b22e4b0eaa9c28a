/*
 * Checks a permission request's grant results. It returns true only when at least one result
 * exists and each one equals PERMISSION_GRANTED.
 */
package com.example.dzh.smalltown.utils;

import android.content.pm.PackageManager;

/**
 * 描述：权限申请结果校验
 */
public class PermissionUtil {
    //验证所有权限是否成功
    public static boolean verifyPermissions(int[] grantResults){
        if(grantResults.length>=1){
            for(int result :grantResults){
                // The first result that is not granted ends the check with false.
                if(result!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }else{
            // An empty array fails rather than passing vacuously.
            return false;
        }
        return true;
    }
}
