/*
 * Handles TapTap login and the anti-addiction check that follows it, and reports the results to
 * the game. initSDK stores the activity, initializes login with the client id and registers the
 * anti-addiction callback. A TAPTAP_START_LOGIN message from the game starts login; on success,
 * the profile is saved and the check starts with its openid. The shared isAuthenSuccess flag is
 * reset on each login, so the success notice goes out at most once per login.
 */
package com.obreza.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class TapTapMgr {
    public static AppActivity app;
    private static String TAG = "tapLog";
    private static TapTapMgr mInstance;

    private static String clientID = "YOUR_TAPTAP_CLIENT_ID";
    private static Profile profile;
    private static Boolean isAuthenSuccess = false;

    public TapTapMgr() {

    }

    public enum TapTapEventType
    {
        INIT("INIT"),
        TAPTAP_START_LOGIN("TAPTAP_START_LOGIN"),
        TAPTAP_LOGIN_SUCESS("TAPTAP_START_LOGIN"),
        TAPTAP_LOGIN_FAIL("TAPTAP_LOGIN_FAIL"),
        TAPTAP_AUTHEN_FAIL("TAPTAP_AUTHEN_FAIL"),
        TAPTAP_AUTHEN_SUCESS("TAPTAP_AUTHEN_SUCESS");

        public String value;

        TapTapEventType(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }
    }

    public static TapTapMgr getInstance() {
        if( mInstance == null) {
            mInstance = new TapTapMgr();
        }
        return mInstance;
    }

    public void initSDK(Context context) {
        this.app = (AppActivity) context;
        //taptap 初始化
        TapLoginHelper.init(this.app, this.clientID);
        // The anti-addiction callback is registered here, before any login, so results from
        // startAuthen reach the callback in initAuthen.
        this.initAuthen();
    }

    public String handleEvent(String eventMsg) {
        String ret = "";
        JSONObject bodyJSON = JSON.parseObject(eventMsg);
        String nativeFuncName = bodyJSON.getString("eventType");
        String eventParams = bodyJSON.getString("msg");

        // Only TAPTAP_START_LOGIN is acted on, and every eventType gets the empty string back.
        if (nativeFuncName.equals(TapTapEventType.TAPTAP_START_LOGIN.getValue())) {
            this.login();
        }

        return ret;
    }

    public void sendMsgToGame(final String msg) {
        String eventType = EventType.SDK_TYPE_TAPTAP.getValue();
        PlatFormMgr.getInstance().sendMsgToGame(eventType, msg);
    }

    public void login() {
        // Reset so that a passed check after this login is reported again, even if an earlier
        // login already reported one.
        this.isAuthenSuccess = false;
        // A new callback is registered on every login call, including the retry after a cancel.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d(TAG, "TapTap authorization succeed");
                // Stored in the static profile, so startAuthen, which also runs from the
                // anti-addiction callback, can read the openid.
                profile = TapLoginHelper.getCurrentProfile();

                mInstance.startAuthen();
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
                // A cancel restarts login at once rather than reporting anything.
                mInstance.login();
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.d(TAG, "TapTap authorization failed. cause: " + error.getMessage());
                // Only login errors are reported to the game; a cancel sends nothing.
                mInstance.sendMsgToGame(TapTapEventType.TAPTAP_LOGIN_FAIL.getValue());
            }
        });

        // Requests only the public_profile scope. The result arrives through the callback
        // registered above.
        TapLoginHelper.startTapLogin(this.app, "public_profile");
    }

    public void initAuthen() {
        // Turns off the payment limit, the online-time limit and the switch-account button.
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(false)
                .enableOnLineTimeLimit(false)
                .showSwitchAccount(false)
                .build();


        AntiAddictionUIKit.init(this.app, this.clientID, config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> params) {
                //防沉迷回调码
                if (code == 500) {
                    Log.d("TapTap-AntiAddiction",  "玩家登录后判断当前玩家可以进行游戏");
                    // The flag lets only the first 500 after each login reach the game, including
                    // a 500 that follows the restart on 9002.
                    if(!isAuthenSuccess) {
                        isAuthenSuccess = true;
                        mInstance.sendMsgToGame(TapTapEventType.TAPTAP_AUTHEN_SUCESS.getValue());
                    }

                }
                if (code == 1000) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.LOGOUT");
                }
                if (code == 1050) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.TIME_LIMIT");
                }
                if (code == 1030) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.NIGHT_STRICT");
                }
                if (code == 1095) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.OPEN_ALERT_TIP");
                }
                if (code == 9001) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.TOKEN_EXPIRED");
                }
                if (code == 9002) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.REAL_NAME_STOP");
                    // Code 9002 restarts the check for the saved openid instead of sending
                    // anything to the game.
                    mInstance.startAuthen();
                }
                if (code == 1001) {
                    Log.d("TapTap-AntiAddiction",  "ANTI_ADDICTION_CALLBACK_CODE.SWITCH_ACCOUNT");
                }
            }
        });
    }

    public void startAuthen() {
        // Reads the profile saved by onLoginSuccess. Before any successful login it is null, and
        // this call throws.
        String openid = this.profile.getOpenid();
        AntiAddictionUIKit.startup(this.app, true, openid);
    }
}
