/*
 * Drives the platform bridge the way the game does, under Robolectric. Each test launches
 * AppActivity, sends JSON events through dispatchEvent, and checks three things: the synchronous
 * reply, the scripts sent back to the game, and any activity started on the device. Standard
 * output goes into a buffer before launch so that every script evalString prints can be collected.
 * The ad and login classes post their callbacks on the main looper, so gameReceived must run that
 * looper before reading. Offline paths are reached by clearing the active network on the
 * connectivity shadow and restoring the saved one.
 */
package com.obreza.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;

// The game's calls, through AppActivity and PlatFormMgr.dispatchEvent; what the game gets is read from evalString's output.
@RunWith(RobolectricTestRunner.class)
public class PlatFormMgrTest {
    /**
     * Keeps the real standard output so restore can put it back; without it, later tests would
     * print into this test's dead buffer.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream game = new ByteArrayOutputStream();
    private AppActivity activity;
    private ShadowConnectivityManager network;
    private NetworkInfo online;

    @Before
    public void launch() {
        // Redirected before the activity is built, so anything printed during launch is caught
        // too.
        System.setOut(new PrintStream(game, true));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears starts queued during launch, so assertViewed and the null checks see only
        // activities started by the test's own dispatches.
        shadowOf(activity).clearNextStartedActivities();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(cm);
        // Saved so a test can set the active network to null to go offline and then restore this
        // same object.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /**
     * Sends {"eventType":..., "msg":...} and parses the reply into a JSONObject, so the
     * comparisons with noMsgReturn don't depend on key order or spacing.
     */
    private JSONObject dispatch(String sdkType, String eventType, String msg) {
        JSONObject body = new JSONObject();
        body.put("eventType", eventType);
        body.put("msg", msg);
        return JSON.parseObject(PlatFormMgr.dispatchEvent(sdkType, body.toJSONString()));
    }

    /**
     * The reply expected when a call returns nothing to the game, e.g. noMsgReturn("SDK_TYPE_GM")
     * is {"eventType":"SDK_TYPE_GM","msg":"no msg return"}, with the sdk type rather than the
     * event in eventType.
     */
    private static JSONObject noMsgReturn(String sdkType) {
        return JSON.parseObject("{\"eventType\":\"" + sdkType + "\",\"msg\":\"no msg return\"}");
    }

    /**
     * For example, emit("SDK_TYPE_GM", "GM_VIDEO_AD_SUCCESS") gives
     * eventCenter.emit('SDK_TYPE_GM', 'SDK_TYPE_GM', 'GM_VIDEO_AD_SUCCESS'), with the sdk type
     * passed twice.
     */
    private static String emit(String sdkType, String event) {
        return "eventCenter.emit('" + sdkType + "', '" + sdkType + "', '" + event + "')";
    }

    private List<String> gameReceived() {
        // Runs the callbacks posted on the main looper; the scripts they trigger are printed only
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = game.toString().lines().filter(s -> s.startsWith("eventCenter")).collect(Collectors.toList());
        // Emptied so the next call returns only what arrived after this one.
        game.reset();
        return scripts;
    }

    private void assertViewed(String url) {
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(Uri.parse(url), it.getData());
    }

