/*
 * Checks refusals on the older screens under Robolectric. Each test logs a user in through
 * OldApp.login, which also runs BaseApplication.init, then opens a screen with
 * OldScreensTest.start and triggers an action that must be refused. It asserts both what the user
 * sees (a toast, button text or dialog) and, where the action would write to the server, that the
 * store gained nothing. Some tests seed CacheUtils before the screen starts so the screen reads
 * that data when it opens. Dialogs are read through Screens.latestDialog, and timers are advanced
 * with Screens.idleFor.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.google.gson.JsonPrimitive;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.ui.activity.ActionDetailsActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomIssuanceNewsActivity;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.PublicTestIssuanceEditIndexActivity;
import com.ixtanex.qctt.ui.activity.SendoutVoiceDialog;
import com.ixtanex.qctt.ui.activity.SignUpActivity;
import com.ixtanex.qctt.ui.activity.WriteCommendActivity;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.view.KCalendar;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.UploadFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the older screens' purposes rest on: what is refused, and what a user may not do. */
@RunWith(RobolectricTestRunner.class)
public class OldRulesTest {

    @Test
    public void makeUpCheckInNeedsGoldAndTheFutureCannotBeSigned() {
        StandInServer s = OldApp.login("7002", "新手司机");
        // The store's oldToday value fixes the date the sign-up screen treats as today, so the day
        // numbers below fall before or after it.
        s.store().value("oldToday", new JsonPrimitive(OldScreensTest.TODAY));
        SignUpActivity a = OldScreensTest.start(SignUpActivity.class, new Intent());
        KCalendar cal = a.findViewById(R.id.my_calendar);

        OldScreensTest.day(cal, 20).performClick();
        // Day 20 lies after that today, so tapping it only gives the signdateerror toast.
        assertEquals(a.getString(R.string.signdateerror), ShadowToast.getTextOfLatestToast());

        // Day 3 is a missed past day; tapping it asks for a makeup sign, and btn_ok confirms it.
        OldScreensTest.day(cal, 3).performClick();
        com.cyderix.qctt.Screens.latestDialog().findViewById(R.id.btn_ok).performClick();
        // The idle lets the server's refusal come back before the toast is read.
        com.cyderix.qctt.Screens.idle(1500);
        assertEquals("您的金币不够，不能进行补签！", ShadowToast.getTextOfLatestToast());
        // User 7002 holds 3 gold, too few for a makeup sign, and the balance is unchanged after
        // the refusal.
        assertEquals(3, OldScreensTest.gold(s, "7002"));
        // No sign row was written for the user.
        assertTrue(Json.filter(s.store().all("signs"), "_uid", "7002").isEmpty());
    }

