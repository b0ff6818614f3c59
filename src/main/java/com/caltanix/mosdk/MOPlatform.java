package com.caltanix.mosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.Billing;
import com.caltanix.mosdk.caltanix.ui.LoginForm;
import com.caltanix.mosdk.caltanix.ui.UserCenterForm;
import com.caltanix.mosdk.facebook.Share;
import com.caltanix.mosdk.sc.MOClient;
import com.caltanix.mosdk.ui.MOActivity;
import com.caltanix.mosdk.ui.MOForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point for the game: listeners, the logged-in user, the synced settings, the SDK
 * screens (each opened in MOActivity by its case), products and purchase, share, and the events
 * and slots the SDK's parts talk through.
 */
public class MOPlatform implements MOConstants, MOActivity.StateListener {
    private static MOPlatform instance;

    /** The settings synced at start; set by MOPlatformALC. */
    public MOClient syncedClient;

    private Application application;
    private MOPlatformALC alc;
    private final List<MOPlugin> plugins = new ArrayList<>();
    private final List<MOEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, MOSlotListener> slots = new HashMap<>();
    private final Map<String, Object[]> pendingForms = new HashMap<>();
    private final MOTransfer transfer = new MOTransfer();
    private final Share share = new Share();
    private final Map<String, MOAuth> auths = new HashMap<>();

    private MOInitListener initListener;
    private MOLoginListener loginListener;
    private MOLogoutListener logoutListener;
    private MOTradeListener tradeListener;
    private MOShareListener shareListener;
    private MOUser user;
    private boolean floatWindowDisabled;

    public static MOPlatform instance() {
        if (instance == null) {
            instance = new MOPlatform();
        }
        return instance;
    }

    /**
     * Called by the Application before any activity: keeps it, registers the start-up watcher
     * (MOPlatformALC) and starts the plug-ins. An SDK of an earlier Application is taken down.
     */
    static void attach(Application app) {
        if (instance != null && instance.application != null) {
            instance.alc.destroy(instance);
            MOActivity.removeListener(instance);
        }
        MOPlatform platform = new MOPlatform();
        instance = platform;
        platform.application = app;
        platform.alc = new MOPlatformALC();
        platform.alc.init(platform);
        MOActivity.addListener(platform);
        platform.auths.put("auth.facebook", new MOAuth("facebook"));
        platform.auths.put("auth.google", new MOAuth("google"));
        MOPlugin floatWindow = new com.caltanix.mosdk.floatwindow.Plugin();
        floatWindow.pluginInit(app);
        platform.plugins.add(floatWindow);
    }

    public Application getApplication() {
        return application;
    }

    /** The class name of the app's launcher activity. */
    public String getMainActivityName() {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        return launch == null ? null : launch.getComponent().getClassName();
    }

    public MOTransfer getTransfer() {
        return transfer;
    }

    // region :: listeners ::

    public void setInitListener(MOInitListener listener) {
        initListener = listener;
    }

    public MOInitListener getInitListener() {
        return initListener;
    }

    public void setLoginListener(MOLoginListener listener) {
        loginListener = listener;
    }

    public MOLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLogoutListener(MOLogoutListener listener) {
        logoutListener = listener;
    }

    public void setTradeListener(MOTradeListener listener) {
        tradeListener = listener;
    }

    public void setShareListener(MOShareListener listener) {
        shareListener = listener;
    }

    public MOShareListener getShareListener() {
        return shareListener;
    }

    // endregion

    // region :: start-up ::

    /** Takes the synced settings; false, with the reason in the progress, when they are unusable. */
    public boolean init(MOClient client, MOProgress progress) {
        if (client.getValue("mosdk_app_name") == null) {
            progress.setDesc("Invalid settings!");
            return false;
        }
        return true;
    }

    public void initSuccess() {
        MOLog.info("initSuccess");
        if (initListener != null) {
            initListener.initSuccess(this);
        }
    }

    public void initFailure(String reason) {
        MOLog.info("initFailure: " + reason);
        if (initListener != null) {
            initListener.initFailure(new MOError(reason));
        }
    }

    /** A synced setting, or null when there is none (or nothing was synced). */
    public String getValue(String key) {
        return syncedClient == null ? null : syncedClient.getValue(key);
    }

    public String getLocale() {
        return MOUtil.getLocalizedString(application, "mosdk_locale");
    }

    // endregion

    // region :: game activity state ::

    /** The game is in front again, so any SDK screen it opened is closed: the float menu may open. */
    public void active(Activity activity) {
        floatWindowDisabled = false;
        for (MOPlugin plugin : plugins) {
            plugin.pluginActived(activity);
        }
    }

    public void inactive(Activity activity) {
        for (MOPlugin plugin : plugins) {
            plugin.pluginInactived(activity);
        }
    }

    /** True when a plug-in handled the result. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (MOPlugin plugin : plugins) {
            handled |= plugin.pluginActivityResult(activity, requestCode, resultCode, data);
        }
        return handled;
    }

    /** The SDK asks for no permission, so it handles no permission result. */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    // endregion

    // region :: account ::

