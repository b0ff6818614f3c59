/*
 * Connects a Unity game to the MO platform SDK. Unity calls the public capitalized methods, and
 * most of them move onto the UI thread before calling MOPlatform. The SDK answers through the
 * listener callbacks that this activity registers in onCreate. Login success and logout success go
 * back to Unity through UnitySendMessage, and a successful login also requests the product list
 * that fills moProductMap. A purchase parses an order JSON into the curr* fields, maps the game's
 * goodId to an SKU and looks that SKU up in moProductMap, so buying and pricing find a product
 * only after requestProductsSuccess has run. The remaining methods return device info, fixed
 * channel settings and asset bytes.
 */
package com.cyrovio.xjlnxweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.caltanix.mosdk.MOError;
import com.caltanix.mosdk.MOGameUser;
import com.caltanix.mosdk.MOInitListener;
import com.caltanix.mosdk.MOLoginListener;
import com.caltanix.mosdk.MOLogoutListener;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.MOProduct;
import com.caltanix.mosdk.MOShare;
import com.caltanix.mosdk.MOShareListener;
import com.caltanix.mosdk.MOShareType;
import com.caltanix.mosdk.MOTradeListener;
import com.caltanix.mosdk.MOUser;
import com.caltanix.mosdk.MOUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as every MO listener at once, so each SDK callback lands in one of the overrides below, all
 * on this single activity instance.
 */
