// A stand-in for XXPermissions (com.hjq.permissions), which no registry here serves.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: isGranted checks, with(ctx).permission(..).h(callback) asks the system
 * for the missing ones (through a headless fragment) and reports granted and denied ones.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private boolean unchecked;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            // Every permission is checked through checkSelfPermission, so special ones that the
            // library checks through their own settings (such as the overlay or all-files access)
            // read as denied in this stub.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String[] permissions) {
        if (permissions != null) this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Asks even for permissions the manifest does not declare (the system then denies them). */
    public XXPermissions j() {
        unchecked = true;
        return this;
    }

    public XXPermissions c(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Asks for the missing permissions and reports to callback. */
    public void h(OnPermissionCallback callback) {
        Activity activity = activity(context);
        List<String> asked = new ArrayList<>(permissions);
        if (!unchecked && activity != null) {
            List<String> declared = declared(activity);
            List<String> undeclared = new ArrayList<>();
            for (String p : asked) if (!declared.contains(p)) undeclared.add(p);
            // Permissions missing from the manifest are reported denied here, and the rest are
            // still asked; the library instead treats an undeclared permission as a setup error in
            // its debug check mode.
            if (!undeclared.isEmpty()) {
                asked.removeAll(undeclared);
                if (callback != null) callback.onPermissionDenied(undeclared, false);
                if (asked.isEmpty()) return;
            }
        }
        if (activity == null || isGranted(activity, asked.toArray(new String[0]))) {
            report(activity == null ? context : activity, asked, callback, activity);
            return;
        }
        Runnable request = () -> {
            if (activity instanceof FragmentActivity && !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = asked.toArray(new String[0]);
                fragment.callback = callback;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
            } else {
                report(activity, asked, callback, activity);
            }
        };
        if (interceptor != null) interceptor.launchPermissionRequest(activity, asked, request);
        else request.run();
    }

    static void report(Context context, List<String> asked, OnPermissionCallback callback, Activity activity) {
        if (callback == null) return;
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : asked) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else denied.add(p);
        }
        if (!granted.isEmpty() || denied.isEmpty()) callback.onPermissionGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean never = activity != null;
            for (String p : denied) {
                if (activity == null || ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) never = false;
            }
            callback.onPermissionDenied(denied, never);
        }
    }

    private static List<String> declared(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A headless fragment that asks the system and reports the answer. */
    public static final class PermissionFragment extends Fragment {
        static final String TAG = "XXPermissions";
        private static final int REQUEST_CODE = 0x3a;
        String[] permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, Arrays.asList(permissions), callback, activity);
        }
    }
}
