// Stand-in for the ad-key SDK's callback (com.ny.key): the SDK hands the keys it fetched to these
// methods. The SDK itself is not rebuilt here, so nothing calls them but the app's own code.
package com.ny.key;

public abstract class AccountCallBack {
    public abstract void jishuInfro(String appKey);

    public abstract void zijieInfro(String ak, String sk);

    public abstract void callshowInfro(String callShow);

    public abstract void baiduInfro(String baiduAk, String baiduSk);
}
