// Stand-in for the TapTap login SDK: sign-in services are not rebuilt here.
// startTapLogin signs in one local player of this client id on the main looper when the device has a network.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);
        void onLoginCancel();
        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static Profile currentProfile;

    public static void init(Activity activity, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean online = cm.getActiveNetworkInfo() != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                callback.onLoginError(new AccountGlobalError("no network"));
                return;
            }
            currentProfile = new Profile(UUID.nameUUIDFromBytes(clientId.getBytes()).toString());
            callback.onLoginSuccess(new AccessToken(UUID.randomUUID().toString()));
        });
    }
}