    @Test
    public void liveRoomPostingIsForStaffOnlyAndNeedsContent() {
        OldApp.login("7002", "新手司机");
        LiveRoomDetailActivity room = OldScreensTest.start(LiveRoomDetailActivity.class, new Intent().putExtra("liveId", "501"));
        // User 7002 is not staff on live room 501, so the post button liveroom_fabu_iv is gone.
        assertEquals(View.GONE, room.findViewById(R.id.liveroom_fabu_iv).getVisibility());

        // User 7001 can reach the post screen; submitting with nothing entered is refused by
        // toast.
        OldApp.login("7001", "老车迷");
        LiveRoomIssuanceNewsActivity post = OldScreensTest.start(LiveRoomIssuanceNewsActivity.class, new Intent().putExtra("liveId", "501"));
        post.findViewById(R.id.right_menu_iv).performClick();
        assertEquals("您尚未输入任何信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedEventAndIncompleteSignUpAreRefused() {
        StandInServer s = OldApp.login("7001", "老车迷");
        ActionDetailsActivity ended = OldScreensTest.start(ActionDetailsActivity.class, new Intent().putExtra("resourceLoc", "802"));
        // Event 802 has ended, so its bottom button reads as ended; event 801 below is still open.
        assertEquals("活动已结束", ((TextView) ended.findViewById(R.id.btn_action_buttom)).getText().toString());

        ActionDetailsActivity a = OldScreensTest.start(ActionDetailsActivity.class, new Intent().putExtra("resourceLoc", "801"));
        a.findViewById(R.id.btn_action_buttom).performClick();
        android.app.Dialog d = com.cyderix.qctt.Screens.latestDialog();
        ((EditText) d.findViewById(R.id.edt_phone)).setText("13800000002");
        d.findViewById(R.id.btn_action_submit).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        // The user id was not added to the event's _signUids list in the store.
        assertTrue(!Json.has(s.store().find("activities", "id", "801"), "_signUids", "7001"));
    }

    @Test
    public void endedEventsGrayButtonOpensNoSignUp() {
        OldApp.login("7001", "老车迷");
        ActionDetailsActivity ended = OldScreensTest.start(ActionDetailsActivity.class, new Intent().putExtra("resourceLoc", "802"));
        TextView button = ended.findViewById(R.id.btn_action_buttom);
        assertEquals("活动已结束", button.getText().toString());
        button.performClick();
        android.app.Dialog d = com.cyderix.qctt.Screens.latestDialog();
        // Either no dialog opened, or the one that did has no name field, so the sign-up form
        // never showed.
        assertTrue(d == null || d.findViewById(R.id.edt_name) == null);
    }

    @Test
    public void emptyStarCommentIsNotSent() {
        StandInServer s = OldApp.login("7001", "老车迷");
        WriteCommendActivity a = OldScreensTest.start(WriteCommendActivity.class, new Intent().putExtra("newsID", "102"));
        // Submitting with no text gives a toast, and the store keeps no star comment for news 102.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(Json.filter(s.store().all("starComments"), "newsId", "102").isEmpty());
    }

    @Test
    public void tooShortVoiceRecordingIsDroppedAndItsPromptCloses() {
        OldApp.login("7001", "老车迷");
        // The shadow environment reports external storage as mounted before the dialog starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SendoutVoiceDialog a = OldScreensTest.start(SendoutVoiceDialog.class, new Intent().putExtra("voiceNameStr", 1));
        View button = a.findViewById(R.id.audio_sendout_voice);
        long down = SystemClock.uptimeMillis();
        // A press at (5,5) held past the long-press timeout starts recording, which brings up the
        // recorder dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        com.cyderix.qctt.Screens.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        assertNotNull(com.cyderix.qctt.Screens.latestDialog());

        // Releasing at once gives a recording the dialog rejects as too short, and it shows the
        // voice_too_short prompt.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        android.app.Dialog prompt = com.cyderix.qctt.Screens.latestDialog();
        assertEquals(a.getString(R.string.voice_too_short),
                ((TextView) prompt.findViewById(R.id.recorder_dialogtext)).getText().toString());
        // After 1.5 seconds the prompt has closed by itself and the time field stays empty, so
        // nothing was kept.
        com.cyderix.qctt.Screens.idleFor(1500);
        assertNull(com.cyderix.qctt.Screens.latestDialog());
        assertEquals("", ((TextView) a.findViewById(R.id.dialog_sendout_time)).getText().toString());
    }

    /** The older focus page's carousel, its data read while its tab is hidden, turns only once the tab shows. */
    @Test
    public void olderFocusCarouselTurnsOnlyWhileItsTabShows() {
        OldApp.login("7021", "频道车友");
        // A token and a cached focus-top response with three slides are stored before MainActivity
        // starts, so the carousel can build from cache.
        CacheUtils.putString("VerificationToken", "t");
        CacheUtils.putString("focustopData", "{\"statusCode\":\"400\",\"data\":{\"focusList\":[{\"title\":\"甲\",\"playTime\":\"2\"},"
                + "{\"title\":\"乙\",\"playTime\":\"2\"},{\"title\":\"丙\",\"playTime\":\"2\"}]}}");
        MainActivity a = OldScreensTest.start(MainActivity.class, new Intent());
        CycleViewPagerView carousel = a.findViewById(R.id.test_viewpager_content);
        // Three seconds pass while the carousel's tab is hidden, and it stays on slide 0.
        com.cyderix.qctt.Screens.idleFor(3000);
        assertEquals(0, carousel.currentItem);
        a.findViewById(R.id.layout_bottom_public_test).performClick();
        com.cyderix.qctt.Screens.idleFor(3000);
        // After three more seconds with the tab showing, the carousel has moved on to slide 2.
        assertEquals(2, carousel.currentItem);
    }

    /** A draft of the same template, left for another event, keeps the event the editor was opened for. */
    @Test
    public void publicTestDraftKeepsTheEventTheEditorWasOpenedFor() {
        OldApp.login("7001", "老车迷");
        // The cached draft for template 1 names event 802, while the editor below is opened for
        // event 801.
        CacheUtils.putString("templatelId_1", "{\"id\":\"1\",\"title\":\"旧草稿\",\"activityId\":\"802\"}");
        PublicTestIssuanceEditIndexActivity a = OldScreensTest.start(PublicTestIssuanceEditIndexActivity.class,
                new Intent().putExtra("templatelId", "1").putExtra("activityId", "801"));
        a.findViewById(R.id.letf_menu_tv).performClick();
        // Confirming the left menu's dialog writes the draft back to the cache under the same key,
        // which the assertion reads.
        com.cyderix.qctt.Screens.latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("801", com.google.gson.JsonParser.parseString(CacheUtils.getString("templatelId_1", "")).getAsJsonObject().get("activityId").getAsString());
    }

    /** A photo compressed for upload is decoded scaled down toward the screen's size, not at its own. */
    @Test
    public void photoCompressedForUploadIsScaledDown() throws Exception {
        OldApp.login("7001", "老车迷");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1000x1000 JPEG is written as the source photo.
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        boolean[] done = new boolean[1];
        UploadFileUtil.compressAndUploadImage(photo.getPath(), new UploadFileUtil.UploadListener() {
            public void uploadSuccess(String fileUrl) {
                done[0] = true;
            }

            public void uploadFail() {
                done[0] = true;
            }
        });
        // Screens.until waits for either callback, success or failure, so the check below does not
        // depend on how the upload ends.
        com.cyderix.qctt.Screens.until(() -> done[0]);
        File[] copies = new File(BaseApplication.CACHE_UPLOAD_IMAGE_PATH).listFiles();
        // The compressed copy in the upload cache directory is what gets inspected, and there must
        // be exactly one.
        assertEquals(1, copies.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so the copy's width is known without decoding
        // pixels; 500 is half the 1000px source.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copies[0].getPath(), o);
        assertEquals(500, o.outWidth);
    }
}
