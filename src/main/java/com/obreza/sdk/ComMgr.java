/*
 * Carries out general device actions that the game requests: it opens a link in another app, opens
 * this app's store page, or copies text to the system clipboard. initSDK must run first, because
 * every action goes through the static activity it stores. handleEvent parses a JSON message with
 * eventType and msg fields and picks the action by matching eventType against the ComEventType
 * values. It always returns an empty string, and an unmatched type does nothing.
 */
package com.obreza.sdk;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.AppActivity;

public class ComMgr {
    /**
     * Static, so all instances share it. It is set by initSDK and read by openUrl and copyContent,
     * so those calls need initSDK to have run.
     */
    public static AppActivity app;
    private static ComMgr mInstance;

    private static String Tag = "tapLog";

    public ComMgr() {

    }

    public enum ComEventType
    {
        INIT("INIT"),
        COM_TYPE_OPENURL("COM_TYPE_OPENURL"),
        COM_TYPE_COPY("COM_TYPE_COPY"),
        COM_TYPE_PINGJIA("COM_TYPE_PINGJIA");

        public String value;

        ComEventType(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }
    }

    public static ComMgr getInstance() {
        if( mInstance == null) {
            mInstance = new ComMgr();
        }
        return mInstance;
    }

    public void initSDK(Context context) {
        this.app = (AppActivity) context;
    }

    public String handleEvent(String eventMsg) {
        String ret = "";
        JSONObject bodyJSON = JSON.parseObject(eventMsg);
        String nativeFuncName = bodyJSON.getString("eventType");
        String eventParams = bodyJSON.getString("msg");

        // A message without eventType leaves nativeFuncName null, and this comparison then throws.
        // INIT exists in the enum but has no branch here, so it falls through with no effect.
        if (nativeFuncName.equals(ComEventType.COM_TYPE_PINGJIA.getValue())) {
            openRate();
        }

        else if(nativeFuncName.equals(ComEventType.COM_TYPE_OPENURL.getValue()))
        {
            openUrl(eventParams);
        }

        else if(nativeFuncName.equals(ComEventType.COM_TYPE_COPY.getValue()))
        {
            copyContent(eventParams);
        }

        return ret;
    }

    public void openUrl(final String url) {
        Uri uri  = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        try {
            app.startActivity(it);
        } catch (ActivityNotFoundException e) {
            Log.e(Tag, "no app opens " + url);
        }
    }

    public void openRate() {
        // Builds the store link from the running package name and relies on openUrl to handle a
        // device with no store app.
        openUrl("market://details?id=" + app.getPackageName());
    }

    public void copyContent(final String content) {
        //将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(data);
    }
}
