/*
 * Hosts the SDK's forms and forwards each lifecycle event to every registered StateListener. The
 * listener list is static, so listeners registered once serve every instance. For onCreate,
 * onActivityResult and onNewIntent, the first listener that returns true ends the loop. Forms are
 * built by reflection, and the form in front is current, while pushed forms wait in history. The
 * loading dialog is shared by the whole process.
 */
package com.caltanix.mosdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.caltanix.mosdk.MOLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity that shows the SDK's forms. It is started with a case; the first StateListener that
 * handles the case in onCreate shows its form. Forms opened with state(form, true) keep the one
 * below them for back().
 */
public class MOActivity extends Activity {

    public interface StateListener {
        boolean onCreate(MOActivity activity, Bundle savedInstanceState);

        void onDestroy(MOActivity activity);

        void onPause(MOActivity activity);

        void onResume(MOActivity activity);

        void onConfigurationChanged(MOActivity activity, Configuration config);

        boolean onActivityResult(MOActivity activity, int requestCode, int resultCode, Intent data);

        boolean onNewIntent(MOActivity activity, Intent intent);
    }

    /**
     * Copy-on-write, so a listener can add or remove listeners while callbacks are iterating over
     * the list.
     */
    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * At most one loading dialog for the whole process, because showLoading hides the old one
     * before making a new one.
     */
    private static ProgressDialog loading;

    private final Deque<MOForm> history = new ArrayDeque<>();
    private MOForm current;

    public static void addListener(StateListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static void start(Activity activity, String aCase) {
        Intent intent = new Intent(activity, MOActivity.class);
        // Only the listeners read "case"; this class just logs it when no listener takes it.
        intent.putExtra("case", aCase);
        activity.startActivity(intent);
    }

    public static void showLoading(Activity activity, String text) {
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(text);
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showLoading(String text) {
        showLoading(this, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration order matters: the first listener that returns true shows its form, and the
        // later ones are not asked.
        for (StateListener listener : listeners) {
            if (listener.onCreate(this, savedInstanceState)) {
                return;
            }
        }
        MOLog.info("MOActivity: no one handles " + getIntent().getStringExtra("case"));
        // When no listener takes the case, the activity closes at once.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Listeners are told before closeForms runs, so they still find the forms open.
        for (StateListener listener : listeners) {
            listener.onDestroy(this);
        }
        closeForms();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (StateListener listener : listeners) {
            listener.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (StateListener listener : listeners) {
            listener.onResume(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        for (StateListener listener : listeners) {
            listener.onConfigurationChanged(this, config);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first listener that returns true takes the result; only if none does is it passed to
        // super.
        for (StateListener listener : listeners) {
            if (listener.onActivityResult(this, requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (StateListener listener : listeners) {
            if (listener.onNewIntent(this, intent)) {
                return;
            }
        }
    }

    /** Shows the form built by its (MOActivity, HashMap) constructor in place of the current one. */
    public void state(Class<? extends MOForm> form, Map<String, Object> args) {
        // The args are copied into a HashMap because the form constructor takes one; push is
        // false, so the current form is dismissed and nothing is kept for back().
        show(form, new HashMap<>(args), false);
    }

    /** Shows the form; with push, the current one is kept for back(). */
    public void state(Class<? extends MOForm> form, boolean push) {
        show(form, new HashMap<String, Object>(), push);
    }

    private void show(Class<? extends MOForm> form, HashMap<String, Object> args, boolean push) {
        if (current != null) {
            if (push) {
                // hide keeps the dialog so back() can show it again; dismiss ends it.
                current.hide();
                history.push(current);
            } else {
                current.dismiss();
            }
        }
        try {
            // The form class needs a public (MOActivity, HashMap) constructor; without one,
            // NoSuchMethodException is rethrown as IllegalStateException.
            current = form.getConstructor(MOActivity.class, HashMap.class).newInstance(this, args);
        } catch (InvocationTargetException e) {
            // A RuntimeException thrown by the form's own constructor is rethrown as it is, so the
            // caller sees the real cause.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MOLog.info("MOActivity shows " + form.getSimpleName());
        current.show();
    }

    public boolean canBack() {
        return !history.isEmpty();
    }

    public void back() {
        // Does nothing when history is empty, for example when the current form replaced the one
        // before it.
        if (canBack()) {
            current.dismiss();
            current = history.pop();
            current.show();
        }
    }

    /** Closes every form and the activity. */
    public void dismiss() {
        closeForms();
        finish();
    }

    private void closeForms() {
        // Dismisses the kept forms from the top of the stack down, then the current form, which
        // leaves current null.
        for (MOForm form : history) {
            form.dismiss();
        }
        history.clear();
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
