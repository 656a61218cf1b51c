/*
 * Routes messages between the game's script layer and the native managers. init stores the
 * activity and initializes the ad, common and TapTap managers in that order. dispatchEvent picks a
 * manager by eventType, passes it the raw JSON message, and wraps the reply as JSON with eventType
 * and msg fields. Managers send events back through sendMsgToGame, which evaluates a script call
 * on the GL thread.
 */
package com.obreza.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PlatFormMgr {

    //上下文
    private Context mainActive = null;

    //管理类 唯一的实例
    private static PlatFormMgr mInstance;

    public PlatFormMgr() {
    }
    //sington模式
    public static PlatFormMgr getInstance() {
        if(mInstance == null) {
            mInstance = new PlatFormMgr();
        }
        return mInstance;
    }

    //初始化
    public void init(Context _app) {
        mainActive = _app;

        //init all sdk
        this.initAllSDK();
    }

    //获取上下文
    public Context getContext() {
        return this.mainActive;
    }

    //初始化所有的SDK
    public void initAllSDK() {
        //广告
        GMAdMgr.getInstance().initSDK(this.mainActive);
        //通用功能
        ComMgr.getInstance().initSDK(this.mainActive);
        //taptap
        TapTapMgr.getInstance().initSDK(this.mainActive);
    }

    /**
     * Static, yet it builds the reply through mInstance, so getInstance must have been called
     * before this runs.
     */
    public static String dispatchEvent(String eventType, String eventMsg) {
        String ret = "";

        if(eventType.equals(EventType.SDK_TYPE_GM.getValue())) {
            //广告
            ret = GMAdMgr.getInstance().handleEvent(eventMsg);
        }

        else if(eventType.equals(EventType.SDK_TYPE_COM.getValue())) {
            //通用功能
            ret = ComMgr.getInstance().handleEvent(eventMsg);
        }
        else if(eventType.equals(EventType.SDK_TYPE_TAPTAP.getValue())) {
            //taptap
            ret = TapTapMgr.getInstance().handleEvent(eventMsg);
        }

        // The shown managers return empty strings, so the game gets msg set to "no msg return". An
        // unknown eventType gives the same reply.
        if(ret.length() == 0) {
            ret = "no msg return";
        }

        return mInstance.msgToJSonString(eventType, ret);
    }

    //发送消息到游戏
    public void sendMsgToGame(String eventType, String msg) {
        ((AppActivity)mInstance.mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // eventType is passed twice, once as the event name and once as the first
                // argument. The values are placed inside single quotes without any escaping.
                String exeStr = String.format("eventCenter.emit('%s', '%s', '%s')", eventType, eventType, msg);
                Cocos2dxJavascriptJavaBridge.evalString(exeStr);
                PlatFormMgr.this.debugLog( "java send msg to game ,msg = "+ exeStr);
            }
        });
    }

    //调试输出
    public void debugLog(String content) {
        Log.i(EventType.LOG_TAG.getValue(), content);
    }

    //转JSON字符串
    public String msgToJSonString(String nativeFuncName, String arg) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("eventType", nativeFuncName);
        data.put("msg", arg);
        return JSON.toJSONString(data);
    }
}
