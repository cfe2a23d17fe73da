/*
 * Hosts the native game in a single swipe-to-close activity and connects its native code to
 * Android services and to the imported auth, share and pay API managers. onCreate stores the
 * instance in the static app field, and every static helper here reaches the activity through it,
 * so none of them may run before onCreate. A native channel index from 0 to 7 selects per-device
 * behaviour: which permissions are requested, whether the auth, share and pay managers exist, how
 * back keys and swipes end the game, and how long the app may stay in the background. Results go
 * back to native code as a callback name plus a JSON string posted on the GL thread. They come
 * either from SDK callbacks or from helpers that first gather data on a worker thread.
 */
package org.cocos2dx.cpp;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.easyndk.AndroidNDKHelper;
import com.easyndk.NetBroadcastReceiver;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xtc.authapi.communication.BaseRequest;
import com.xtc.authapi.communication.BaseResponse;
import com.xtc.authapi.communication.SendAuth;
import com.xtc.authapi.interfaces.IAuthApiEventHandler;
import com.xtc.authapi.manager.AuthApiManager;
import com.xtc.payapi.contact.IPayResponseCallback;
import com.xtc.payapi.contact.ProductInfo;
import com.xtc.payapi.contact.SendPayMesToXTC;
import com.xtc.payapi.paymanager.PayApiManager;
import com.xtc.shareapi.share.communication.ShowMessageFromXTC;
import com.xtc.shareapi.share.interfaces.IResponseCallback;
import com.xtc.shareapi.share.manager.XTCCallbackImpl;
import com.yw.garden.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * One instance receives the network, share-response, pay-response and auth-event callbacks that
 * the implemented interfaces declare.
 */
public class AppActivity extends SwipeBackActivity implements NetBroadcastReceiver.NetEvent, IResponseCallback, IPayResponseCallback, IAuthApiEventHandler {

    private static String TAG = "AppActivity";
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Wall-clock milliseconds of the last pause that counts toward the background limit. 0 means
     * no pause is pending, and onResume sets it back to 0 after reading it.
     */
    private long time = 0;
    /**
     * Indexed by the channel from nativeGetChannel and passed as the analytics channel label, so
     * the channel must lie within 0..7.
     */
    private String[] channelNames = {"小天才手表", "展讯手表", "掌育手表", "华为手表", "小米手表","读书郎","360","三基同创"};
    /**
     * Chosen in onCreate by channel and requested all at once by startPermissions; it stays null
     * until onCreate gets past the task-root check.
     */
    private static String[] permissions;
    /**
     * Seconds an instance may stay paused before onResume ends the process, indexed by channel
     * like channelNames; for example, channel 4 gets 11 seconds and channel 3 gets 30.
     */
    private int[] timeExit = {290, 290, 290, 30,11,290,30,290};

    private static View sLoginView;
    private static ImageView sSplashBgImageView;
    private PayApiManager payManager;
    private AuthApiManager authManager;
    private XTCCallbackImpl xtcCallback;

    public static AppActivity app;
    /**
     * Records whether FLAG_KEEP_SCREEN_ON has been requested, so the open and close helpers post a
     * window change only when this state flips.
     */
    public static boolean bFlagKeepScreen;
    /**
     * Request code shared by both permission requests; onRequestPermissionsResult only forwards to
     * the superclass and does not branch on it.
     */
    public static final int LOCATION_CODE = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // An instance that is not the root of its task returns here with no further setup, so app,
        // the receiver and the swipe layout keep whatever the root instance set.
        if (!isTaskRoot()) {
            return;
        }

        // From API 28 the window may extend into the short-edge display cutout, so the game fills
        // the whole screen on devices with a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Must be set before showSplash and the other static helpers, which all reach the activity
        // through this field.
        app = this;

        showSplash();
        showLogin();
        // Read after super.onCreate; it indexes channelNames right away and later timeExit.
        final int channel = nativeGetChannel();

        /*下面是初始化TalkingData统计*/
        TalkingDataGA.init(app, "YOUR_TALKINGDATA_APP_ID", channelNames[channel]);
        AndroidNDKHelper.SetNDKReciever(this);
        EasyUseApi.getInstance().start(app);
        //语音焦点
        setEnableAudioFocusGain(true);

