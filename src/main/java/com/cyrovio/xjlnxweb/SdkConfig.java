package com.cyrovio.xjlnxweb;

/**
 * Fixed channel settings. extraData is newline-separated key=value lines, and its id line repeats
 * channelId, so the two change together.
 */
public class SdkConfig {
    //渠道id
    public static final String channelId = "10002";
    //应用data内容
    public static final String extraData = "name=moya\n" +
            "id=10002\n"+
            "3rdUserSystem=true\n"+
            "notExistLogoutChannel=6001,6002,6005,6006\n"+
            "showCustomServer=false\n"+
            "setAccessToken=false\n"+
            "submitDataWhenLogout=false\n"+
            "CheckServerSwitchOnLaunch=true\n"+
            "domain=http://sdk-gateway.example";

    public static final int coverLoadingType = 0;
    public static final int splashType = 0;
    public static final String login_bg = "moya_nixi_login_bg";
    public static final String loading_bg = "moya_nixi_loading_bg";
}
