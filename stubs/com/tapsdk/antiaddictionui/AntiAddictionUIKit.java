// Stand-in for the TapTap anti-addiction SDK: sign-in services are not rebuilt here.
// startup answers on the main looper that the player may play.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

public class AntiAddictionUIKit {
    private static final int CODE_PLAYER_MAY_PLAY = 500;

    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    public static void startup(Activity activity, boolean useTapLogin, String openid) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(CODE_PLAYER_MAY_PLAY, new HashMap<>()));
    }
}
