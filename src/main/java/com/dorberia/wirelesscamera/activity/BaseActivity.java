/*
 * Shared base for the app's activities. onCreate adjusts display density, makes the status bar
 * transparent, inflates the subclass layout from getLayoutResId, binds views with ButterKnife,
 * registers the activity in ActivityStack and then calls initView, so subclasses only supply a
 * layout and set-up code. Hook methods (setTitle, setRightTitle, onLeftClick, onRightClick,
 * setStatusWhiteBar, isWidthOrientation) let subclasses change the common title bar and the status
 * bar. It also hides the soft keyboard on taps outside a focused EditText, maps storage
 * permissions to media permissions on API 33 and above, and holds a loading dialog and a tip
 * dialog that are closed on pause. A main-thread handler runs delayed work and is cleared on
 * destroy.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.LoadingDialog;
import com.dorberia.wirelesscamera.dialog.OperateTipDialog;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.DenyUtils;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of LogUtil, not of the subclass.
     */
    public final String TAG = LogUtil.class.getSimpleName();
    protected Context mContext;
    /**
     * Created on the main looper in onCreate, so posted runnables run on the UI thread. It is null
     * before onCreate, and its pending callbacks are removed in onDestroy.
     */
    public Handler handler;
    /**
     * Only the most recent dialog of each kind is held. Showing another replaces the reference,
     * and the close methods act on that one only.
     */
    private LoadingDialog loadingDialog;
    private OperateTipDialog operateTipDialog;

    /**
     * Called last in onCreate, after the layout is set and views are bound, so bound fields can be
     * used here.
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Layout inflated by onCreate; every view later found by id must come from it.
     */
    public abstract int getLayoutResId();

    //宽方向
    public boolean isWidthOrientation() {
        // The default true makes density scale from screen width; a subclass returns false to
        // scale from height instead.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // Density is changed before setContentView so the layout is inflated with the adjusted
        // metrics.
        DenyUtils.initDensity(MyApplication.getInstance());
        DenyUtils.setCustomDensity(this, isWidthOrientation());
        mContext = this;
        initstatueColor();
        setContentView(getLayoutResId());
        // setStatusBar must come after setContentView because it searches the inflated layout for
        // the common title bar.
        setStatusBar();
        ActivityStack.addActivity(this);
        // Binding needs the content view in place and must come before initView, which reads the
        // bound fields.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("当前页面：" + getClass().getSimpleName());
    }

    //初始化TitleBar的内容
    public void initAppBar(int resId) {
        ImageView imgLeft = findViewById(R.id.img_left); //通用头部view多处用到，初始化函数需在setvontentview后调用
        View viewLeft = findViewById(R.id.view_left);
        TextView mTitle = findViewById(R.id.tv_title);
        TextView tvRight = findViewById(R.id.tv_right);
        View viewRight = findViewById(R.id.view_right);
        // A resId of -1 selects the default white left arrow. The five ids above must exist in the
        // layout, otherwise the lookups return null and these calls throw.
        if (resId != -1) {
            imgLeft.setBackgroundResource(resId);
        } else {
            imgLeft.setBackgroundResource(R.mipmap.icon_left_white_arrow);
        }
        // setRightTitle and setTitle are subclass hooks; a null or empty result shows an empty
        // string.
        tvRight.setText(TextUtils.isEmpty(setRightTitle()) ? "" : setRightTitle());

        viewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        viewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        mTitle.setText(!TextUtils.isEmpty(setTitle()) ? setTitle() : "");
    }

    /**
     * Hook read by initAppBar for the centre title; empty by default.
     */
    public String setTitle() {
        return "";
    }


    public String setRightTitle() {
        return "";
    }

    /**
     * Called when the right area of the title bar is tapped; does nothing by default.
     */
    public void onRightClick() {
    }

    public void initstatueColor() {
        Window window = getWindow();
        //设置页面全屏显示
        View decorView = window.getDecorView();
        // Lets content draw under the status bar with stable insets. Together with the transparent
        // colour below, views reach the top of the screen unless padded, as setStatusBar does for
        // the toolbar.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        //设置状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //设置文字和背景色
    public void setStatusBar() {
        StatusBarUtil.immersive(this);
        RelativeLayout toolbar = findViewById(R.id.common_main_bar_rl);
        // The common toolbar is optional; when present, StatusBarUtil pads it so it sits below the
        // status bar.
        if (toolbar != null) {
            StatusBarUtil.setPaddingSmart(this, toolbar);
        }
        if (setStatusWhiteBar()) {
            StatusBarUtil.setStatusBarMode(this, false);
        }
    }

    /**
     * The default true makes setStatusBar pass false to StatusBarUtil.setStatusBarMode; returning
     * false skips that call.
     */
    public boolean setStatusWhiteBar() {
        return true;
    }


    /**
     * Default action for the left area of the title bar: close this activity.
     */
    public void onLeftClick() {
        finish();
    }


    //启动Activity
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }


    public boolean isMarshmallow() {
        // True only above API 23, so it is false on API 23 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) is checked for hiding the keyboard, and it is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go straight to the window's view hierarchy and fall back to onTouchEvent
        // when no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText qualifies. Touches strictly inside its window rectangle return
        // false, so taps on the field keep the keyboard. Example: a field at left 0, top 100, size
        // 300x50 keeps it for x in (0,300) and y in (100,150), while a tap at y 200 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    //判断是否是主线程
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    //适配设计图
    private static float sNoncompatDensity;
    /**
     * Static and shared by all activities: the application's original density and scaled density.
     * They are captured on the first setCustomDensity call, while the density field is still 0.
     */
    private static float sNoncompatScaledDensity;

    /**
     * Rescales both the application and the activity display metrics so the screen is 360 dp wide,
     * or 640 dp tall when isWidthOrientation is false.
     */
    public static void setCustomDensity(Activity activity, final Application application, boolean isWidthOrientation) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Runs once per process. The registered callback keeps the saved scaled density current
        // when the system font scale changes.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }

                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // Example: widthPixels 1080 gives density 3.0 and densityDpi 480. If the saved values were
        // density 2.75 and scaled density 3.025 (font scale 1.1), the new scaled density is 3.0 *
        // 1.1 = 3.3, which keeps the user's font scale.
        float targetDensity = isWidthOrientation ? appDisplayMetrics.widthPixels / 360f : appDisplayMetrics.heightPixels / 640f;
        float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        // The activity's metrics are set as well as the application's, since views inflated
        // through the activity read its resources.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * Returns false at the first denied permission, and true for an empty list. On API 33 and
     * above the two external storage permissions are not checked themselves. If either was asked
     * for, a recursive call checks the three READ_MEDIA permissions instead, and it ends because
     * those are not storage permissions.
     */
    public boolean hasPermissions(String... permissions) {
        boolean isT = false;
        for (String permission : permissions) {
            //Android 13 及以上用媒体权限代替存储权限
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    isT = true;
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        if (isT) {
            return hasPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }
        return true;
    }

    /**
     * Builds the array handed to ActivityCompat, and results arrive in onRequestPermissionsResult
     * with requestCode. Example on API 33: CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
     * becomes CAMERA plus the three READ_MEDIA permissions, added once however many storage
     * permissions were given.
     */
    public void requestPermissions(int requestCode, String... permissions) {
        boolean isT = false;
        List<String> indexes = new ArrayList<>();
        for (String permission : permissions) {
            //Android 13 及以上用媒体权限代替存储权限
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    isT = true;
                } else {
                    indexes.add(permission);
                }
            } else {
                indexes.add(permission);
            }
        }
        if (isT) {
            indexes.add("android.permission.READ_MEDIA_AUDIO");
            indexes.add("android.permission.READ_MEDIA_IMAGES");
            indexes.add("android.permission.READ_MEDIA_VIDEO");
        }
        ActivityCompat.requestPermissions(this, indexes.toArray(new String[indexes.size()]), requestCode);
    }


    //封装显示dialog
    public void showLoadingDialog(String tips) {
        // Replaces the held reference without dismissing a loading dialog already shown.
        loadingDialog = LoadingDialog.newInstance(tips);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * The caller's handler closes whichever loading dialog is current after 15 seconds. onDestroy
     * clears only this activity's own handler, so a runnable on another handler is not removed
     * there.
     */
    public void showTimerLoadingDialog(Handler handler, String tips) {
        loadingDialog = LoadingDialog.newInstance(tips);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
            }
        }, 15000L);
    }

    /**
     * Does nothing when no loading dialog is held; nulling the field makes a second call a no-op.
     */
    public void closeProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows a Success or Fail tip and closes it 500 ms later through the given handler.
     */
    public void showSpecialTipDialog(Handler mHandler, boolean issuccess) {
        operateTipDialog = new OperateTipDialog(this);
        if (issuccess) {
            operateTipDialog.setTipText("Success");
            operateTipDialog.setTipImage(R.mipmap.icon_success);
        } else {
            operateTipDialog.setTipText("Fail");
            operateTipDialog.setTipImage(R.mipmap.icon_fail);
        }
        operateTipDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeSpecialTipDialog();
            }
        }, 500L);
    }

    public void closeSpecialTipDialog() {
        // The reference is cleared only when the dialog is showing.
        if (operateTipDialog != null && operateTipDialog.isShowing()) {
            operateTipDialog.dismiss();
            operateTipDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both dialogs are closed whenever the activity leaves the foreground, so neither outlasts
        // a pause.
        closeProgressDialog();
        closeSpecialTipDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending runnables on the main-thread handler, including a pending
        // delayFinishActivity, so they do not run after destruction.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.removeActivity(this);
    }


    /**
     * After 1.5 seconds, starts aClass with CLEAR_TOP and NEW_TASK when it is not null, then
     * finishes this activity; with null it only finishes. Destroying the activity first cancels
     * it.
     */
    public void delayFinishActivity(Class aClass) {
        handler.postDelayed(() -> {
            if (aClass != null) {
                startActivity(new Intent(mContext, aClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            finish();
        }, 1500L);
    }
}
