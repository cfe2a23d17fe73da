/*
 * Checks what launching AppActivity sets up on each channel and which device facts it answers for
 * the game. The channel passed to launch decides the login, analytics and permission rules. Device
 * facts are faked through Robolectric shadows of the telephony, activity, storage and power
 * services, so each expected number follows from the values registered just before it.
 */
package org.cocos2dx.cpp;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.game.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class LaunchTest extends GameTest {

    @Test
    public void launchSetsUpTheChannelsRules() {
        // Channel 3: sendReq starts no activity, and the permission request names phone state
        // only.
        AppActivity activity = launch(3);
        activity.sendReq();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // true means a request had to be made; permissionRequests shows it turns false once the
        // permission is granted.
        assertTrue(AppActivity.startPermissions());
        assertArrayEquals(new String[]{READ_PHONE_STATE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity = launch(1);
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("TalkingDataGA");
        // The newest TalkingDataGA log line must be the init made by channel 1's launch, carrying
        // the app id and the channel's label.
        assertEquals("init YOUR_TALKINGDATA_APP_ID 展讯手表", analytics.get(analytics.size() - 1).msg);
        assertTrue(AppActivity.startPermissions());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.sendReq();
        // Channel 1 does start the login activity with the auth request action, unlike channel 3
        // above.
        assertEquals("xtc.auth.REQUEST", shadowOf(activity).getNextStartedActivity().getAction());

        // A second AppActivity that is not the task root must finish itself during create, leaving
        // AppActivity.app pointing at the first.
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertSame(activity, AppActivity.app);
        second.destroy();
    }

    @Test
    public void windowFocusReachesTheGame() {
        // clearCalls ran before, and a channel 0 launch records no game call, so the focus change
        // is the only entry.
        controller(0).windowFocusChanged(false);
        assertEquals(List.of("nativeOnFocusChanged(false)"), ShadowAppActivity.calls);
    }

    @Test
    public void findLocationSendsTheCell() throws Exception {
        AppActivity activity = launch(0);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        GsmCellLocation gsm = new GsmCellLocation();
        gsm.setLacAndCid(12, 34);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setCellLocation(gsm);
        // The operator "46001" splits into MCC 460 (its first three digits) and MNC 1 (the rest
        // read as a number); for GSM, LAC and CID come from the cell itself.
        telephony.setNetworkOperator("46001");
        assertEquals("{\"MCC\":460,\"MNC\":1,\"LAC\":12,\"CID\":34}", location());
        // A three-digit operator has no MNC, and the expected JSON then reports -1 for both codes
        // rather than a partial result.
        telephony.setNetworkOperator("460");
        assertEquals("{\"MCC\":-1,\"MNC\":-1,\"LAC\":12,\"CID\":34}", location());

        CdmaCellLocation cdma = new CdmaCellLocation();
        // The arguments are base station id 7, latitude 0, longitude 0, system id 8 and network id
        // 9. For CDMA the expected CID is the base station id, the LAC the network id and the MNC
        // the system id, not the 3 in the operator string.
        cdma.setCellLocationData(7, 0, 0, 8, 9);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        telephony.setCellLocation(cdma);
        telephony.setNetworkOperator("46003");
        assertEquals("{\"MCC\":460,\"MNC\":8,\"LAC\":9,\"CID\":7}", location());
    }

    private static String location() throws InterruptedException {
        // Cleared first because received returns the first matching call, and an earlier location
        // callback would match it.
        ShadowAppActivity.calls.clear();
        AppActivity.findLocation();
        return received("nativeOnCallBack(xtcLocationCallBack, ");
    }

    @Test
    public void deviceFacts() {
        AppActivity activity = launch(0);
        // On channel 0, getIMEI is expected to return the stored ANDROID_ID value rather than a
        // telephony id.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "watch-1");
        assertEquals("watch-1", AppActivity.getIMEI());
        // Below API 26 there is no getImei: the device id is read.
        activity = launch(2);
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35-1");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            assertEquals("35-1", AppActivity.getIMEI());
        } finally {
            // The static SDK_INT is restored in finally; otherwise every later test in this JVM
            // would run as API 25.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
        }
        assertEquals("1.0", AppActivity.getVersion());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 300 << 20 bytes is 300 MiB, and getAvailMemory is expected to report it as whole
        // megabytes, 300.
        memory.availMem = 300L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(300, AppActivity.getAvailMemory());
        // Total memory only has to differ from the formatted size of 0 bytes, so any nonzero
        // reading passes.
        assertNotEquals(Formatter.formatFileSize(activity, 0), AppActivity.getTotalMemory());

        // ShadowStatFs blocks are 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 512, 512);
        // The arguments are total, free and available blocks. At 4096 bytes per block, the
        // external 512 available blocks make 2 MiB and the data partition's 768 make 3 MiB,
        // matching the 2 and 3 below. The data partition's 1000 total blocks are 4,096,000 bytes,
        // returned in bytes rather than megabytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 768, 768);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(2, AppActivity.getAvailableSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // An unmounted card gives -1 rather than 0.
        assertEquals(-1, AppActivity.getAvailableSize());
        assertEquals(4096000, AppActivity.getTotalInternalMemorySize());
        assertEquals(3, AppActivity.getAvailableInternalMemorySize());

        // Robolectric's PowerManager starts with the screen on, so this holds before the shadow is
        // changed.
        assertTrue(AppActivity.isScreenOn());
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        assertFalse(AppActivity.isScreenOn());
    }

    @Test
    public void keepScreenOn() {
        AppActivity activity = launch(0);
        AppActivity.openKeepScreenOn();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppActivity.closeKeepScreenOn();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void hideLoginHidesTheSplash() {
        AppActivity activity = launch(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is taken to be the last child of the content view; hideLogin must take it out
        // of layout (GONE), not merely hide it.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        AppActivity.hideLogin();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void permissionRequests() {
        AppActivity activity = launch(0);
        // With nothing granted, the sound request on channel 0 asks for audio only. Once storage
        // and audio are both granted, neither call needs to ask, so both return false.
        assertTrue(AppActivity.startPermissionsSound());
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        assertFalse(AppActivity.startPermissions());
        assertFalse(AppActivity.startPermissionsSound());
    }

    @Test
    public void endGameEndsTheProcess() {
        AppActivity activity = launch(0);
        // assertEnds checks all three effects of endGame: the activity finishes, the process is
        // killed and System.exit is called.
        assertEnds(activity, AppActivity::endGame);
    }
}