        // Channels 0 and 1 ask for external storage write; every other channel asks for phone
        // state.
        if (channel <= 1) {
            permissions = new String[]{WRITE_EXTERNAL_STORAGE};
        } else if (channel == 2 || channel == 4) {
            permissions = new String[]{READ_PHONE_STATE};
        }else {
            permissions = new String[]{READ_PHONE_STATE};
        }
        //网络状态改变监听
        event = this;
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netWorkFilter = new IntentFilter();//添加相关的Action
        //网络
        netWorkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netWorkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkFilter.addAction("com.qihoo360.kidwatch.key.HOME");
        // The receiver is unregistered in onDestroy when non-null, and also in endGame before the
        // process is killed.
        registerReceiver(netBroadcastReceiver, netWorkFilter);

        mNetworkPolicyForApp = new NetworkPolicyForApp(this);

        // The auth manager, share callback and pay manager exist only on channels 0 and 1 and stay
        // null elsewhere; onNewIntent and sendReq check for null before using them.
        if (channel <= 1){
            authManager = new AuthApiManager(this);
            xtcCallback = new XTCCallbackImpl(this);
            payManager = new PayApiManager(this);
        }

        // A swipe from the left edge is the exit gesture; the listener below decides per channel
        // when the game ends.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                if (channel > 1) {
                    // On channels above 1 the game ends as soon as a drag starts during the
                    // tutorial, or once it passes half the width (scrollPercent 0.5).
                    if (state == SwipeBackLayout.STATE_DRAGGING && (nativeIsTutorial() || scrollPercent >= 0.5)) {
                        endGame();
                    }
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollToViewReleased() {
                // Releasing a swipe always ends the game, and channel 0 notifies native code
                // first; on channels above 1 the drag rule above may already have ended it.
                if (channel == 0) {
                    nativeNotificationMsg();
                }
                endGame();
            }
        });
        // Channel 3 has no swipe gesture at all, and openSwipeBack keeps it off for that channel.
        if (channel == 3) {
            mSwipeBackLayout.setEnableGesture(false);
        }
    }

    /**
     * On channels 2 and 7 the back key is consumed on both down and up, so the activity never
     * closes from it. Only the first up event, with repeat count 0, reaches native code as
     * "keycode_back" on the GL thread. Other keys and channels take the normal dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int channel = nativeGetChannel();
        if ((channel == 2 || channel == 7) && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyUseApi.getInstance().nativeOnCallBack("keycode_back","");
                    }
                });
            }
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    public NetBroadcastReceiver netBroadcastReceiver;


    /**
     * 定时通知，定时器
     *
     * @param isStart 0关闭，>0启动
     * @param time    时间（秒）
     * @param title   通知标题
     * @param action  定时器广播名称
     * @param msg     消息
     */
    public static void setAlarmOnetoNotification(int isStart, int time, String title, String action, String msg) {

        // Only starting needs a time; cancelling does not.
        if (isStart > 0 && time == 0) {
            return;
        }
        // Notifications are scheduled only on channel 0; other channels return without touching
        // the alarm manager.
        final int channelType = app.nativeGetChannel();
        if (channelType != 0) {
            return;
        }
        AlarmManager am = (AlarmManager) app.getSystemService(ALARM_SERVICE);
        // The broadcast goes to NotificationReceiver, and the extra title1 repeats the action
        // string.
        Intent in = new Intent(app, NotificationReceiver.class);
        in.setAction(action);
        in.putExtra("title", title);
        in.putExtra("title1", action);
        in.putExtra("msg", msg);
        // A PendingIntent matches on component, action and request code, not extras. The cancel
        // branch must therefore pass the same action as the start. FLAG_UPDATE_CURRENT gives an
        // existing match the new extras.
        PendingIntent intent = PendingIntent.getBroadcast(app, 0x101, in, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isStart > 0) {
            // Setting the zone on the calendar does not move the stored instant, so the alarm
            // fires time seconds after now; for example, time 3600 schedules it one hour ahead.
            Calendar gc = Calendar.getInstance();
            gc.setTimeInMillis(System.currentTimeMillis());
            gc.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            gc.add(Calendar.SECOND, time);//秒为单位
            // RTC_WAKEUP wakes the device at that wall-clock moment to deliver the broadcast with
            // its title, action and message extras.
            am.set(AlarmManager.RTC_WAKEUP, gc.getTimeInMillis(), intent);
        } else {
            am.cancel(intent);
        }
    }

    /**
     * Background-time check: paused at t and resumed 40 s later on channel 3 gives betweenTime 40,
     * which is at least 30, so the process is terminated and the activity finished before
     * super.onResume runs. Integer division drops fractions, so 29.9 s counts as 29 and passes.
     */
    @Override
    protected void onResume() {
        if (time > 0) {
            long betweenTime = (System.currentTimeMillis() - time) / 1000;
            time = 0;
            if (betweenTime >= timeExit[nativeGetChannel()]) {
                Cocos2dxHelper.terminateProcess();
                app.finish();
                return;
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On channel 4, a pause with the screen still on does not start the clock, so only pauses
        // with the screen off can trigger the exit in onResume.
        if (nativeGetChannel() == 4) {
            if (isScreenOn()){
                return;
            }
        }
        time = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    public static NetBroadcastReceiver.NetEvent event;

    private NetworkPolicyForApp mNetworkPolicyForApp;

    /**
     * Stores the new intent so later getIntent calls see this response rather than the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A non-null payManager means channel 0 or 1, where the auth manager and share callback
        // were created alongside it.
        if (payManager != null) {
            // An intent without the response-code extra reads as -1 and goes to the auth manager,
            // while one that carries it goes to the share callback. The pay manager then receives
            // every intent either way.
            int responseCode = intent.getIntExtra("_xtc_api_response_code", -1);
            if (responseCode == -1) {
                authManager.handleIntent(intent, this);
            } else {
                xtcCallback.handleIntent(intent, this);
            }
            payManager.handleIntent(intent, this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    native void nativeClipboard(String content);

    native void nativeOnFocusChanged(boolean hasFocus);

    native int nativeGetChannel();

    native void nativeLogin(int type);

    native void nativeNotificationMsg();

    native void nativeShareResult(boolean result);

    native boolean nativeIsTutorial();

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes reach native code only after the superclass has handled them.
        this.nativeOnFocusChanged(hasFocus);
    }

    /**
     * Plays the raw start sound on a new thread because prepare blocks. The descriptor is closed
     * once the player is prepared, and an IOException is only printed.
     */
    private void playSound() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer player = new MediaPlayer();
                try {
                    AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.start);
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    player.prepare();
                    fileDescriptor.close();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turns the swipe gesture back on except on channel 3, where it stays off as in onCreate; does
     * nothing before the layout has been set.
     */
    public static void openSwipeBack() {
        if (AppActivity.app.mSwipeBackLayout != null) {
            AppActivity.app.mSwipeBackLayout.setEnableGesture(app.nativeGetChannel() != 3);
        }
    }

    public static void closeSwipeBack() {
        if (AppActivity.app.mSwipeBackLayout != null) {
            AppActivity.app.mSwipeBackLayout.setEnableGesture(false);
        }
    }

    public static void convertActivityFromTranslucent() {
    }

    /**
     * 打开屏幕全亮
     */
    public static void openKeepScreenOn() {
        // Calling close first always leaves the flag false, so this branch is always taken. The
        // clear and the set are posted to the UI thread in that order, and the window ends with
        // the flag on.
        closeKeepScreenOn();
        if (!bFlagKeepScreen) {
            bFlagKeepScreen = true;
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //保持屏幕常亮
                    app.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    /**
     * 关闭屏幕全亮
     */
    public static void closeKeepScreenOn() {
        // Acts only while the flag is on, so repeated calls post nothing.
        if (bFlagKeepScreen) {
            bFlagKeepScreen = false;
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //取消屏幕常亮
                    app.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    /**
     * onPause uses this on channel 4 to decide whether a pause starts the background clock.
     */
    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) app.getSystemService(POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    public static void showLogin() {
        if (sLoginView != null) {
        }
    }

    /**
     * Login hiding here amounts to logging and hiding the splash overlay.
     */
    public static void hideLogin() {
        Log.i(TAG, "hideLogin: ");
        hideSplash();
    }

    private static void showSplash() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Full-screen overlay on top of the content view: the -1s are the window type and
                // flags, and the size stays MATCH_PARENT. hideSplash only hides it and keeps it in
                // the layout.
                sSplashBgImageView = new ImageView(app);
                sSplashBgImageView.setImageResource(R.drawable.splash);
                sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸
                app.addContentView(sSplashBgImageView,
                        new WindowManager.LayoutParams(-1, -1));
            }
        });

    }

    public static void hideSplash() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where this runnable runs before showSplash has
                // created the view.
                if (sSplashBgImageView != null) {
                    sSplashBgImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns versionName and logs it with versionCode; if the package lookup fails, it prints the
     * error and returns "1.0.0".
     */
    public static String getVersion() {
        PackageManager manager = app.getPackageManager();
        String name;
        int code;
        try {
            PackageInfo info = manager.getPackageInfo(app.getPackageName(), 0);
            name = info.versionName;
            code = info.versionCode;
            Log.i(TAG, "getVersion: " + name + "." + code);
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        name = "1.0.0";
        Log.i(TAG, "getVersion: " + name);
        return name;
    }

    /**
     * Sends an auth request only where the auth manager exists, which is channels 0 and 1;
     * onNewIntent later passes returning intents to that manager with this activity as handler.
     */
    public void sendReq() {
        if (authManager != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.appId = "YOUR_XTC_APP_ID";
            req.scope = "1,4";//此项为需要向用户询问授予第三方的权限
            req.state = "none";
            authManager.sendRequestToXTC(req);
        }
    }

    @Override
    public void onReq(BaseRequest request) {

    }

    /**
     * Only error code "000001" counts as success, and then the JSON gets err 1 and the auth code.
     * Any other code is copied into err as it is. Either JSON is handed to native code as
     * "xtcCodeCallBack" on the GL thread.
     */
    @Override
    public void onResp(final BaseResponse response) {
        Log.e(TAG, "onResp: Response " + response);
        JSONObject jsonObject = new JSONObject();
        if ("000001".equals(response.errorCode)) {
            try {
                // The cast assumes a success response carries an auth code. Any exception here,
                // the cast included, is printed and leaves the JSON with whatever was put before
                // it.
                SendAuth.Resp resp = (SendAuth.Resp) response;
                jsonObject.put("err", 1);
                jsonObject.put("code", resp.code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("err", response.errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                EasyUseApi.getInstance().nativeOnCallBack("xtcCodeCallBack", jsonObject.toString());
            }
        });
    }

    /**
     * Logs the incoming share request and records its result code and extra info as an analytics
     * event map.
     */
    @Override
    public void onReq(ShowMessageFromXTC.Request request) {
        Log.i(TAG, "onReq: " + request.getExtInfo() + "-" + request.getResultCode());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("getCode", request.getResultCode());
        hashMap.put("getExtInfo", request.getExtInfo());
        thTalkingDataGA.onEventMap("shareLb", hashMap);
    }

    /**
     * Native code gets the boolean result first. On failure, code 8 shows a timeout toast, codes
     * 11 and 2 show none, and any other code shows a generic failure toast. Both outcomes record a
     * "share" event with ok set to 1 or 0.
     */
    @Override
    public void onResp(final boolean ret, com.xtc.shareapi.share.communication.BaseResponse response) {
        Log.i(TAG, "onResp: " + ret);
        app.nativeShareResult(ret);
        if (ret) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("ok", 1);
            thTalkingDataGA.onEventMap("share", hashMap);
        } else {
            Log.i(TAG, "onRespError: " + response.getCode() + "-" + response.getErrorDesc());
            if (response.getCode() == 8) {
                Toast.makeText(this, "分享失败, 网络超时!", Toast.LENGTH_SHORT).show();
            } else if (response.getCode() != 11 && response.getCode() != 2) {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("ok", 0);
            hashMap.put("getCode", response.getCode());
            hashMap.put("getErrorDesc", response.getErrorDesc());
            thTalkingDataGA.onEventMap("share", hashMap);
        }
    }

    @Override
    public void onRequest(com.xtc.payapi.contact.BaseRequest request) {

    }

    @Override
    public void onResponse(final com.xtc.payapi.contact.BaseResponse response) {
        Log.i(TAG, "onResponse: " + response.errorCode);
        // Error code "1" means paid: a toast is shown and native code receives "xtcPayCallBack"
        // with an empty payload on the GL thread.
        if (response.errorCode.equals("1")) {

            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

            AppActivity.app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EasyUseApi.getInstance().nativeOnCallBack("xtcPayCallBack", "");
                }
            });

        } else {
            String errInfo = "";
            // Known failure codes map to a message. Any other code leaves errInfo empty and shows
            // no toast, and failures are not reported to native code.
            switch (response.errorCode) {
                case "1003":
                    errInfo = "支付频繁,请稍后再使用";
                    break;
                case "-2":
                    errInfo = "网络异常";
                    break;
                case "12005":
                    errInfo = "支付数额不相同";
                    break;
                case "12013":
                    errInfo = "订单已支付";
                    break;
                case "12009":
                    errInfo = "订单号不存在";
                    break;
                case "12010":
                    errInfo = "传参用户和实际用户信息不符，无法获取订单详情";
                    break;
                case "12012":
                    errInfo = "第三方订单id没变，但是商品内容有修改";
                    break;
                case "12201":
                    errInfo = "请求参数有问题";
                    break;
                case "12001":
                    errInfo = "参数无效";
                    break;
                case "12006":
                    errInfo = "订单创建错误";
                    break;
                case "12008":
                    errInfo = "支付中心获取支付凭证失败";
                    break;
                case "12099":
                    errInfo = "其它错误";
                    break;
                default:
                    errInfo = "";
                    break;
            }
            if (!errInfo.isEmpty()) {
                Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops at the first permission not yet granted and requests the whole array in one dialog.
     * Returns true when a request was started and false when all were already granted. The answer
     * arrives later, so a true result means the caller cannot rely on the permission yet.
     */
    public static boolean startPermissions() {
        boolean bMarshmallow = false;

        for (int i = 0; i < AppActivity.permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(
                    AppActivity.app,
                    AppActivity.permissions[i]) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        AppActivity.app,
                        AppActivity.permissions,
                        LOCATION_CODE);

                bMarshmallow = true;
                break;
            }
        }

        return bMarshmallow;
    }

    public static boolean startPermissionsSound() {
        boolean bMarshmallow = false;

        // Same pattern for the microphone alone: request it if missing and report whether a
        // request was started.
        if (ActivityCompat.checkSelfPermission(AppActivity.app, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    AppActivity.app,
                    new String[]{RECORD_AUDIO},
                    LOCATION_CODE);

            bMarshmallow = true;
        }
        return bMarshmallow;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads cell info on a worker thread, then posts MCC, MNC, LAC and CID to native code as
     * "xtcLocationCallBack" on the GL thread; any field left unfilled is sent as 0.
     */
    public static void findLocation() {
        Log.i(TAG, "findLocation: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SCell cell = app.getCellInfo();
                final JSONObject js = new JSONObject();
                try {
                    js.put("MCC", cell.MCC);
                    js.put("MNC", cell.MNC);
                    js.put("LAC", cell.LAC);
                    js.put("CID", cell.CID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyUseApi.getInstance().nativeOnCallBack("xtcLocationCallBack", js.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Holds one cell reading. The fields default to 0, which is also what getCellInfo returns when
     * a permission request was started or no location is available.
     */
    public class SCell {
        public int MCC;
        public int MNC;
        public int LAC;
        public int CID;

        @Override
        public String toString() {
            return "SCell{" +
                    "MCC=" + MCC +
                    ", MNC=" + MNC +
                    ", LAC=" + LAC +
                    ", CID=" + CID +
                    '}';
        }
    }

    private SCell getCellInfo() {

        /** 调用API获取基站信息 */
        SCell cell = new SCell();
        // If a permission request had to be started, the empty cell is returned at once without
        // querying the telephony service.
        if (startPermissions()) {
            return cell;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int phoneType = telephonyManager.getPhoneType();
            /*获取当前基站信息*/
            CellLocation location = telephonyManager.getCellLocation();
            if (location == null) {
                Log.i(TAG, "获取基站信息失败");
            } else {

                // Only the GSM and CDMA phone types fill the cell; any other type returns zeros.
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    // LAC:LocationAreaCode位置区域码
                    // CID：CellID基站编号
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                    if (gsmCellLocation != null) {
                        String operator = telephonyManager.getNetworkOperator();
                        /** 通过operator获取 MCC 和 MNC */
                        // The operator string is MCC (3 digits) followed by MNC, e.g. "31026"
                        // gives MCC 310 and MNC 26. Anything of length 3 or less gives -1 for
                        // both.
                        if (operator.length() > 3) {
                            cell.MCC = Integer.parseInt(operator.substring(0, 3));
                            cell.MNC = Integer.parseInt(operator.substring(3));
                        } else {
                            cell.MCC = -1;
                            cell.MNC = -1;
                        }

                        int cid = gsmCellLocation.getCid();
                        int lac = gsmCellLocation.getLac();
                        cell.LAC = lac;
                        cell.CID = cid;
                    }
                } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                    if (cdmaCellLocation != null) {
                        String operator = telephonyManager.getNetworkOperator();
                        if (operator.length() > 3) {
                            cell.MCC = Integer.parseInt(operator.substring(0, 3));
                            cell.MNC = Integer.parseInt(operator.substring(3));
                        } else {
                            cell.MCC = -1;
                            cell.MNC = -1;
                        }

                        // For CDMA the operator-derived MNC is replaced by the system id, LAC
                        // takes the network id and CID takes the base station id.
                        int nsid = cdmaCellLocation.getSystemId();
                        int bsid = cdmaCellLocation.getBaseStationId();
                        int nid = cdmaCellLocation.getNetworkId();
                        cell.MNC = nsid;
                        cell.LAC = nid;
                        cell.CID = bsid;
                    }
                }
            }
        }
        return cell;
    }

    /**
     * Keeps the latest state for isNetWork. Then, on a worker thread, it builds netMobile plus,
     * when the policy helper exists, whether mobile data is disabled for this package, and posts
     * that to native code as "xtcNetConnectCallBack".
     */
    @Override
    public void onNetChange(final int netMobile) {
        app.netMobile = netMobile;
        Log.d(TAG, "netMobile:" + netMobile);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject js = new JSONObject();
                try {
                    js.put("netMobile", netMobile);
                    if (app.mNetworkPolicyForApp != null) {
                        js.put("disabled", app.mNetworkPolicyForApp.isMobileTrafficDisabled("com.yw.garden"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyUseApi.getInstance().nativeOnCallBack("xtcNetConnectCallBack", js.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Resends the last stored state in the same JSON shape and callback as onNetChange, so native
     * code can ask on demand; before any broadcast it reports the initial value 1.
     */
    public static void isNetWork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject js = new JSONObject();
                try {
                    js.put("netMobile", app.netMobile);
                    if (app.mNetworkPolicyForApp != null) {
                        js.put("disabled", app.mNetworkPolicyForApp.isMobileTrafficDisabled("com.yw.garden"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyUseApi.getInstance().nativeOnCallBack("xtcNetConnectCallBack", js.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * This event ends the game immediately.
     */
    @Override
    public void onNetQhHome() {
        Log.d(TAG, "onNetQhHome:");
        endGame();
    }

    /**
     * Starts at 1 until the receiver reports a change through onNetChange.
     */
    private int netMobile = 1;

    /**
     * Values 1 and 0 both count as connected; any other value, for example -1, returns false.
     */
    public boolean netConnect() {
        if (app.netMobile == 1) {
            return true;
        } else if (app.netMobile == 0) {
            return true;
        }

        return false;
    }

    public static void postDesignEvent(String name, String data) {
    }

    /**
     * When phone-state permission is missing, it starts the request and returns "" for this call.
     * An exception is printed and the method returns what imei held at that point.
     */
    public static String getIMEI() {
        String imei = "";
        try {
            // The device id is read only below API 28 on channels above 1. Below API 26 it uses
            // getDeviceId and otherwise getImei(0). Every other case returns ANDROID_ID.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && app.nativeGetChannel() > 1) {
                TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(app, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    startPermissions();
                    return "";
                } else {
                    //获取IMEI号
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        imei = telephonyManager.getDeviceId();
                    } else {
                        imei = telephonyManager.getImei(0);
                    }
                }
            } else {
                imei = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getIMEI: " + imei);
        return imei;
    }

    /**
     * Converts available bytes to whole megabytes; for example, 1,610,612,736 bytes gives 1536.
     */
    public static int getAvailMemory() {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) app.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        //mi.availMem; 当前系统的可用内存
        return (int) (mi.availMem / (1024 * 1024));
    }

    public static String getTotalMemory() {
        long total;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line of /proc/meminfo is read, and it is expected to hold a label, a
            // kilobyte count and a unit. For example, "MemTotal: 2048000 kB" splits so that
            // result[1] is "2048000", and times 1024 that gives 2,097,152,000 bytes for Formatter.
            // On IOException, total is 0 and the formatted zero is returned.
            String memoryLine = br.readLine();
            String[] result = memoryLine.split("\\s+");
            for (String b : result) {
                Log.i(memoryLine, b + "\t");
            }
            total = Integer.parseInt(result[1]) * 1024L;
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            total = 0;
        }

        return Formatter.formatFileSize(app, total);// Byte转换为KB或者MB，内存大小规格化
    }


    /**
     * Returns free external storage in whole megabytes, or -1 when it is not mounted; the StatFs
     * is built before the mount check.
     */
    public static int getAvailableSize() {
        //SDCard是否存在判断
        String storageState = Environment.getExternalStorageState();
        //得到内置SD卡的路径
        File storageDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(storageDir.getPath());
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            //存储块区大小
            long blockSize = statFs.getBlockSize();
            //可用存储区块数
            long blocks = statFs.getAvailableBlocks();
            // For example, a block size of 4096 and 262,144 free blocks give 1,073,741,824 bytes,
            // so the result is 1024.
            return (int) (blockSize * blocks / 1024 / 1024);
        } else {
            return -1;
        }
    }

    /**
     * Unlike the other size helpers, this one returns the total bytes of the data partition as a
     * long rather than megabytes.
     */
    public static long getTotalInternalMemorySize() {
        //获得文件目录对象
        File path = Environment.getDataDirectory();
        //文件系统空间统计
        StatFs stat = new StatFs(path.getPath());
        //getBlockSize() ：获取一个数据块的字节大小
        long blockSize = stat.getBlockSize();
        //总数据块数
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    //获取ROM可用容量
    public static int getAvailableInternalMemorySize() {
        //获得文件目录对象
        File file = Environment.getDataDirectory();
        //文件系统空间统计
        StatFs stat = new StatFs(file.getPath());
        //getBlockSize() 获取一个数据块的字节大小
        long blockSize = stat.getBlockSize();
        //getAvailableBlocks() 获取可用数据块数量
        long availableBlocks = stat.getAvailableBlocks();
        // Whole megabytes of free space on the data partition, with the remainder truncated.
        int availableSize = (int) (availableBlocks * blockSize / 1024 / 1024);
        Log.i(TAG, "getAvailableInternalMemorySize: " + availableSize);
        return availableSize;
    }

    /**
     * Builds a pay request from the JSON string that native code passes in. It reads appId,
     * refundOrderId (used as the order id), openId, checkCode, totalFee, title, and a productInfos
     * array with productId, productName, price and number per entry. A missing key throws
     * JSONException, which is printed, and nothing is sent.
     */
    public static void startPay(String info) {
        Log.i(TAG, "createPay1: " + info);
        try {
            JSONObject jsonObject = new JSONObject(info);
            SendPayMesToXTC.Request req = new SendPayMesToXTC.Request();
            req.appId = jsonObject.getString("appId");
            req.orderId = jsonObject.getString("refundOrderId");
            req.openId = jsonObject.getString("openId");
            req.checkCode = jsonObject.getString("checkCode");

            req.setThumbImage(BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_launcher));

            // Amounts are built with BigDecimal from their string form, so decimal prices keep
            // their exact digits.
            req.totalPrice = new BigDecimal(jsonObject.getString("totalFee"));
            req.describeTitle = jsonObject.getString("title");
            req.payType = 3;
            JSONArray productInfos = jsonObject.getJSONArray("productInfos");
            ArrayList<ProductInfo> productList = new ArrayList<>();
            for (int i = 0; i < productInfos.length(); i++) {
                JSONObject production = productInfos.getJSONObject(i);
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(production.getString("productId"));
                productInfo.setProductName(production.getString("productName"));
                productInfo.setPrice(new BigDecimal(production.getString("price")));
                productInfo.setNumber(production.getInt("number"));
                productList.add(productInfo);
            }
            // The product list is sent as the list's text form with every "ProductInfo" substring
            // removed.
            req.productInfos = productList.toString().replace("ProductInfo", "");
            Log.i(TAG, "createPay: " + req.productInfos);
            // Uses the pay manager, which is created only on channels 0 and 1; the result comes
            // back through onNewIntent and onResponse.
            app.payManager.sendRequestToXTC(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down in order: unregisters the network receiver, finishes the activity, kills its own
     * process and exits the VM, so callers should expect no code after it to run.
     */
    public static void endGame() {
        Log.i(TAG, "endGame: ");
        app.unregisterReceiver(app.netBroadcastReceiver);
        app.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
