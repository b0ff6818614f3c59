package com.torvitia.kdjlgp;

/**
 *
 * SDK配置类
 * extraData：多数据配置换行隔开
 *
 */
public class SdkConfig {
    /** SDK配置ID */
    public static final String channelId = "10002";
    /** 预留配置信息 */
    public static final String extraData = "name=moya\nid=10002\n3rdUserSystem=true\nnotExistLogoutChannel=6001,6002,6005,6006\nshowCustomServer=false\nsetAccessToken=false\nsubmitDataWhenLogout=false\nCheckServerSwitchOnLaunch=true\ndomain=http://sdk.example";
    /** 登陆背景图配置 */
    public static final String login_bg = "moya_nixi_login_bg";
    /** 加载背景图配置 */
    public static final String loading_bg = "moya_nixi_loading_bg";
    /** 加载页类型 */
    public static final int coverLoadingType = 0;
    /** 加载启动页SplashType */
    public static final int splashType = 0;

}
