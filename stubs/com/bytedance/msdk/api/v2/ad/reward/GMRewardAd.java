// Stand-in for the GroMore ad SDK's reward-video ad: ad services are not rebuilt here.
// It loads when the device has a network and plays through to the end once, on the main looper;
// showing it again fails.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.List;
import java.util.Map;

public class GMRewardAd {
    private static final int ERROR_NO_NETWORK = 40000;
    private static final int ERROR_NOT_READY = 40001;
    private static final String NETWORK = "pangle";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String codeId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    /**
     * This stub ignores the slot and decides only on whether the device has a network, whereas the
     * GroMore SDK builds its ad request from the slot's settings.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            handler.post(() -> callback.onRewardVideoLoadFail(new AdError(ERROR_NO_NETWORK, "no network")));
            return;
        }
        handler.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!ready) {
            handler.post(() -> listener.onRewardedAdShowFail(new AdError(ERROR_NOT_READY, "ad not ready")));
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem(Map.of("adnName", NETWORK)));
            listener.onRewardedAdClosed();
        });
    }

    public String getAdNetworkPlatformId() {
        return NETWORK;
    }

    public String getAdNetworkRitId() {
        return codeId;
    }

    public String getPreEcpm() {
        return null;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return null;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return null;
    }

    public List<GMAdEcpmInfo> getCacheList() {
        return null;
    }

    public List<String> getAdLoadInfoList() {
        return null;
    }
}
