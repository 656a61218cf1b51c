// Stand-in for the GroMore ad SDK's set-up holder: ad services are not rebuilt here.
package com.bytedance.ad.sdk.mediation.config;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class GMAdManagerHolder {
    public static void init(Context context) {
        GMMediationAdSdk.initialize(context);
    }
}
