// Stand-in for XPermission (com.andsync.xpermission), which is not served.
package com.andsync.xpermission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks Android for permissions and reports through the listener: granted when all are held
 * (at once if they already are), else denied with the ones refused and whether Android will no
 * longer ask (alwaysDenied). The answer comes back to a small fragment this adds to the activity,
 * so the activity needs no forwarding.
 */
public class XPermissionUtils {
    private static final String TAG = "XPermissionUtils";
    private static final Map<Integer, OnPermissionListener> sListeners = new HashMap<>();

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        sListeners.put(requestCode, listener);
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            sListeners.remove(requestCode);
            listener.onPermissionGranted();
        } else {
            ask(context, denied, requestCode);
        }
    }

    /** Asks again for the permissions of an earlier request; its listener gets the answer. */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        ask(context, permissions, requestCode);
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private static void ask(Context context, String[] permissions, int requestCode) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            report(null, requestCode, permissions);
            return;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        final RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray(TAG, permissions);
        fragment.setArguments(args);
        // posted: the caller may be a fragment that its manager is adding right now
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, requestCode);
        });
    }

    private static void report(FragmentActivity activity, int requestCode, String[] permissions) {
        OnPermissionListener listener = sListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        String[] denied = activity == null ? permissions : denied(activity, permissions);
        if (denied.length == 0) {
            sListeners.remove(requestCode);
            listener.onPermissionGranted();
            return;
        }
        boolean alwaysDenied = false;
        for (String permission : denied) {
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                alwaysDenied = true;
            }
        }
        listener.onPermissionDenied(denied, alwaysDenied);
    }

    /** Receives Android's answer (then reads what is held now), then removes itself. */
    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            FragmentActivity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, requestCode, getArguments().getStringArray(TAG));
        }
    }
}