    @Test
    public void playedAdRewardsAndLoadsTheNext() {
        // No INIT is sent, so the test expects the ad loaded during launch to be ready and played
        // at once.
        assertEquals(noMsgReturn("SDK_TYPE_GM"), dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", ""));
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW"), emit("SDK_TYPE_GM", "GM_VIDEO_AD_SUCCESS")), gameReceived());
        // A second show also succeeds, so the test expects a new ad to have been loaded after the
        // first one played.
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW"), emit("SDK_TYPE_GM", "GM_VIDEO_AD_SUCCESS")), gameReceived());

        // Two shows before the looper runs: the first one clears the ad's ready flag at once. The
        // test therefore expects the second to fail, adding GM_VIDEO_AD_FAIL after a single
        // ON_SHOW and SUCCESS pair.
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW"), emit("SDK_TYPE_GM", "GM_VIDEO_AD_SUCCESS"),
                emit("SDK_TYPE_GM", "GM_VIDEO_AD_FAIL")), gameReceived());
    }

    @Test
    public void showBeforeReadyIsNotReadyAndAfterAFailedLoadLoadsAgain() {
        dispatch("SDK_TYPE_GM", "INIT", "");
        // The load started by INIT is only posted, so the ad is not yet ready when show is called.
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_AD_NOT_REAY")), gameReceived());

        network.setActiveNetworkInfo(null);
        dispatch("SDK_TYPE_GM", "INIT", "");
        // Drains the failed load's callbacks so the next assertion sees only the show's scripts.
        gameReceived();
        network.setActiveNetworkInfo(online);
        // Back online, the first show still finds no ad. The next show succeeds, so the test
        // expects this not-ready show to start a new load.
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_AD_NOT_REAY")), gameReceived());
        dispatch("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW", "");
        assertEquals(List.of(emit("SDK_TYPE_GM", "GM_VIDEO_ON_SHOW"), emit("SDK_TYPE_GM", "GM_VIDEO_AD_SUCCESS")), gameReceived());
    }

    @Test
    public void adSdkAsksForPhoneStateUntilGranted() {
        // Launch already asked for READ_PHONE_STATE, because it was not granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        GMAdMgr.getPermission();
        // Once granted, getPermission asks again for nothing, so the last request is still the
        // same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void loginPassesTheAntiAddictionCheck() {
        // Login succeeds, and the anti-addiction check that follows it lets the player play. The
        // only script expected is TAPTAP_AUTHEN_SUCESS, spelled as the game uses it.
        assertEquals(noMsgReturn("SDK_TYPE_TAPTAP"), dispatch("SDK_TYPE_TAPTAP", "TAPTAP_START_LOGIN", ""));
        assertEquals(List.of(emit("SDK_TYPE_TAPTAP", "TAPTAP_AUTHEN_SUCESS")), gameReceived());
    }

    @Test
    public void loginOfflineFails() {
        // With no active network, the login reports an error on the looper, which the game
        // receives as TAPTAP_LOGIN_FAIL.
        network.setActiveNetworkInfo(null);
        dispatch("SDK_TYPE_TAPTAP", "TAPTAP_START_LOGIN", "");
        assertEquals(List.of(emit("SDK_TYPE_TAPTAP", "TAPTAP_LOGIN_FAIL")), gameReceived());
    }

    @Test
    public void openUrlViewsIt() {
        assertEquals(noMsgReturn("SDK_TYPE_COM"), dispatch("SDK_TYPE_COM", "COM_TYPE_OPENURL", "https://www.taptap.cn"));
        assertViewed("https://www.taptap.cn");
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        dispatch("SDK_TYPE_COM", "COM_TYPE_COPY", "invite code 2046");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 2046", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void rateOpensTheStorePage() {
        dispatch("SDK_TYPE_COM", "COM_TYPE_PINGJIA", "");
        assertViewed("market://details?id=org.cocos2dx.javascript");

        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. The test expects the plain reply and no started activity, so
        // that failure never reaches the game.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(noMsgReturn("SDK_TYPE_COM"), dispatch("SDK_TYPE_COM", "COM_TYPE_PINGJIA", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callsNoManagerTakesOnlyReply() {
        // An unknown sdk type and an unknown event type both get only the plain reply, with no
        // script and no started activity.
        assertEquals(noMsgReturn("SDK_TYPE_X"), dispatch("SDK_TYPE_X", "COM_TYPE_OPENURL", "https://www.taptap.cn"));
        assertEquals(noMsgReturn("SDK_TYPE_COM"), dispatch("SDK_TYPE_COM", "COM_TYPE_X", "https://www.taptap.cn"));
        assertEquals(List.of(), gameReceived());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
