/*
 * Loads and shows rewarded video ads through the mediation SDK and reports each outcome to the
 * game. initSDK stores the activity, initializes the SDK and starts the first load. loadVideo
 * either loads at once or waits for the SDK config callback, and loadAd replaces the shared ad
 * object and resets its readiness flags. Load callbacks set these static flags, playRewardAD reads
 * them to choose between showing and reloading, and the show listener tracks whether the video
 * finished so the close callback can report success or failure. After a close or a failed show, a
 * new load starts for the next request.
 */
package com.obreza.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ad.sdk.mediation.config.GMAdManagerHolder;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class GMAdMgr {
    public static AppActivity app;
    private static GMAdMgr mInstance;

    public static String TAG = "GMAdMgr";

    /**
     * Set true on load or cache and false on load failure. playRewardAD does not read it; it
     * relies on isRewardReady and isReady() instead.
     */
    public static boolean loadSuccess;//激励视频广告是否加载成功
    private static boolean isVertical  = true;      //是否要加载竖版视频广告，默认true
    /**
     * Set only by onRewardVideoLoadFail and cleared by loadAd. While it is true, a play request on
     * an unready ad starts a new load; while it is false, a pending load is left alone.
     */
    private static boolean isLoadFail;              //标志位 广告加载是否失败
    private static boolean isRewardReady;           //标志位 广告是否缓存成功
    /**
     * Set by onVideoComplete or onRewardVerify during playback, and cleared by onVideoError and
     * after each close, so it carries the result of one showing.
     */
    public static boolean isRewarded;             //标志位 是否获得奖励
    //穿山甲广告SDK 的激励视频广告对象
    public static GMRewardAd mttRewardAd;

    //激励视频广告位id
    // mHorizontalCodeId 是横版视频广告位id； mVerticalCodeId是竖版视频广告位id ：对应平台代码位配置的是横版还是竖版。
    public static String mHorizontalCodeId = "102067169";
    // 竖版
    public static String mVerticalCodeId = "102067169";

    public GMAdMgr() {

    }

    public enum GMEventType
    {
        INIT("INIT"),
        GM_VIDEO_ON_SHOW("GM_VIDEO_ON_SHOW"),
        GM_VIDEO_AD_SUCCESS("GM_VIDEO_AD_SUCCESS"),
        GM_VIDEO_AD_FAIL("GM_VIDEO_AD_FAIL"),
        /**
         * These values go to the game through sendMsgToGame. INIT and GM_VIDEO_ON_SHOW are also
         * the incoming eventType values that handleEvent acts on.
         */
        GM_VIDEO_AD_NOT_REAY("GM_VIDEO_AD_NOT_REAY");

        public String value;

        GMEventType(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }
    }

    public static GMAdMgr getInstance() {
        if (mInstance == null)
            mInstance = new GMAdMgr();
        return mInstance;
    }

    public void initSDK(Context context) {
        // Assigns the static field through this, so the static loaders and listeners all use the
        // activity passed here.
        this.app = (AppActivity) context;
        GMMediationAdSdk.requestPermissionIfNecessary(this.app);
        GMAdManagerHolder.init(this.app);
        // Starts the first load at once, so an ad may be ready before the game asks to show one.
        this.loadVideo();
    }

    public String handleEvent(String eventMsg) {
        String ret = "";
        JSONObject bodyJSON = JSON.parseObject(eventMsg);
        String nativeFuncName = bodyJSON.getString("eventType");
        String eventParams = bodyJSON.getString("msg");

        // An INIT from the game only starts another load. Any eventType other than INIT or
        // GM_VIDEO_ON_SHOW is ignored, and the empty string is returned.
        if (nativeFuncName.equals(GMEventType.INIT.getValue())) {
            this.loadVideo();
        }
        else if(nativeFuncName.equals(GMEventType.GM_VIDEO_ON_SHOW.getValue()))
        {
            this.playRewardAD(eventParams);
        }

        return ret;
    }

    public void playRewardAD(String msg) {
        boolean isReady = false;
        if (mttRewardAd != null) {
            // isRewardReady comes from the cache callback. isReady() is also checked, so an ad the
            // SDK already reports as ready is shown even before that callback.
            if (isRewardReady || mttRewardAd.isReady()) {
                isReady = true;
                //在获取广告（loadAd方法回调成功并且isReady()）后展示广告。
                mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
                mttRewardAd.showRewardAd(app);
                Logger.e(TAG, "adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() + "   adNetworkRitId："
                        + mttRewardAd.getAdNetworkRitId() +"   preEcpm: "+ mttRewardAd.getPreEcpm());
            }
            else {
                // A load still in progress is not restarted; only a failed load is retried. In
                // both cases the game is told the ad is not ready.
                if (isLoadFail) {
                    loadVideo();
                }
            }
        }
        else {
            // There is no ad object yet, for example while the SDK config has not arrived, so a
            // load is started and the request is reported as not ready.
            loadVideo();
        }

        // Only a shown ad skips this reply. Its outcome arrives later through the listener.
        if (!isReady) {
            sendMsgToGame(GMEventType.GM_VIDEO_AD_NOT_REAY.getValue());
        }
    }

    /**
     * Tags the message with SDK_TYPE_GM, so the game side can tell ad events apart from other
     * managers' events.
     */
    public void sendMsgToGame(final String msg) {
        String eventType = EventType.SDK_TYPE_GM.getValue();
        PlatFormMgr.getInstance().sendMsgToGame(eventType, msg);
    }

    /**
     * Registered by loadAdWithCallback when the SDK config is not yet available. When configLoad
     * fires, it calls loadAd, and isVertical chooses between the vertical code id with orientation
     * 1 and the horizontal one with orientation 2.
     */
    private static GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //在config 回调中加载广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            if (isVertical) {
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }

        }
    };

    /**
     * Always requests the vertical code id with orientation 1, whatever isVertical holds, and
     * returns an empty string.
     */
    public static String loadVideo() {
        Log.e(TAG, "loadVideo");
        loadAdWithCallback(mVerticalCodeId, 1);
        return "";
    }

    public static String getPermission() {
        Log.e(TAG, "getPermission");
        GMMediationAdSdk.requestPermissionIfNecessary(app);
        return "";
    }

    private static void loadAdWithCallback(String codeId, final int orientation) {
        // When the config is not ready, the load is deferred, and mttRewardAd keeps its previous
        // value (possibly null) until configLoad runs.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd(codeId, orientation);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册加载广告配置回调监听 ，在config 回调中加载广告
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Replaces the shared ad object before loading. Callbacks from an earlier load therefore read
     * the new mttRewardAd, and its readiness flags start false.
     */
    public static void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        mttRewardAd = new GMRewardAd(app, codeId); //此处上下文传activity
        //新的广告对象尚未缓存
        isRewardReady = false;
        isLoadFail = false;
        // Custom data keyed by network name is passed along through the slot; the values are fixed
        // labels.
        Map<String, String> customdata = new HashMap<>();
        customdata.put("pangle", "pangle media_extra");
        customdata.put("gdt", "gdt custom data");

        // The video is muted with volume 0. The reward name, the reward amount of 3 and the user
        // id are the same fixed values in every request.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //百度相关的广告参数配置
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())    //GDT相关的广告参数配置
                .setMuted(true) //true表示默认播放无声视频,false默认播放有声视频。
                //设置声音
                .setVolume(0)
                .setCustomData(customdata)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) // 奖励的数量
                .setUserID("user123")//用户id
                .setUseSurfaceView(true)
                .setOrientation(orientation) //期望视频的播放方向：1为垂直，2为水平
                .build();

        Log.e(TAG, "loadAd: " + codeId);
        //调用loadAd方法，加载激励视频广告
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                Log.e(TAG, "onRewardVideoAdLoad");
                // Marks a successful load, but isRewardReady stays false until
                // onRewardVideoCached. playRewardAD can still show the ad if isReady() is true.
                loadSuccess = true; //标志位设置true 广告加载成功可以在播放的时候调用

                // The bidding, best-price and cache lists below are only logged; nothing else in
                // this class reads them.
                List<GMAdEcpmInfo> ecpmInfoList = mttRewardAd.getMultiBiddingEcpm();

                if (ecpmInfoList != null) {
                    for (GMAdEcpmInfo adEcpmInfo : ecpmInfoList) {
                        Log.e(TAG, "***多阶+client相关信息***" + " AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:"
                                + adEcpmInfo.getReqBiddingType() + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                                + "  LevelTag:" + adEcpmInfo.getLevelTag() + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }

                GMAdEcpmInfo bestEcpm = mttRewardAd.getBestEcpm();
                if (bestEcpm != null) {
                    Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息***" + " AdNetworkPlatformId" + bestEcpm.getAdNetworkPlatformId()
                            + "  AdNetworkRitId:" + bestEcpm.getAdNetworkRitId() + "  ReqBiddingType:"
                            + bestEcpm.getReqBiddingType() + "  PreEcpm:" + bestEcpm.getPreEcpm() + "  LevelTag:"
                            + bestEcpm.getLevelTag() + "  ErrorMsg:" + bestEcpm.getErrorMsg());
                }

                List<GMAdEcpmInfo> cacheList = mttRewardAd.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo adEcpmInfo : cacheList) {
                        Log.e(TAG, "***缓存池的全部信息***" + " AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:"
                                + adEcpmInfo.getReqBiddingType() + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                                + "  LevelTag:" + adEcpmInfo.getLevelTag() + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }
                Log.e(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                loadSuccess = true; //标志位设置true 广告加载成功可以在播放的时候调用
                // This is the flag that playRewardAD checks first when deciding to show.
                isRewardReady = true;
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                loadSuccess = false;
                // Lets the next playRewardAD call start a new load instead of waiting on this
                // failed one.
                isLoadFail = true;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);

                //输出该广告请求的加载信息
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }
        });
    }

    //激励视频广告的生命周期回调
    private static GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "广告的展示回调");
            // Sends GM_VIDEO_ON_SHOW, the same value the game sends to request a show, as the
            // notice that the ad is now on screen.
            mInstance.sendMsgToGame(GMEventType.GM_VIDEO_ON_SHOW.getValue());
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            int errCode;
            String errMsg;
            if (adError != null) {
                // Logs the third-party network's code and message. With a null error, 0 and an
                // empty message are logged instead.
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            } else {
                errCode = 0;
                errMsg = "";
            }
            Log.d(TAG, "show失败回调, errCode: " + errCode + ", errMsg: " + errMsg);
            mInstance.sendMsgToGame(GMEventType.GM_VIDEO_AD_FAIL.getValue());
            // The game is told the show failed, and a fresh load starts because this ad was not
            // shown.
            loadVideo();
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "注意Admob的激励视频不会回调该方法");
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "广告关闭的回调");
            // The close result depends only on isRewarded. A finished video or a verified reward
            // gives success; a close before either gives failure.
            if (isRewarded) {
                mInstance.sendMsgToGame(GMEventType.GM_VIDEO_AD_SUCCESS.getValue());
            } else {
                mInstance.sendMsgToGame(GMEventType.GM_VIDEO_AD_FAIL.getValue());
            }
            // Cleared before the next load, so the next showing starts unrewarded.
            isRewarded = false;
            //加载下一个广告资源，用于下次播放
            loadVideo();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "频播放完毕的回调");
            isRewarded = true;
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "视频播放失败的回调");
            isRewarded = false;
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {

            //平台相关的自定义数据
            Map<String, Object> customData = rewardItem.getCustomData();

            if (customData != null) {
                String adnName = (String) customData.get("adnName");
                // Only the transaction id for the gdt network is logged; every other network falls
                // to the empty default.
                switch (adnName) {
                    case "gdt": {
                        Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                        break;
                    }

                    default:

                        break;
                }
            }

            Log.d(TAG, "激励视频播放完毕 验证是否有效发放奖励的回调");
            // Sets the same flag as onVideoComplete, so either callback is enough for
            // onRewardedAdClosed to report success.
            isRewarded = true;
        }

        @Override
        public void onSkippedVideo() {
        }
    };


}
