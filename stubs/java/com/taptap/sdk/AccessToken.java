// Stand-in for the TapTap login SDK's access token: a random token and MAC key.
package com.taptap.sdk;

import java.util.UUID;

public class AccessToken {
    public String access_token;
    public String mac_key;

    static AccessToken random() {
        AccessToken token = new AccessToken();
        token.access_token = UUID.randomUUID().toString().replace("-", "");
        token.mac_key = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    // Secrets are masked, as callers log this.
    @Override
    public String toString() {
        return "AccessToken{access_token=" + (access_token == null ? null : "***")
                + ", mac_key=" + (mac_key == null ? null : "***") + "}";
    }
}
