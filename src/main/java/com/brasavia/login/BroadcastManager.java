/*
 * Sends broadcasts to the launcher side: login details after sign-in, an update-check request and
 * an admin-open request. When the padStudentAlt device flag is set, the login and update intents
 * are limited to the com.android.launcher3 package. The admin intent never has a package set.
 */
package com.brasavia.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brasavia.common.config.AppFlags;
import com.brasavia.common.user.stuuser.UserInfoModel;

public class BroadcastManager {
    /**
     * 发送广播通知其他apk
     */
    public static void sendLoginFinishBroadcast(Context context, UserInfoModel model, boolean useOfflineLogin) {
        // model.getData() and model.getUserDetailModel().getData() are dereferenced with no null
        // check, so both must be present.
        UserInfoModel.UserInfoBean baseLoginModel = model.getData();
        Intent intent = new Intent();
        intent.setAction("com.android.laucher3.mdm.LOGIN_APK_FINISH");
        if (AppFlags.DeviceFlags.padStudentAlt) {
            intent.setPackage("com.android.launcher3");
        }
        // Receivers read these extra keys by name, so renaming one breaks them; userid carries the
        // user-name field and username carries the real name.
        intent.putExtra("userid", baseLoginModel.getUser_name());
        intent.putExtra("username", baseLoginModel.getRealname());
        intent.putExtra("schoolid", baseLoginModel.getSchoolid());
        intent.putExtra("classname", model.getUserDetailModel().getData().getClassNames());
        intent.putExtra("txurl", baseLoginModel.getAvatar());
        intent.putExtra("token", baseLoginModel.getToken());
        // Tells receivers whether this login was done offline.
        intent.putExtra("useOfflineLogin", useOfflineLogin);
        intent.putExtra("mobile", baseLoginModel.getMobile());
        intent.putExtra("email", baseLoginModel.getEmail());
        context.sendBroadcast(intent);
        Log.i("BoardCastManager", "发送登陆广播 com.android.laucher3.mdm.LOGIN_APK_FINISH");
    }

    public static void sendCheckUpdateBroadcast(Context context) {
        Log.i("BoardCastManager", "发送检查更新广播 com.android.laucher3.mdm.CHECK_UPDATE");
        Intent intent = new Intent();
        intent.setAction("com.android.laucher3.mdm.CHECK_UPDATE");
        if (AppFlags.DeviceFlags.padStudentAlt) {
            intent.setPackage("com.android.launcher3");
        }
        context.sendBroadcast(intent);
    }

    public static void sendAdminBroadcast(Context context) {
        Log.i("BoardCastManager", "发送管理员广播 com.android.launcher3.mdm.OPEN_ADMIN");
        Intent intent = new Intent();
        // Unlike the other two methods, no package is set here even when padStudentAlt is true, so
        // any receiver registered for this action gets the broadcast.
        intent.setAction("com.android.launcher3.mdm.OPEN_ADMIN");
        context.sendBroadcast(intent);
    }
}
