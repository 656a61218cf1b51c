// Stand-in for the GroMore ad SDK's entry point: ad services are not rebuilt here.
// The config arrives on the main looper after initialize; registered callbacks then get configLoad().
package com.bytedance.msdk.api.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            deliverConfig();
        });
    }

    private static void deliverConfig() {
        while (!callbacks.isEmpty()) {
            callbacks.remove(0).configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
        if (configLoaded) {
            new Handler(Looper.getMainLooper()).post(GMMediationAdSdk::deliverConfig);
        }
    }

    public static void requestPermissionIfNecessary(Context context) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{permission}, 0);
        }
    }
}
