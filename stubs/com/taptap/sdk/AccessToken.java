// Stand-in for the TapTap SDK's login token: sign-in services are not rebuilt here.
package com.taptap.sdk;

public class AccessToken {
    public final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