    /** Opens the login form, its account field filled with the account last logged in here. */
    public void login(Activity activity) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("arg.user.name", activity.getSharedPreferences("mosdk", 0).getString("user.name", null));
        showForm(activity, LoginForm.class, args);
    }

    public boolean logined() {
        return user != null;
    }

    public MOUser getUser() {
        return user;
    }

    public void setUser(MOUser user) {
        this.user = user;
    }

    /** Ends the session and tells the logout listener. */
    public void logout() {
        MOUser old = user;
        user = null;
        if (logoutListener != null) {
            logoutListener.logoutSuccess(old == null ? null : old.getID());
        }
    }

    public void showUserCenter(Activity activity) {
        showForm(activity, UserCenterForm.class, new HashMap<String, Object>());
    }

    public MOAuth getAuth(String name) {
        return auths.get(name);
    }

    public boolean isMOInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.caltanix.mo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // endregion

    // region :: screens ::

    public void showFAQs(Activity activity) {
        Intent intent = new Intent(activity, MOWebLoaderActivity.class);
        intent.putExtra("urlforload", getValue("mosdk_faq_url"));
        activity.startActivity(intent);
    }

    public void showAnnouncement(Activity activity) {
        new DLAnnouncementDialog(activity).show();
    }

    /** Opens MOActivity, which shows the form built from these arguments. */
    public void showForm(Activity activity, Class<? extends MOForm> form, HashMap<String, Object> args) {
        String aCase = "case.form." + form.getName();
        pendingForms.put(aCase, new Object[]{form, args});
        MOActivity.start(activity, aCase);
    }

    public void showFloatWindow(Activity activity, boolean titleBarVisible, boolean statusBarVisible, MOGameUser gameUser) {
        fire(new MOEvent("event.platform.floatwindow.showfloatwindow")
                .put("arg_floatwindow_activity", activity)
                .put("arg_floatwindow_titleBarVisible", titleBarVisible)
                .put("arg_floatwindow_statusBarVisible", statusBarVisible)
                .put("arg_floatwindow_gameuser", gameUser));
    }

    /** While an SDK screen opened from the float menu is up, the menu does not open. */
    public void disableFloatWindowToShow(Activity activity) {
        floatWindowDisabled = true;
    }

    public void enableFloatWindowToShow(Activity activity) {
        floatWindowDisabled = false;
    }

    public boolean floatWindowExpanded(Context context) {
        return floatWindowDisabled;
    }

    // endregion

    // region :: products and purchase ::

    /** This app's catalogue from the platform server, handed to the trade listener. */
    public void requestProducts(Activity activity) {
        MOBaseHttp http = new MOBaseHttp() {
            @Override
            protected void onParseJson(int ret, Object data) throws JSONException {
                JSONArray list = (JSONArray) data;
                MOProduct[] products = new MOProduct[list.length()];
                for (int i = 0; i < products.length; i++) {
                    JSONObject product = list.getJSONObject(i);
                    products[i] = new MOProduct(product.getString("identifier"), product.getString("price"));
                }
                tradeListener.requestProductsSuccess(products);
            }
        };
        http.init(null, PLATFORM_HOST, PLATFORM_PORT, "/platform/sdk/products");
        http.setEventListener(new MOBaseHttpInterface() {
            @Override
            public void onRequestFinish(int ret, Object obj) {
            }

            @Override
            public void onRequestError(MOError error) {
                tradeListener.requestProductsFailure(error);
            }
        });
        http.request(Collections.singletonMap("package", activity.getPackageName()));
    }

    /**
     * Buys the product through the store's billing; the order carries the extras, the product's
     * identifier and the store's order id, and is consumed once paid.
     */
    public void buyProduct(Activity activity, MOProduct product, Map<String, String> extras) {
        if (product == null) {
            tradeListener.buyProductFailure(new MOError("Invalid product"));
            return;
        }
        final Map<String, Object> order = new HashMap<String, Object>(extras);
        order.put("identifier", product.getIdentifier());
        Billing.purchase(activity, product.getIdentifier(), new Billing.Listener() {
            @Override
            public void purchased(String sku, String orderId) {
                order.put("orderId", orderId);
                tradeListener.buyProductSuccess(order);
                if (Billing.consume(orderId)) {
                    tradeListener.consumeSuccess(order);
                } else {
                    tradeListener.consumeFailure(new MOError("Consume failed: " + orderId));
                }
            }

            @Override
            public void failed(String sku, String reason) {
                tradeListener.buyProductFailure(new MOError(reason));
            }
        });
    }

    // endregion

    public MOShare getShare(MOShareType type) {
        return share;
    }

    // region :: events and slots ::

    public void addListener(MOEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeListener(MOEventListener listener) {
        eventListeners.remove(listener);
    }

    private void fire(MOEvent event) {
        for (MOEventListener listener : eventListeners) {
            listener.eventTriggered(event);
        }
    }

    public void slotRegister(String id, MOSlotListener listener) {
        slots.put(id, listener);
    }

    public void slotUnregister(String id) {
        slots.remove(id);
    }

    /** Delivers the message to the slot's listener on the main thread. */
    public void slotMessage(final String id, final Map<String, Object> args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MOSlotListener listener = slots.get(id);
                if (listener != null) {
                    listener.slotHandled(id, args);
                }
            }
        });
    }

    // endregion

    // region :: MOActivity.StateListener ::

    @SuppressWarnings("unchecked")
    @Override
    public boolean onCreate(MOActivity aActivity, Bundle aSavedInstanceState) {
        Object[] form = pendingForms.remove(aActivity.getIntent().getStringExtra("case"));
        if (form == null) {
            return false;
        }
        aActivity.state((Class<? extends MOForm>) form[0], (Map<String, Object>) form[1]);
        return true;
    }

    @Override
    public void onDestroy(MOActivity aActivity) {
    }

    @Override
    public void onPause(MOActivity aActivity) {
    }

    @Override
    public void onResume(MOActivity aActivity) {
    }

    @Override
    public void onConfigurationChanged(MOActivity aActivity, Configuration aConfig) {
    }

    @Override
    public boolean onActivityResult(MOActivity aActivity, int aRequestCode, int aResultCode, Intent aData) {
        return false;
    }

    @Override
    public boolean onNewIntent(MOActivity aActivity, Intent aIntent) {
        return false;
    }

    // endregion
}
