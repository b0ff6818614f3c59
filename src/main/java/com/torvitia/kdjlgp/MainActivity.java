/*
 * Connects a Unity game to the MO SDK through one activity: the public capitalized methods take
 * requests from the game, often as JSON strings, and post the work to the UI thread. Results come
 * back through the SDK listener callbacks this activity implements. onCreate registers the
 * activity as every listener on the MOPlatform singleton. A successful login stores the user id
 * and token, notifies the Unity object "KKAndroidSdkMgr", and requests the product list, which
 * fills moProductMap keyed by SKU. Purchases and price lookups both turn a game goodId into a SKU
 * and read that map, so they depend on products having arrived. The curr* fields hold the latest
 * order and role data, shared between the JSON parsers and the SDK calls.
 */
package com.torvitia.kdjlgp;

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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements MOInitListener, MOLoginListener, MOLogoutListener,
            MOTradeListener, MOShareListener{

    /**
     * Tag for most log calls here; SdkSubmitEvent logs under its own tag instead.
     */
    final String TAG = "--------";
    /**
     * Last product array delivered by requestProductsSuccess; it is null until the first success.
     * sdkPay and GetProductPrice ask for products again while it is null or empty.
     */
    private MOProduct[] moProducts;
    /**
     * SKU-to-product index that is rebuilt on each successful product request; a lookup for a SKU
     * that is unknown or not yet loaded yields null.
     */
    private Map<String,MOProduct> moProductMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity for all five callback kinds on the singleton; without these,
        // init, login, logout, trade and share results would have no receiver.
        MOPlatform mo = MOPlatform.instance();
        mo.setInitListener(this);
        mo.setLoginListener(this);
        mo.setLogoutListener(this);
        mo.setTradeListener(this);
        mo.setShareListener(this);

        // The map is filled only by requestProductsSuccess. Keys are SKU identifiers such as
        // "com.torvitia.kdjlgp.g60".
        moProductMap = new HashMap<String,MOProduct>();
    }

    @Override
    public void onResume() {
        super.onResume();
        MOPlatform mo = MOPlatform.instance();
        // Marks the activity as active on each resume; it is paired with inactive in onStop, not
        // in onPause.
        mo.active(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MOPlatform mo = MOPlatform.instance();
        mo.inactive(this);
    }

    //
    // onActivityResult
    //
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        MOPlatform mo = MOPlatform.instance();
        // The SDK gets the first chance at every activity result; only results it does not claim
        // (it returns false) reach the superclass.
        if(!mo.onActivityResult(this, request, result, data)) {
            super.onActivityResult(request, result, data);
        }
    }

    //
    // onRequestPermissionsResult
    //
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MOPlatform mo = MOPlatform.instance();
        // Same delegation as onActivityResult, applied to permission results.
        if(!mo.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //MOSDK init listener
    @Override
    public void initSuccess(MOPlatform mo) {
        // The init outcome is only logged; login does not start until Login is called.
        Log.i(TAG,"MOSDK initSuccess");
    }

    @Override
    public void initFailure(MOError error) {
        Log.w(TAG,"MOSDK initFailure");
    }

    //MOSDK login listener
    @Override
    public void loginSuccess(MOUser user) {
        // Caches the id and token for GetUid, GetSdkUid and GetToken; they stay null until the
        // first success and logoutSuccess does not clear them.
        userID = user.getID();
        token = user.getToken();
        Log.i(TAG, "loginSuccess: userID:" + userID);
        // Calls method "LoginNotify" on the Unity object "KKAndroidSdkMgr" with the text
        // "Successful".
        sendMessageToUnity("LoginNotify", "Successful");
        // Fetching products right after login fills moProductMap, so later purchases and price
        // queries can find their SKUs; the answer arrives in requestProductsSuccess or
        // requestProductsFailure.
        MOPlatform.instance().requestProducts(this);
    }

    /**
     * Neither cancel nor failure notifies Unity, so the game receives LoginNotify only on success.
     */
    @Override
    public void loginCancelled() {

    }

    @Override
    public void loginFailure(MOError error) {
        Log.w(TAG,"MO loginFailure");
    }

    //MOSDK logout listener
    @Override
    public void logoutSuccess(String s) {
        Log.i(TAG,"logoutSuccess: " );
        // Unity is told of the logout, but the cached userID and token are kept.
        sendMessageToUnity("LogoutNotify","Successful");

    }

    @Override
    public void logoutFailure(MOError error) {
        Log.w(TAG," MO logoutFailure:"+error.toString());

    }

    //MOSDK product listener
    @Override
    public void requestProductsSuccess(MOProduct[] moProducts) {
        // The map is cleared before refilling so SKUs missing from the new list do not linger; if
        // two products share an identifier, the later one wins.
        this.moProducts = moProducts;
        moProductMap.clear();
        for (MOProduct moProduct: moProducts) {
            moProductMap.put(moProduct.getIdentifier(),moProduct);
            Log.i(TAG, "requestProductsSuccess: " + moProduct.getIdentifier() + ","+moProduct.getPrice());
        }
        Log.i(TAG,"requestProductsSuccess:"+moProducts.length);
    }

    @Override
    public void requestProductsFailure(MOError error) {
        Log.w(TAG,"requestProductsFailure:"+error.toString());
    }

    @Override
    public void buyProductSuccess(Map<String, Object> orderResult) {
        // The keys are copied into an array and each key/value pair is logged; the order result
        // goes nowhere else.
        Set<String> keys = orderResult.keySet();
        String[] keyValues = keys.toArray(new String[keys.size()]);
        for(String key: keyValues) {
            Log.i(TAG, "buyProductSuccess: "+"key:"+key+"value:"+orderResult.get(key));
        }
    }

    @Override
    public void buyProductFailure(MOError error)
    {
        Log.e(TAG,"buyProductFailure: "+error.getMessage());
    }

    @Override
    public void consumeSuccess(Map<String,Object> trade)
    {
        Log.i(TAG,"consumeSuccess: "+trade.keySet().toArray());
    }

    @Override
    public void consumeFailure(MOError error)
    {
        Log.e(TAG,"consumeFailure: "+error.getMessage());
    }


    /* Facebook回调 */
    @Override
    public void onShareSuccess()
    {

    }
    @Override
    public void onShareError()
    {

    }

    @Override
    public void onShareCancel()
    {

    }

    /**
     * Starts SDK login; the outcome returns through loginSuccess, loginCancelled or loginFailure.
     * Login posts this call to the UI thread.
     */
    private void sdkLogin()
    {
        Log.i(TAG,"sdkLogin: ");
        MOPlatform mo = MOPlatform.instance();
        mo.login(this);
    }
    /**
     * AsyncRecharge and SendPlayerExtendData write these fields; the posted pay runnable and
     * EnterFacebookShared read them. The role and server ids therefore come from whichever of
     * those two calls ran last.
     */
    private String currOrderId;
    private String currGoodId;
    private String currGoodName;
    private String currServerId;
    private String currZoneName;
    private String currUid;
    private String currRoleId;
    private String currRoleLv;
    private String currRoleName;
    private String currGameVersion;
    private String currPrice;
    private String currDescription;

    /**
     * Maps the game's goodId to a store SKU and starts a purchase. For example, goodId "10654596"
     * gives SKU "com.torvitia.kdjlgp.g300". An unknown id leaves the SKU as the bare prefix
     * "com.torvitia.kdjlgp.". Nothing is bought when no user is logged in.
     */
    private void sdkPay(String orderId,  String goodId,  String goodName,  String serverId,  String zoneName,  String uid,  String roleId,  String roleLv,  String roleName,  String gameVersion,  String price,  String description)
    {
        String moyaGoodName = "";
        StringBuffer productSKU = new StringBuffer("com.torvitia.kdjlgp.");
        switch (goodId){
            case "10654595":
                moyaGoodName = "60 Crystals";
                productSKU.append("g60");
                break;
            case "10654596":
                moyaGoodName = "300 Crystals";
                productSKU.append("g300");
                break;
            case "10654597":
                moyaGoodName = "600 Crystals";
                productSKU.append("g600");
                break;
            case "10654598":
                moyaGoodName = "900 Crystals";
                productSKU.append("g900");
                break;
            case "10654599":
                moyaGoodName = "1800 Crystals";
                productSKU.append("g1800");
                break;
            case "10654600":
                moyaGoodName = "3000 Crystals";
                productSKU.append("g3000");
                break;
            case "10654601":
                moyaGoodName = "6000 Crystals";
                productSKU.append("g6000");
                break;
            case "10654602":
                moyaGoodName = "9880 Crystals";
                // Unlike the g-prefixed entries, this case and the next two append bare digits,
                // for example giving SKU "com.torvitia.kdjlgp.9880".
                productSKU.append("9880");
                break;
            case "10654603":
                moyaGoodName = "19880 Crystals";
                productSKU.append("19880");
                break;
            case "10654604":
                moyaGoodName = "49880 Crystals";
                productSKU.append("49880");
                break;
            case "10654605":
                moyaGoodName = "Ordinary Card";
                productSKU.append("m1");
                break;
            case "10654606":
                moyaGoodName = "VIP Card";
                productSKU.append("m2");
                break;
            case "10654607"://成长基金
                moyaGoodName = "成长基金";
                productSKU.append("cj1");
                break;
            case "10654619"://high成长基金
                moyaGoodName = "VIP成长基金";
                productSKU.append("cj2");
                break;
            case "10654608":
                moyaGoodName = "神秘礼包1";
                productSKU.append("lb1");
                break;
            case "10654609":
                moyaGoodName = "神秘礼包2";
                productSKU.append("lb2");
                break;
            case "10654610":
                moyaGoodName = "神秘礼包3";
                productSKU.append("lb3");
                break;
            case "10654611":
                moyaGoodName = "神秘礼包4";
                productSKU.append("lb4");
                break;
            case "10654612":
                moyaGoodName = "神秘礼包5";
                productSKU.append("lb5");
                break;
            case "10654613":
                moyaGoodName = "神秘礼包6";
                productSKU.append("lb6");
                break;
            case "10654614":
                moyaGoodName = "神秘礼包7";
                productSKU.append("lb7");
                break;
            case "10654615":
                moyaGoodName = "神秘礼包8";
                productSKU.append("lb8");
                break;
            case "10654616":
                moyaGoodName = "神秘礼包9";
                productSKU.append("lb9");
                break;
            case "10654617":
                moyaGoodName = "神秘礼包10";
                productSKU.append("lb10");
                break;
            case "10654618":
                moyaGoodName = "神秘礼包11";
                productSKU.append("lb11");
                break;

            // An unknown id is only logged; execution continues with an empty goodName and the
            // bare prefix as the SKU.
            default:
                Log.v(TAG, "异常计费点");
                break;
        }
        Log.i(TAG, "sdkPay: "+"goodName:"+moyaGoodName);
        MOPlatform mo = MOPlatform.instance();
        // When no user is logged in, the purchase is dropped without any callback, so the game
        // hears nothing back.
        if(mo.logined()){
            Log.i(TAG, "sdkPay: "+"SKU:" + productSKU);
            // requestProducts answers later through requestProductsSuccess, so the lookup below
            // sees the map as it is at this moment.
            if (moProducts==null||moProducts.length==0){
                Log.i(TAG, "sdkPay: " + "request products");
                MOPlatform.instance().requestProducts(this);
            }
            // Only the server id, role name, order id and price are passed on to the SDK with the
            // purchase.
            Map<String, String> extrasParams= new HashMap<String,String>();

            extrasParams.put("server", serverId); // 服务器编号
            extrasParams.put("role", roleName); //角色名字

            extrasParams.put("extra1", orderId); //透传参数（订单号）
            extrasParams.put("extra2", price); //透传参数（价格）
            // The SKU string built above is the key into moProductMap; get returns null if no
            // product with that identifier has been loaded.
            mo.buyProduct(this, moProductMap.get(productSKU.toString()), extrasParams);
        }
    }
    private void sdkLogout()
    {
        Log.i(TAG,"sdkLogout: ");
        MOPlatform mo = MOPlatform.instance();
        if(mo.logined()){
            // Shows the SDK user center only for a logged-in user; otherwise the call does
            // nothing.
            mo.showUserCenter(this);//弹出
        }
    }
    void sendMessageToUnity(String objName, String msg){
        // UnitySendMessage takes the object name, the method name and a message, so objName here
        // is really the method name, called on the fixed object "KKAndroidSdkMgr".
        UnityPlayer.UnitySendMessage("KKAndroidSdkMgr",objName,msg);
    }

    /**
     * Uses the same goodId-to-SKU table as sdkPay but takes an int; for example, 10654600 gives
     * "com.torvitia.kdjlgp.g3000". Returns the product's price string, or null when the SKU is not
     * in the map.
     */
    public String GetProductPrice(int goodIndex)
    {
        String goodName = null;
        String moProductPrice = null;
        StringBuffer productSKU = new StringBuffer("com.torvitia.kdjlgp.");
        switch (goodIndex){
            case 10654595:
                goodName = "60 Crystals";
                productSKU.append("g60");
                break;
            case 10654596:
                goodName = "300 Crystals";
                productSKU.append("g300");
                break;
            case 10654597:
                goodName = "600 Crystals";
                productSKU.append("g600");
                break;
            case 10654598:
                goodName = "900 Crystals";
                productSKU.append("g900");
                break;
            case 10654599:
                goodName = "1800 Crystals";
                productSKU.append("g1800");
                break;
            case 10654600:
                goodName = "3000 Crystals";
                productSKU.append("g3000");
                break;
            case 10654601:
                goodName = "6000 Crystals";
                productSKU.append("g6000");
                break;
            case 10654602:
                goodName = "9880 Crystals";
                productSKU.append("9880");
                break;
            case 10654603:
                goodName = "19880 Crystals";
                productSKU.append("19880");
                break;
            case 10654604:
                goodName = "49880 Crystals";
                productSKU.append("49880");
                break;
            case 10654605:
                goodName = "Ordinary Card";
                productSKU.append("m1");
                break;
            case 10654606:
                goodName = "VIP Card";
                productSKU.append("m2");
                break;
            case 10654607:
                goodName = "成长基金";
                productSKU.append("cj1");
                break;
            case 10654608:
                goodName = "神秘礼包1";
                productSKU.append("lb1");
                break;
            case 10654609:
                goodName = "神秘礼包2";
                productSKU.append("lb2");
                break;
            case 10654610:
                goodName = "神秘礼包3";
                productSKU.append("lb3");
                break;
            case 10654611:
                goodName = "神秘礼包4";
                productSKU.append("lb4");
                break;
            case 10654612:
                goodName = "神秘礼包5";
                productSKU.append("lb5");
                break;
            case 10654613:
                goodName = "神秘礼包6";
                productSKU.append("lb6");
                break;
            case 10654614:
                goodName = "神秘礼包7";
                productSKU.append("lb7");
                break;
            case 10654615:
                goodName = "神秘礼包8";
                productSKU.append("lb8");
                break;
            case 10654616:
                goodName = "神秘礼包9";
                productSKU.append("lb9");
                break;
            case 10654617:
                goodName = "神秘礼包10";
                productSKU.append("lb10");
                break;
            case 10654618:
                goodName = "神秘礼包11";
                productSKU.append("lb11");
                break;
            case 10654619://high成长基金
                goodName = "VIP成长基金";
                productSKU.append("cj2");
                break;
            default:
                Log.v(TAG, "异常计费点");
                break;
        }
        // The fetch is asynchronous, so this call still returns null until products arrive; a
        // later call can then find the price.
        if (moProducts==null||moProducts.length==0) {
            MOPlatform.instance().requestProducts(this);
        }
        try{
            // A missing product makes getPrice throw a NullPointerException, which the catch logs,
            // leaving moProductPrice null.
            MOProduct moProduct= moProductMap.get(productSKU.toString());
            moProductPrice = moProduct.getPrice();
        }catch (Exception e)
        {
            Log.e(TAG, "GetProductPrice: ",e);
        }
        Log.i(TAG, "GetProductPrice: "+goodName+" price:"+moProductPrice);
        return moProductPrice;
    }

    /**
     * Opens the SDK FAQ screen on the calling thread, with no login check and nothing posted to
     * the UI thread.
     */
    public void EnterCustomerService()
    {
        MOPlatform mo = MOPlatform.instance();
        mo.showFAQs(this);
    };

    /**
     * Requires a logged-in user; the role and server ids come from the last AsyncRecharge or
     * SendPlayerExtendData call and are null if neither has run. The locale is read from the
     * string resource "mosdk_locale", whereas SendPlayerExtendData asks the SDK for it.
     */
    public void EnterFacebookShared()
    {
        MOPlatform mo = MOPlatform.instance();
        if(mo.logined()){
            MOUser moUser = mo.getUser();
            MOShare moShare = mo.getShare(MOShareType.Facebook);
            String locale = MOUtil.getLocalizedString(this, "mosdk_locale");
            MOGameUser moGameUser = new MOGameUser(currRoleId, currServerId, locale);
            moShare.showSnsView(this, moUser, moGameUser, null);
        }
    }

    /**
     * Logs and posts an empty runnable to the UI thread; no SDK call happens here.
     */
    public void Init(String gameVersion){
        Log.i(TAG, "sdkinit");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The credentials are not passed on; SDK login runs on the UI thread and reports back through
     * the login callbacks.
     */
    public void Login(String userName, String pwd){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });
    }
    /**
     * SwitchAccount and QuickLogin have empty bodies.
     */
    public void SwitchAccount(){

    }

    public void QuickLogin(){

    }
    /**
     * No code here assigns userName or gameKey, so their getters return null; mImei caches the
     * device id once GetImei obtains it.
     */
    private String userID;
    private String userName;
    private String gameKey;
    private String mImei;
    private String token;

    /**
     * GetUid and GetSdkUid both return the SDK user id stored by loginSuccess.
     */
    public String GetUid(){
        return userID;
    }

    public String GetThirdPartyUid(){
        return "";
    }

    public String GetSdkUid(){
        return userID;
    }

    public String GetToken(){
        return token;
    }

    //渠道号
    public String GetChannelId(){
        // Fixed channel id, the same value as "id" in GetPlatformData.
        return "10001";
    }
    public String GetUserName(){
        return userName;
    }
    public String GetGameKey(){
        return gameKey;
    }
    /**
     * The account, user-center, BBS and purchase-notice hooks from here through OnPurchaseSucc
     * have empty bodies.
     */
    public void BindAccount( String userName,String pwd){

    }
    public void RegAccount( String userName,String pwd){

    }
    public void ModifyPassword( String newPwd){

    }
    public void OpenUrl( String url){
        // Uri.parse does not validate the string; startActivity throws ActivityNotFoundException
        // if no app can view the URI.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    public void setLoginInfo(String account, String ext){

    }
    public void EnterUserCenter(){

    }
    public void EnterBBS(String ext){

    }
    public void EnterPlatformCenter(){

    }

    public void OnPurchaseSucc(String goodJson){

    }

    /**
     * GetCoverLoadingType and GetSplashType both return 0.
     */
    public int GetCoverLoadingType(){
        return 0;
    }

    public int GetSplashType() {
        return 0;
    }

    /**
     * Returns an asset base name as a plain string; GetGetCoverFileName below does the same for
     * the login background.
     */
    public String GetLoadingFileName(){
        return  "moya_nixi_loading_bg";
    }

    public String GetGetCoverFileName(){
        return  "moya_nixi_login_bg";
    }

    /**
     * Reads a whole asset into memory in 2048-byte chunks and returns its bytes; it returns null
     * when opening or reading throws IOException, for example for a missing file.
     */
    public byte[] GetInnerAssetFile(String fileName){
        AssetManager mAssetManager;
        mAssetManager = getApplication().getAssets();

        InputStream iStream = null;

        try {
            iStream = mAssetManager.open(fileName);
            if (iStream != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] ch = new byte[2048];
                int len = 0;
                while ((len = iStream.read(ch)) != -1) {
                    baos.write(ch, 0, len);
                }
                iStream.close();
                baos.close();
                return baos.toByteArray();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    public String GetPlatformData(){
        // Newline-separated key=value settings; the last entry has no trailing newline.
        return "name=moya\n" +
        "id=10001\n" +
        "3rdUserSystem=true\n" +
        "notExistLogoutChannel=6001,6002,6005,6006\n" +
        "showCustomServer=false\n"+
        "setAccessToken=false\n"+
        "submitDataWhenLogout=false\n"+
        "CheckServerSwitchOnLaunch=true\n" +
        "domain=http://game-server.example";
    }

    /**
     * Always reports false.
     */
    public boolean SdkIsLikeIphoneX(){
        return false;
    }


    /**
     * CreateRole, RoleLevelUp and AccessToken have empty bodies.
     */
    public void CreateRole(String jsonData){
    }

    public void RoleLevelUp(String jsonData){

    }

    public void AccessToken(String accToken){

    }

    @SuppressLint("NewApi")
    public String GetImei(){
        TelephonyManager phoneMgr;
        // The first non-empty id is cached; until then, each call checks the permission again and
        // returns null while it is not granted.
        if(mImei == null || mImei.isEmpty()){
            phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // android.Manifest is fully qualified because this package's own Manifest class would
            // otherwise hide it.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            mImei = phoneMgr.getDeviceId();
        }
        return  mImei;
    }

    public String GetMacAddress(){
        // Each step tolerates null, so the result is never null: it is "" when there is no Wi-Fi
        // service, no connection info or no address.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = null;
        if (info != null)
            mac = info.getMacAddress();
        mac = mac == null ? "" : mac;
        Log.i(TAG, "Mac:"+mac);

        return mac;
    }

    public String GetOsVersion(){
        // The user-visible Android release string.
        return android.os.Build.VERSION.RELEASE;
    }


    public void AsyncRecharge(String jsonData){//调用支付
        try {
            // Keys are read in order and getString throws on the first missing one, so every later
            // field keeps its previous value. The purchase below still runs; for example, if
            // "extraData" is missing, currDescription keeps its earlier value.
            JSONObject dataJson = new JSONObject(jsonData);
            currOrderId = dataJson.getString("orderId");// 订单号ID
            currGoodId = dataJson.getString("goodId"); //商品ID
            currGoodName = dataJson.getString("goodName");//商品名
            currServerId = dataJson.getString("serverId");//当前的服务器Id
            currZoneName = dataJson.getString("serverName");//当前的服务器名
            currUid = dataJson.getString("userId");//用户ID
            currRoleId = dataJson.getString("roleId");//用户角色ID
            currRoleLv = dataJson.getString("roleLv");//用户角色等级
            currRoleName= dataJson.getString("roleName");//用户角色名
            currGameVersion = dataJson.getString("gameVer");//当前游戏版本号
            currPrice = dataJson.getString("price");//价格
            currDescription = dataJson.getString("extraData");//扩展字段
        } catch (JSONException e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the curr* fields when it runs on the UI thread, not when it
                // is posted.
                sdkPay(currOrderId, currGoodId,
                        currGoodName, currServerId,
                        currZoneName, currUid,
                        currRoleId, currRoleLv,
                        currRoleName, currGameVersion,
                        currPrice, currDescription);
            }
        });

    }

    public void SendPlayerExtendData(String jsonData){
        Log.i(TAG,"SendPlayerExtendData: "+jsonData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing happens on the UI thread; a missing key ends the parse before the
                    // role fields after it are set and before the float window is shown.
                    JSONObject dataJson = new JSONObject(jsonData);
                    currRoleId = dataJson.getString("roleId");//用户角色ID
                    currRoleLv = dataJson.getString("roleLv");//用户角色等级
                    currRoleName= dataJson.getString("roleName");//用户角色名
                    currServerId = dataJson.getString("serverId");//当前的服务器Id
                    currZoneName = dataJson.getString("serverName");//当前的服务器名
                    MOPlatform mo = MOPlatform.instance();
                    String locale = mo.getLocale();
                    // Builds the game user from the role and server just parsed and the SDK's own
                    // locale, then shows the SDK float window for them.
                    MOGameUser moGameUser = new MOGameUser(currRoleId, currServerId, locale);
                    mo.showFloatWindow(MainActivity.this, true, true, moGameUser);//弹出
                    Log.i(TAG, "run: moshowFloatWindow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void SdkSubmitEvent(String jsonData){// * eventName eventParam
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //解析string
                String eventName="";
                String eventParam="";
                try {
                    JSONObject dataJson = new JSONObject(jsonData);
                    eventName= dataJson.getString("eventName");
                    eventParam= dataJson.getString("eventParam");
                    Log.i("统计","eventName= "+eventName+"; eventParam= "+eventParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //switch eventName
                switch (eventName){
                    case "EventPassLevel"://玩家完成关卡
                        Log.i("统计","EventPassLevel玩家完成关卡");
                        break;
                    case "EventCompleteTutorial"://玩家完成新手引导
                        Log.i("统计","EventCompleteTutorial玩家完成新手引导");
                        break;
                    case "EventBrowseMall"://玩家浏览商店
                        Log.i("统计","EventBrowseMall玩家浏览商店");
                        break;
                    case "EventGetAchivement"://玩家解锁成就
                        Log.i("统计","EventGetAchivement玩家解锁成就");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void ExitSDK(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the activity's back handling on the UI thread, just as a press of the back
                // key would.
                onBackPressed();
            }
        });
    }
    public void Logout(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posts sdkLogout to the UI thread; logout results, if any, arrive through
                // logoutSuccess or logoutFailure.
                sdkLogout();
            }
        });
    }
}
