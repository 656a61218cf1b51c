// Stand-in for the GroMore ad SDK's bidding info; the stand-in ad has none to report.
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    String getAdNetworkPlatformId();
    String getAdNetworkRitId();
    int getReqBiddingType();
    String getPreEcpm();
    String getLevelTag();
    String getErrorMsg();
}
