package com.caltanix.mosdk.run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for an app under Robolectric: launches its launcher activity, opens the
 * app's own activities that it starts (pausing the one below and resuming it when the new one
 * finishes), and runs the main thread. With echo on it prints each dialog that opens, with its
 * texts, and each intent that leaves the app.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Dialog> seen = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final boolean echo;

    public Host(boolean echo) {
        this.echo = echo;
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the activity the intent names in this app. */
    public Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            say("opens " + type.getSimpleName() + " " + intent.getExtras());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Intents for other apps (a browser's link), in order. */
    public List<Intent> outside() {
        return outside;
    }

    /** Runs the main thread's due work and lets Android answer what the activities asked. */
    public void step(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                    open(next);
                } else {
                    outside.add(next);
                    say("starts " + next);
                }
            }
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (top.get().isFinishing() && stack.size() > 1) {
            say("closes " + top.get().getClass().getSimpleName());
            top.pause().stop().destroy();
            stack.remove(stack.size() - 1);
            stack.get(stack.size() - 1).resume();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!seen.contains(dialog)) {
                seen.add(dialog);
                say("shows " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
            }
        }
    }

    /** Steps until the condition holds; false when it did not within the time. */
    public boolean waitFor(BooleanSupplier condition, Duration limit) {
        long end = System.currentTimeMillis() + limit.toMillis();
        step(Duration.ZERO);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            step(Duration.ofMillis(50));
        }
        return true;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private void say(String line) {
        if (echo) {
            System.out.println("[host] " + line);
        }
    }
}