public class MainActivity extends UnityPlayerActivity implements
        MOInitListener,
        MOLoginListener,
        MOLogoutListener,
        MOTradeListener,
        MOShareListener {
    /**
     * Tag for most of the log output in this class; SdkSubmitEvent logs under its own tag instead.
     */
    final String TAG = "--------";
    //sdk项目ID
    private String gameKey;
    //用户登录ID
    private String userID;
    //用户token
    private String token;
    //手机唯一标示
    private String mImei;
    //用户名
    private String userName;
    /**
     * Maps MOProduct.getIdentifier() to the product; sdkPay and GetProductPrice look it up with
     * full SKU strings such as "com.cyrovio.xjlnxweb.g60", and it stays empty until
     * requestProductsSuccess fills it.
     */
    private Map<String, MOProduct> moProductMap;

    /**
     * Last product array from the SDK; while it is null or empty, sdkPay and GetProductPrice ask
     * the SDK for products again.
     */
    private MOProduct[] moProducts;
    //订单ID
    private String currOrderId;
    //物品ID
    private String currGoodId;
    //物品名称
    private String currGoodName;
    //区服ID
    private String currServerId;
    //区服名字
    private String currZoneName;
    //用户ID
    private String currUid;
    //角色ID
    private String currRoleId;

    //角色的等级
    private String currRoleLv;
    //角色的名字
    private String currRoleName;
    //游戏的版本号
    private String currGameVersion;
    //物品的价格
    private String currPrice;
    //额外信息
    private String currDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are set here, before onResume calls active(), so the SDK already has its
        // callbacks when it is activated.
        MOPlatform moPlatform = MOPlatform.instance();
        moPlatform.setInitListener(this);
        moPlatform.setLoginListener(this);
        moPlatform.setLogoutListener(this);
        moPlatform.setTradeListener(this);
        moPlatform.setShareListener(this);
        // Created empty here so that lookups made before products load return null instead of
        // failing on a missing map.
        moProductMap = new HashMap<String, MOProduct>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // active() runs on each resume and inactive() on each stop, so a pause that is not
        // followed by a stop leaves the SDK active.
        MOPlatform.instance().active(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MOPlatform.instance().inactive(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the result first; the Unity activity sees it only when the SDK returns
        // false, meaning the SDK did not handle it.
        if (!MOPlatform.instance().onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Same rule as onActivityResult: super is called only when the SDK does not claim the
        // permission result.
        if (!MOPlatform.instance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //初始化SDK
    @Override
    public void initSuccess(MOPlatform moPlatform) {
        Log.i(TAG, "MOSDK initSuccess");
    }
    //初始化SDK
    @Override
    public void initFailure(MOError moError) {
        Log.w(TAG, "MOSDK initFailure");
    }
    //初始化游戏时取消游戏登录
    @Override
    public void loginCancelled() {
    }
    //登录成功时 记录玩家ID
    @Override
    public void loginSuccess(MOUser moUser) {
        // Kept for GetUid, GetSdkUid and GetToken, which return null until this callback has run.
        this.userID = moUser.getID();
        this.token = moUser.getToken();
        Log.i(TAG, "loginSuccess: userID:" + this.userID);
        // Calls the LoginNotify method on the Unity object KKAndroidSdkMgr, then starts the
        // product request so that purchases can find their SKUs.
        sendMessageToUnity("LoginNotify","Successful");
        //请求商品
        MOPlatform.instance().requestProducts(this);
    }
    //登录失败时
    @Override
    public void loginFailure(MOError moError) {
        Log.w(TAG, "MO loginFailure");
    }
    //登出游戏
    @Override
    public void logoutSuccess(String s) {
        Log.i(TAG, "logoutSuccess: ");
        // Unity learns of an actual logout only here; logoutFailure only logs.
        sendMessageToUnity("LogoutNotify","Successful");
    }
    //登出游戏失败
    @Override
    public void logoutFailure(MOError moError) {
        Log.w(TAG, " MO logoutFailure:" + moError.toString());
    }

    /**
     * @param moProducts 所有支持的商品集合
     */
    @Override
    public void requestProductsSuccess(MOProduct[] moProducts) {
        // Both the array and the map are replaced on each success; clear() drops products missing
        // from the newer list, and a repeated identifier keeps the last product seen.
        this.moProducts = moProducts;

        moProductMap.clear();
        for (MOProduct product : moProducts) {
            moProductMap.put(product.getIdentifier(), product);
            Log.i(TAG, "requestProductsSuccess: " + product.getIdentifier() + "," + product.getPrice());
        }
        Log.i(TAG, "requestProductsSuccess:" + moProducts.length);
    }

    /**
     * @param moError 失败的原因
     */
    @Override
    public void requestProductsFailure(MOError moError) {
        Log.w(TAG, "requestProductsFailure:" + moError.toString());
    }

    /**
     * mosdk支付回调
     *
     * @param sendInfo 扩展参数
     */
    @Override
    public void buyProductSuccess(Map<String, Object> sendInfo) {
        // Only logs each returned entry; Unity gets no purchase notification from this callback.
        for (String key :
                sendInfo.keySet()) {
            Log.i(TAG, "buyProductSuccess: key:" + key + "value:" + sendInfo.get(key));
        }

    }

    @Override
    public void buyProductFailure(MOError moError) {
        Log.e(TAG, "buyProductFailure: " + moError.getMessage());
    }

    @Override
    public void consumeSuccess(Map<String, Object> sendInfo) {
        Log.i(TAG, "consumeSuccess: " + sendInfo.keySet().toArray());
    }

    @Override
    public void consumeFailure(MOError moError) {
        Log.e(TAG, "consumeFailure: " + moError.getMessage());
    }

    /**
     * Reached only through the UI-thread runnable posted by Login.
     */
    private void sdkLogin() {
        Log.i(TAG, "sdkLogin: ");

        MOPlatform moPlatform = MOPlatform.instance();
        moPlatform.login(this);
    }


    /**
     * Maps Unity's goodId string to an SKU, e.g. "10654595" gives "com.cyrovio.xjlnxweb.g60". An
     * unknown id leaves the SKU as the bare prefix and the log name empty. When the user is not
     * logged in nothing happens and Unity is not notified.
     */
    private void sdkPay(
            String orderId,
            String goodId,
            String goodName,
            String serverId,
            String serverName,
            String userId,
            String roleId,
            String roleLv,
            String roleName,
            String gameVer,
            String price,
            String extraData
    ) {
        // goodName2 exists only for the log line after the switch.
        String goodName2 = "";
        // Every SKU starts with this prefix and the switch appends a suffix, for example
        // "10654598" gives "com.cyrovio.xjlnxweb.g900".
        StringBuffer SKU = new StringBuffer("com.cyrovio.xjlnxweb.");
        switch (goodId) {
            case "10654595":
                goodName2 = "60 Crystals";
                SKU.append("g60");
                break;
            case "10654596":
                goodName2 = "300 Crystals";
                SKU.append("g300");
                break;
            case "10654597":
                goodName2 = "600 Crystals";
                SKU.append("g600");
                break;
            case "10654598":
                goodName2 = "900 Crystals";
                SKU.append("g900");
                break;
            case "10654599":
                goodName2 = "1800 Crystals";
                SKU.append("g1800");
                break;
            case "10654600":
                goodName2 = "3000 Crystals";
                SKU.append("g3000");
                break;
            case "10654601":
                goodName2 = "6000 Crystals";
                SKU.append("g6000");
                break;
            case "10654602":
                goodName2 = "9880 Crystals";
                // These three cases append a bare number, so "10654602" yields
                // "com.cyrovio.xjlnxweb.9880" with no letter before it; a product identifier must
                // match that string exactly for the map lookup to succeed.
                SKU.append(9880);
                break;
            case "10654603":
                goodName2 = "19880 Crystals";
                SKU.append(19880);
                break;
            case "10654604":
                goodName2 = "49880 Crystals";
                SKU.append(49880);
                break;
            case "10654605":
                goodName2 = "Ordinary Card";
                SKU.append("m1");
                break;
            case "10654606":
                goodName2 = "VIP Card";
                SKU.append("m2");
                break;
            // Each case maps on its own, so the order of the cases, such as 10654619 sitting here
            // among the others, has no effect on the result.
            case"10654607":
                goodName2="成长基金";
                SKU.append("cj1");
                break;
            case"10654619":
                goodName2="VIP成长基金";
                SKU.append("cj2");
                break;
            case "10654608":
                goodName2 = "神秘礼包1";
                SKU.append("lb1");
                break;
            case "10654609":
                goodName2 = "神秘礼包2";
                SKU.append("lb2");
                break;
            case "10654610":
                goodName2 = "神秘礼包3";
                SKU.append("lb3");
                break;
            case "10654611":
                goodName2 = "神秘礼包4";
                SKU.append("lb4");
                break;
            case "10654612":
                goodName2 = "神秘礼包5";
                SKU.append("lb5");
                break;
            case "10654613":
                goodName2 = "神秘礼包6";
                SKU.append("lb6");
                break;
            case "10654614":
                goodName2 = "神秘礼包7";
                SKU.append("lb7");
                break;
            case "10654615":
                goodName2 = "神秘礼包8";
                SKU.append("lb8");
                break;
            case "10654616":
                goodName2 = "神秘礼包9";
                SKU.append("lb9");
                break;
            case "10654617":
                goodName2 = "神秘礼包10";
                SKU.append("lb10");
                break;
            case "10654618":
                goodName2 = "神秘礼包11";
                SKU.append("lb11");
                break;
            // Leaves the SKU as the bare prefix, so the later map lookup finds nothing unless a
            // product has exactly that identifier.
            default:
                Log.v(TAG, "异常计费点");
                break;
        }
        Log.i(TAG, "sdkPay: goodName:" + goodName2);
        MOPlatform moPlatform = MOPlatform.instance();
        // Logged-in state comes from the SDK and not from userID, so a stored userID alone does
        // not let a purchase go ahead.
        if (moPlatform.logined()) {
            Log.i(TAG, "sdkPay: SKU:" + SKU);
            //请求商品
            if (this.moProducts == null || this.moProducts.length == 0) {
                Log.i(TAG, "sdkPay: request products");
                MOPlatform.instance().requestProducts(this);
            }
            // Only four order values reach the SDK: serverId as server, roleName as role, the
            // game's orderId as extra1 and the price string as extra2.
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("server", serverId);
            extra.put("role", roleName);
            extra.put("extra1", orderId);
            extra.put("extra2", price);
            // The lookup yields null for an unknown SKU or before products have loaded, and that
            // value is passed to the SDK as it is.
            moPlatform.buyProduct(this,
                    moProductMap.get(SKU.toString()),
                    extra);
        }
    }

    private void sdkLogout() {
        Log.i(TAG, "sdkLogout: ");
        MOPlatform moPlatform = MOPlatform.instance();
        // Only a logged-in user gets the user center; nothing is shown and nothing is sent to
        // Unity otherwise.
        if (moPlatform.logined()) {
            moPlatform.showUserCenter(this);   // 显示用户中心
        }
    }

    /**
     * Invokes the method named by type on the Unity GameObject "KKAndroidSdkMgr", passing
     * message as its single string argument.
     */
    void sendMessageToUnity(String type, String message) {
        UnityPlayer.UnitySendMessage("KKAndroidSdkMgr", type, message);
    }

    /**
     * Same goodId-to-SKU mapping as sdkPay, but keyed by int. Returns null when no product
     * matches.
     */
    public String GetProductPrice(int goodId) {
        // price stays null unless a matching product is found, and null is what Unity receives for
        // an unknown id or when products have not loaded.
        String price = null;
        String goodName = null;
        StringBuffer SKU = new StringBuffer("com.cyrovio.xjlnxweb.");
        // The cases must stay in step with the string switch in sdkPay; here 10654619 comes last
        // but maps to the same cj2 suffix.
        switch (goodId) {
            case 10654595:
                goodName = "60 Crystals";
                SKU.append("g60");
                break;
            case 10654596:
                goodName = "300 Crystals";
                SKU.append("g300");
                break;
            case 10654597:
                goodName = "600 Crystals";
                SKU.append("g600");
                break;
            case 10654598:
                goodName = "900 Crystals";
                SKU.append("g900");
                break;
            case 10654599:
                goodName = "1800 Crystals";
                SKU.append("g1800");
                break;
            case 10654600:
                goodName = "3000 Crystals";
                SKU.append("g3000");
                break;
            case 10654601:
                goodName = "6000 Crystals";
                SKU.append("g6000");
                break;
            case 10654602:
                goodName = "9880 Crystals";
                SKU.append(9880);
                break;
            case 10654603:
                goodName = "19880 Crystals";
                SKU.append(19880);
                break;
            case 10654604:
                goodName = "49880 Crystals";
                SKU.append(49880);
                break;
            case 10654605:
                goodName = "Ordinary Card";
                SKU.append("m1");
                break;
            case 10654606:
                goodName = "VIP Card";
                SKU.append("m2");
                break;
            case 10654607:
                goodName="成长基金";
                SKU.append("cj1");
                break;
            case 10654608:
                goodName="神秘礼包1";
                SKU.append("lb1");
                break;

            case 10654609:
                goodName="神秘礼包2";
                SKU.append("lb2");
                break;

            case 10654610:
                goodName="神秘礼包3";
                SKU.append("lb3");
                break;
            case 10654611:
                goodName="神秘礼包4";
                SKU.append("lb4");
                break;
            case 10654612:
                goodName="神秘礼包5";
                SKU.append("lb5");
                break;
            case 10654613:
                goodName="神秘礼包6";
                SKU.append("lb6");
                break;
            case 10654614:
                goodName="神秘礼包7";
                SKU.append("lb7");
                break;
            case 10654615:
                goodName="神秘礼包8";
                SKU.append("lb8");
                break;
            case 10654616:
                goodName="神秘礼包9";
                SKU.append("lb9");
                break;
            case 10654617:
                goodName="神秘礼包10";
                SKU.append("lb10");
                break;
            case 10654618:
                goodName="神秘礼包11";
                SKU.append("lb11");
                break;
            case 10654619:
                goodName="VIP成长基金";
                SKU.append("cj2");
                break;
            default:
                Log.v(TAG, "异常计费点");
                break;
        }
        //请求商品
        if (this.moProducts == null || this.moProducts.length == 0) {
            MOPlatform.instance().requestProducts(this);
        }
        try {
            // A missing SKU makes moProduct null; the NullPointerException from getPrice is caught
            // below and price stays null, so goodId 1 gives SKU "com.cyrovio.xjlnxweb." and,
            // unless a product has that identifier, a null result.
            MOProduct moProduct = moProductMap.get(SKU.toString());
            price = moProduct.getPrice();
        } catch (Exception e) {
            Log.e(TAG, "GetProductPrice: ", e);
        }

        Log.i(TAG, "GetProductPrice: " + goodName + " price:" + price);
        return price;
    }

    public void EnterCustomerService() {
        // Unlike most entry points here, this calls the SDK directly on the caller's thread,
        // without runOnUiThread.
        MOPlatform.instance().showFAQs(this);  // 显示FAQ页面
    }

    public void EnterFacebookShared() {
        MOPlatform moPlatform = MOPlatform.instance();
        // Shares only for a logged-in user; the role and server ids come from the last
        // AsyncRecharge or SendPlayerExtendData call and are null if neither has run.
        if (moPlatform.logined()) {
            MOUser currentUser = moPlatform.getUser();
            MOShare moShare = moPlatform.getShare(MOShareType.Facebook);
            // The locale here is read from the app's "mosdk_locale" string resource, while
            // SendPlayerExtendData asks moPlatform.getLocale().
            String language = MOUtil.getLocalizedString(this, "mosdk_locale");
            MOGameUser gameUser = new MOGameUser(currRoleId, currServerId, language);

            moShare.showSnsView(this, currentUser, gameUser, null);
        }
    }

    public void Init(String arg) {
        Log.i(TAG, "sdkinit");
        // Only logs; the posted runnable is empty, so no SDK setup happens here, and the listeners
        // are set in onCreate.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    public void Login(String arg, String arg2) {
        // Both arguments are ignored; the outcome arrives later in loginSuccess, loginFailure or
        // loginCancelled.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sdkLogin();
            }
        });
    }

    /**
     * GetUid and GetSdkUid return the same SDK user id.
     */
    public String GetUid() {
        return this.userID;
    }

    public String GetSdkUid() {
        return this.userID;
    }

    public String GetToken() {
        return this.token;
    }

    public String GetUserName() {
        return this.userName;
    }

    /**
     * @param arg 支付详细信息json
     */
    public void AsyncRecharge(String arg) {
        // getString throws JSONException when its key is missing, which stops parsing at that key:
        // fields read before it hold the new values, later fields keep those of the previous
        // order, and sdkPay still runs below.
        try {
            JSONObject jsonObject = new JSONObject(arg);
            this.currOrderId = jsonObject.getString("orderId");
            this.currGoodId = jsonObject.getString("goodId");
            this.currGoodName = jsonObject.getString("goodName");
            this.currServerId = jsonObject.getString("serverId");
            this.currZoneName = jsonObject.getString("serverName");
            this.currUid = jsonObject.getString("userId");
            this.currRoleId = jsonObject.getString("roleId");
            this.currRoleLv = jsonObject.getString("roleLv");
            this.currRoleName = jsonObject.getString("roleName");
            this.currGameVersion = jsonObject.getString("gameVer");
            this.currPrice = jsonObject.getString("price");
            this.currDescription = jsonObject.getString("extraData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The runnable reads the curr* fields when it runs on the UI thread, not when it is
        // posted.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sdkPay(
                        currOrderId,
                        currGoodId,
                        currGoodName,
                        currServerId,
                        currZoneName,
                        currUid,
                        currRoleId,
                        currRoleLv,
                        currRoleName,
                        currGameVersion,
                        currPrice,
                        currDescription);
            }
        });
    }

    public String GetGameKey() {
        return this.gameKey;
    }

    public String GetThirdPartyUid() {
        return "";
    }

    public void SwitchAccount() {

    }

    public void QuickLogin() {

    }

    public void BindAccount(String account, String password) {

    }

    public void ModifyPassword(String account) {

    }
    // 手机IMEI(国际移动设备识别码)
    @SuppressLint("NewApi")
    public String GetImei() {
        // The id is cached after the first read that returns a value; a null or empty value is
        // read again on the next call.
        if (this.mImei == null || this.mImei.isEmpty()) {
            TelephonyManager telMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this returns null and caches nothing, so a later call can
            // still succeed once the permission is granted.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            this.mImei = telMgr.getDeviceId();
        }
        return this.mImei;
    }
    // 手机MAC地址
    public String GetMacAddress() {
        String mac = null;
        // Uses the application context; a null at any step leaves mac null, and mac is turned into
        // an empty string below, so callers never receive null.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (null != wifi) {
            info = wifi.getConnectionInfo();
        }
        if (null != info) {
            mac = info.getMacAddress();
        }
        if (null == mac) {
            mac = "";
        }
        Log.i(TAG, "Mac:" + mac);
        return mac;
    }
    // 系统版本号
    public String GetOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public void RegAccount(String account, String password) {

    }

    public void EnterPlatformCenter() {

    }

    public void EnterUserCenter() {

    }

    public String GetPayInfo() {
        return "";
    }

    public void SendPlayerExtendData(String arg) {
        Log.i(TAG, "SendPlayerExtendData: " + arg);
        // Unlike AsyncRecharge, parsing happens inside the UI-thread runnable; a missing key skips
        // the float window, but the fields read before it keep their new values.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    currRoleId = jsonObject.getString("roleId");
                    currRoleLv = jsonObject.getString("roleLv");
                    currRoleName = jsonObject.getString("roleName");
                    currServerId = jsonObject.getString("serverId");
                    currZoneName = jsonObject.getString("serverName");

                    // 拉起浮标UI
                    MOPlatform moPlatform = MOPlatform.instance();
                    // The locale comes from the SDK here, not from a string resource.
                    String language = moPlatform.getLocale();
                    MOGameUser currGameUserInfo = new MOGameUser(currRoleId, currServerId, language);
                    moPlatform.showFloatWindow(MainActivity.this, true, true, currGameUserInfo);
                    Log.i(TAG, "run: moshowFloatWindow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //统计方法
    public void SdkSubmitEvent(String arg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts empty so that a parse failure falls to the default branch instead of
                // switching on null.
                String eventName = "";
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    eventName = jsonObject.getString("eventName");//事件名
                    String eventParam = jsonObject.getString("eventParam");//事件参数
                    Log.i("统计", "eventName= " + eventName + "; eventParam= " + eventParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Events are only logged; none of them leads to an SDK call, and unknown names are
                // ignored.
                switch (eventName) {
                    case "EventBrowseMall":
                        Log.i("统计", "EventBrowseMall玩家浏览商店");
                        break;
                    case "EventGetAchivement":
                        Log.i("统计", "EventGetAchivement玩家解锁成就");
                        break;
                    case "EventCompleteTutorial":
                        Log.i("统计", "EventCompleteTutorial玩家完成新手引导");
                        break;
                    case "EventPassLevel":
                        Log.i("统计", "EventPassLevel玩家完成关卡");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setLoginInfo(String arg, String arg2) {

    }

    public void CreateRole(String arg) {

    }

    public void RoleLevelUp(String arg) {

    }

    public void AccessToken(String token) {

    }

    public void OnPurchaseSucc(String json) {

    }

    public void OpenUrl(String url) {
        // Any app that handles ACTION_VIEW for the URI opens it; if none does, startActivity
        // throws ActivityNotFoundException, and nothing here catches it.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    public String GetChannelId() {
        // Same value as the id line in GetPlatformData.
        return "10002";
    }

    //加载图片
    public int GetCoverLoadingType() {
        return 0;
    }
    public int GetSplashType() {
        return 0;
    }

    public String GetLoadingFileName() {
        return "moya_nixi_loading_bg";
    }

    public String GetGetCoverFileName() {
        return "moya_nixi_login_bg";
    }

    /**
     * 读取assets内的一个文件，失败时返回null
     */
    public byte[] GetInnerAssetFile(String fileName) {
        try {
            // Reads in 2 KB chunks until read() returns -1, so files of any size are collected; a
            // missing file makes open() throw an IOException, and the method then returns null.
            AssetManager mAssetManager = getApplication().getAssets();
            InputStream iStream = mAssetManager.open(fileName);
            if (iStream != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] fileBuff = new byte[2 * 1024];
                int len = 0;
                while ((len = iStream.read(fileBuff)) != -1) {
                    outputStream.write(fileBuff, 0, len);
                }
                iStream.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // collected bytes afterwards.
                outputStream.close();
                return outputStream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 渠道配置，每行一个 key=value
     */
    public String GetPlatformData() {
        // Entries are separated by \n with no newline after the last one, and
        // notExistLogoutChannel holds a comma-separated list.
        return "name=moya\n" +
                "id=10002\n" +
                "3rdUserSystem=true\n" +
                "notExistLogoutChannel=6001,6002,6005,6006\n" +
                "showCustomServer=false\n" +
                "setAccessToken=false\n" +
                "submitDataWhenLogout=false\n" +
                "CheckServerSwitchOnLaunch=true\n" +
                "domain=http://game-platform.example";

    }

    //是否是刘海屏
    public boolean SdkIsLikeIphoneX() {
        return false;
    }

    //暂时无效
    public void EnterBBS(String s) {
    }

    // 登出游戏
    public void Logout() {
        // Goes through sdkLogout, which opens the user center instead of logging out directly.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sdkLogout();
            }
        });
    }

    public void ExitSDK() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Exit goes through the activity's normal back-press handling on the UI thread.
                onBackPressed();
            }
        });
    }

    @Override
    public void onShareSuccess() {


    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }
}
