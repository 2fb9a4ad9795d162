/*
 * Stand-in for the Huawei HMS token result (com.huawei.hms.support.api.push.TokenResult), which is not
 * served: the answer to HuaweiPush.HuaweiPushApi.getToken; the token is null when the client was
 * not connected.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {

    public static class TokenResp {
        private final String token;

        TokenResp(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    private final TokenResp tokenRes;

    TokenResult(String token) {
        tokenRes = new TokenResp(token);
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
