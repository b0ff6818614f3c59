/*
 * Shows a draggable float button and a horizontal menu with one row per item type, taken from a
 * comma-separated list in MOPlatform. Touches on the button (floatBtnAction) and on the rest of
 * the layout (onTouchEvent) follow the same steps: down records the grab offset, move drags the
 * layout while the menu is closed, and up either snaps to the nearer side edge and clamps
 * vertically after a drag or toggles the menu after a tap. The side chosen on release sets
 * menuOrientation, which expandMenu uses to open the menu away from the edge and hideMenu uses to
 * return to it. Item clicks report their index and type to the FloatWindowListener and close the
 * menu. Only the Activity constructor fills in the bar and screen sizes that dragging and clamping
 * use; the Context constructor leaves them at 0.
 */
package com.caltanix.mosdk.floatwindow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.mosdk.MOLog;
import com.caltanix.mosdk.MOPlatform;
import com.caltanix.mosdk.R;
import com.caltanix.mosdk.floatwindow.FloatWindowListener;
import com.caltanix.mosdk.floatwindow.animation.FloatWindowMenuAnimation;

public class FloatLayout extends FrameLayout {

    /**
     * Platform config key whose value lists item types such as "uc,cs,a". That order sets both the
     * row order and the index passed to the listener.
     */
    public static String mosdk_fw_types = "mosdk_fw_types";

    /**
     * Config keys holding each item type's row title, read by getItemTitle.
     */
    public static String mosdk_fw_uc_btn_title =  "mosdk_fw_uc_btn_title";
    public static String mosdk_fw_cs_btn_title =  "mosdk_fw_cs_btn_title";
    public static String mosdk_fw_f_btn_title =  "mosdk_fw_f_btn_title";
    public static String mosdk_fw_a_btn_title =  "mosdk_fw_a_btn_title";
    public static String mosdk_fw_ca_btn_title =  "mosdk_fw_ca_btn_title";
    public static String mosdk_fw_sv_btn_title =  "mosdk_fw_sv_btn_title";

    private final ImageView mFloatView;
    private LinearLayout menu;
    /**
     * Stays true from expandMenu until hideMenu. While it is set, move events are swallowed so the
     * layout can't be dragged, and the delayed dimming is skipped.
     */
    private boolean isMenuExpanded;
    /**
     * A single move event is enough to set this, so the next up is treated as a drag release
     * rather than a tap. Every up resets it.
     */
    private boolean isMoving;
    /**
     * X of the layout when snapped to the right edge, saved on drag release. hideMenu returns here
     * after expandMenu shifted the layout left.
     */
    private int rightX;
    private int screenHeight;
    private int screenWidth;
    private int statusBarHeight;
    private int titleBarHeight;
    /**
     * Left after a drag ends in the right half of the screen, so the menu opens leftward;
     * otherwise Right, which is also the initial value.
     */
    private FloatWindowMenuAnimation.floatMenuOrientation menuOrientation;
    /**
     * Touch point inside the view at down. It is subtracted from raw screen coordinates so the
     * finger keeps the same grab offset while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private Context mContext;

    private int floatWindowOriginHeight;

    /**
     * Chains to the inflating constructor, then measures the bars and the screen. The title bar
     * height is the content view's top minus the status bar height, so a top of 210 with a 63 px
     * status bar gives 147.
     */
    public FloatLayout(Activity activity, boolean titleBarVisible, boolean statusBarVisible) {
        this(activity,null);
        this.mContext = activity;
        if (!statusBarVisible) {
            statusBarHeight = 0;
        } else {
            // Stays -1 when the visible status bar's dimen can't be found, and that -1 then enters
            // every vertical offset below.
            statusBarHeight = -1;
        }
        if (statusBarVisible) {
//获取status_bar_height资源的ID
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
//根据资源ID获取响应的尺寸值
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        }

        if (!titleBarVisible) {
            titleBarHeight = 0;
        } else {
            int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            // statusBarHeight是上面所求的状态栏的高度
            titleBarHeight = contentTop - statusBarHeight;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();

        // From KitKat on, the real size including system bar areas is used; older versions get the
        // size available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }

        screenHeight= displaySize.y;
        screenWidth = displaySize.x;

        // Before the first layout pass these sizes are 0. They are read again on each drag
        // release.
        floatWindowOriginHeight = this.getHeight();
        floatWindowOriginWidth = this.getWidth();
    }

    private int floatWindowOriginWidth;
    private  FloatWindowListener floatWindowListener;

    @SuppressLint("ClickableViewAccessibility")
    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.mosdk_float_window_layout, this);
        mFloatView = findViewById(R.id.id_mosdk_floatwindow_btn);

        mFloatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return floatBtnAction(view, motionEvent);
            }
        });
        menu = findViewById(R.id.id_mosdk_floatwindow_menu);
        menuOrientation = FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationRiht;
        isMenuExpanded = false;
        isMoving = false;

        MOPlatform platform = MOPlatform.instance();
        String types =platform.getValue(mosdk_fw_types);
        // Without types the menu and typesArray stay empty.
        if (types == null || types.length() == 0) {
            MOLog.error("mosdk: mosdk_fw_types 设置错误");
            return;
        }

         // The split does no trimming, so "uc, cs" yields " cs". That matches no case and gets
         // image resource 0 and an empty title.
         typesArray = types.split(",");

        for (int i = 0; i < typesArray.length; i++) {
            // The row layout and its view ids are resolved by name at run time against the host
            // package, once per row.
            int layoutId = mContext.getResources().getIdentifier("mosdk_float_window_item_layout", "layout", mContext.getPackageName());
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(layoutId,null);
             int imId = mContext.getResources().getIdentifier("id_mosdk_floatwindow_item_image", "id", mContext.getPackageName());
             int tvId = mContext.getResources().getIdentifier("id_mosdk_floatwindow_item_tittle", "id", mContext.getPackageName());

            String type = typesArray[i];
            int image = 0;
            switch (type) {
                case "uc":
                    image = R.drawable.mosdk_fw_user_center;
                    break;
                case "cs":
                    image = R.drawable.mosdk_fw_kefu_image;
                    break;
                case "f":
                    image = R.drawable.mosdk_fw_facebook_image;
                    break;
                case "a":
                    image = R.drawable.mosdk_fw_gonggao_iamge;
                    break;
                case "ca":
                    image = R.drawable.mosdk_fw_huodong_image;
                    break;
                case "sv":
                    image = R.drawable.mosdk_fw_chuzhi_image;
                    break;
                default:
                    break;
            }

            ImageView imageView = (ImageView) layout.findViewById(imId);
            imageView.setImageResource(image);

            TextView textView = layout.findViewById(tvId);
            textView.setText(getItemTitle(type));


            // Final copy of the loop index so the click listener can capture it; it is the row's
            // position in both typesArray and the menu.
            final  int index = i;

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("floatwindow", "点击了第 " + index + " 个按钮");
                    // Order on click: the listener hears of the choice first, then selectItem
                    // runs, then the menu closes if it is open.
                    if (floatWindowListener != null) {

                        floatWindowListener.didSelectItem(index, type);
                    }
                    selectItem(index);

                    if (isMenuExpanded) {
                        hideMenu();
                    }
                }
            });
            menu.addView(layout);
        }
        // Raised after the rows are added so the button draws above the menu in this FrameLayout.
        mFloatView.bringToFront();
    }


    public void setFloatWindowListener(FloatWindowListener floatWindowListener) {
        this.floatWindowListener = floatWindowListener;
    }

    private  long startTime;
    private  long endTime ;
    private boolean isclick;

    /**
     * Touch handler for the button itself. Move events return false, so the button's own
     * onTouchEvent also receives them; all other events are consumed.
     */
    private boolean floatBtnAction(View view, MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startTime = System.currentTimeMillis();
                mTouchStartX =  ev.getX();
                mTouchStartY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                endTime = System.currentTimeMillis();
                if (isMoving) {
                    isclick = false;
                    float currentX = (int) ev.getRawX();
                    // A release past the middle picks Left and snaps to rightX. For example, rawX
                    // 800 on a 1080 px screen (middle 540) gives x = 1080 minus the layout width.
                    menuOrientation = (currentX > screenWidth / 2) ? FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationLeft : FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationRiht;
                    floatWindowOriginHeight = this.getHeight();
                    MOLog.info("mosdk: floatWindowOriginHeight = getHeight() = " + floatWindowOriginHeight);
                    rightX = screenWidth - this.getWidth();

                    if (((int) currentX) < (screenWidth / 2)) {
                        currentX = 0;
                    } else {
                        currentX = rightX;
                    }
                    // Raw release Y minus the grab offset and both bar heights, clamped to the
                    // range from 0 to screen height minus bars minus layout height. With a 1920 px
                    // screen, bars of 63 and 0 and a 150 px layout, the maximum is 1707.
                    float currentY = rawY - mTouchStartY - this.statusBarHeight - titleBarHeight ;

                    if (currentY < 0) {
                        currentY = 0;
                    } else if (currentY > screenHeight - statusBarHeight - titleBarHeight - floatWindowOriginHeight){
                        currentY = screenHeight - statusBarHeight - titleBarHeight -  floatWindowOriginHeight;
                    }
                    setX((int) currentX);
                    setY((int) currentY);

                } else {
                    // No move came between down and up, so the touch counts as a tap and toggles
                    // the menu.
                    isclick = true;
                    if (isMenuExpanded) {
                        hideMenu();
                    } else {
                        expandMenu();
                    }
                }
                isMoving = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Dragging is disabled while the menu is open, but the event is still consumed.
                if (isMenuExpanded) {
                    return true;
                }
                int currentX = (int) (rawX - mTouchStartX);
                // Follows the finger by placing the layout at the raw point minus the grab offset,
                // with Y also moved up by the bar heights to match the parent's coordinates.
                int currentY = (int) (rawY - mTouchStartY -this.statusBarHeight - titleBarHeight );
                setX(currentX);
                setY(currentY);
                isMoving = true;
                return false;

            }

            default:
                break;
        }
        return true;
    }



    /**
     * Handles the same steps as floatBtnAction for touches on the layout outside the button. On
     * release it reads the width from the default display at that moment instead of the cached
     * screenWidth, and it also refreshes floatWindowOriginWidth.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startTime = System.currentTimeMillis();
                mTouchStartX =  ev.getX();
                mTouchStartY = ev.getY();

            }
            break;
            case MotionEvent.ACTION_UP: {
                endTime = System.currentTimeMillis();
                if (isMoving) {
                    isclick = false;
                    float currentX = (int) ev.getRawX();
                    WindowManager manager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    // Same side choice as the button handler, but measured against the display
                    // width read just above.
                    menuOrientation = (currentX > display.getWidth() / 2) ? FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationLeft : FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationRiht;
                    floatWindowOriginHeight = this.getHeight();
                    floatWindowOriginWidth = this.getWidth();
                    rightX = display.getWidth() -  floatWindowOriginWidth;
                    if (((int) currentX) < (display.getWidth() / 2)) {
                        currentX = 0;
                    } else {
                        currentX = rightX;
                    }
                    float currentY = rawY - mTouchStartY - this.statusBarHeight - titleBarHeight ;

                    if (currentY < 0) {
                        currentY = 0;
                    } else if (currentY > screenHeight - statusBarHeight - titleBarHeight - floatWindowOriginHeight){
                        currentY = screenHeight - statusBarHeight - titleBarHeight  -  floatWindowOriginHeight;
                    }
                    setX((int) currentX);
                    setY((int) currentY);

                } else {
                    isclick = true;
                    if (isMenuExpanded) {
                        hideMenu();
                    } else {
                        expandMenu();
                    }
                }
                isMoving = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (isMenuExpanded) {
                    return true;
                }
                int currentX = (int) (rawX - mTouchStartX);
                int currentY = (int) (rawY - mTouchStartY - this.statusBarHeight - titleBarHeight);
                setX(currentX);
                setY(currentY);
                isMoving = true;
                return false;

            }

            default:
                break;
        }
        return true;
    }

    /**
     * Opens the menu on the side chosen by the last drag release. Does nothing, not even the
     * listener callbacks, when the platform's floatWindowExpanded check returns true.
     */
    private void expandMenu() {

        MOPlatform platform = MOPlatform.instance();
        boolean disabled = platform.floatWindowExpanded(mContext);
        if (disabled) {
            return;
        }
        if (floatWindowListener != null) {
            floatWindowListener.floatWindowWillAppear();
        }

        // Undoes the 0.3 dimming that a delayed task from hideMenu may have applied.
        this.setAlpha(1.f);

        // Copies of the current params are edited and set back, so gravity and margins are
        // switched fresh on every open.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mFloatView.getLayoutParams());
        FrameLayout.LayoutParams menuParam = new FrameLayout.LayoutParams(menu.getLayoutParams());

        float denSize = mContext.getResources().getDisplayMetrics().density;

        if (FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationLeft.equals(menuOrientation)) {

            params.gravity = Gravity.CENTER_VERTICAL |  Gravity.END;
            // The button slot is 62 dp and the menu 48 dp per item, each rounded up to pixels; at
            // density 3 with 4 items that is 186 px and 576 px.
            int sWidth = (int) Math.ceil(denSize * 62.0);

            int sMenuWidth = (int) Math.ceil((double) denSize * typesArray.length * 48.0);
            menuParam.rightMargin = sWidth;
            menuParam.width = sMenuWidth;
            menuParam.leftMargin = 0;

            mFloatView.setLayoutParams(params);
            menu.setLayoutParams(menuParam);
            menu.setVisibility(VISIBLE);
            // Moves the layout left so the menu and then the button end at the right edge. With a
            // 1080 px screen and the numbers above, x = 1080 - 186 - 576 = 318.
            int newx = screenWidth - sWidth - sMenuWidth;
            MOLog.info("mosdk: getLeft() newx = " + newx );
            setX(newx);


        } else if (FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationRiht.equals(menuOrientation)) {

            // The button stays at the start and the menu begins past it through leftMargin. X is
            // left as it is, since a release on the left side snapped it to 0.
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            int sWidth = (int) Math.ceil(denSize * 62.0);
            int sMenuWidth = (int) Math.ceil((double) denSize * typesArray.length * 48.0);
            menuParam.leftMargin = sWidth;
            menuParam.width = sMenuWidth;
            menuParam.rightMargin = 0;
            mFloatView.setLayoutParams(params);
            menu.setLayoutParams(menuParam);
            menu.setVisibility(VISIBLE);
        }
        // Raised again after the params change so the button stays above the menu.
        mFloatView.bringToFront();
        isMenuExpanded = true;

        if (floatWindowListener != null) {
            floatWindowListener.floatWindowDidAppear();
        }
    }


    /**
     * Sends the same kind of before and after listener calls as expandMenu, hides the menu and
     * clears the expanded flag. On the Left side it moves back to rightX, which undoes the shift
     * expandMenu made.
     */
    private void hideMenu() {

        if (floatWindowListener != null) {
            floatWindowListener.floatWindowWillDisappear();
        }

        menu.setVisibility(GONE);
        if (FloatWindowMenuAnimation.floatMenuOrientation.floatMenuOrientationLeft.equals(menuOrientation)) {
            setX(rightX);
        }
        isMenuExpanded = false;

        if (floatWindowListener != null) {
            floatWindowListener.floatWindowDidDisappear();
        }

        delaySetViewAlpha();
    }

    /**
     * Dims the layout to 0.3 three seconds later unless the menu has been opened again by then.
     * Each hide posts its own task on the current thread's looper.
     */
    private void delaySetViewAlpha() {
        // 新建一个可以添加消息的 Handler 对象
        Handler handler = new Handler();
        // 调用 Handler 的 postDelayed 方法
        // 3 s 后执行 Runnable 中的 run 方法
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isMenuExpanded) {
                    setAlpha(0.3f);
                }

            }
        }, 3000);
    }

    public void setParams(WindowManager.LayoutParams params){

    }

    public void setDragFlagViewVisibility(int visibility) {

    }

    public void setDragFlagViewText(int id) {

    }

    /**
     * Assigned before the constructor body runs, so expandMenu's width maths see length 0 rather
     * than null when no types are configured.
     */
    private String[] typesArray = new String[0];
    /**
     * Returns the platform's configured title for a known type and "" for any other. Whatever
     * getValue gives for a missing key is passed on unchanged.
     */
    private String getItemTitle(String type) {
        MOPlatform platform = MOPlatform.instance();
        String title = "";
        switch (type) {
            case "uc":
                title = platform.getValue(mosdk_fw_uc_btn_title);
                break;
            case "cs":
                title = platform.getValue(mosdk_fw_cs_btn_title);
                break;
            case "f":
                title = platform.getValue(mosdk_fw_f_btn_title);
                break;
            case "a":
                title = platform.getValue(mosdk_fw_a_btn_title);
                break;
            case "ca":
                title = platform.getValue(mosdk_fw_ca_btn_title);
                break;
            case "sv":
                title = platform.getValue(mosdk_fw_sv_btn_title);
                break;
            default:
                break;
        }
        return title;
    }

    private void selectItem(int index) {
        String type = typesArray[index];

        switch (type) {
            case "uc":
                break;
            case "cs":
                break;
            case "f":
                break;
            case "a":
                break;
            case "ca":
                break;
            case "sv":
                break;
            default:
                break;
        }
    }
}
