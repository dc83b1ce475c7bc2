/*
 * Robolectric tests that drive the video editor screens end to end while logged in as editor
 * 100003. Each screen is built from the intent the previous one started, which `next` pops and
 * checks. Its result goes back to the caller through `receiveResult` with the same intent. The
 * static media shadows (`ShadowMediaPlayer`, `ShadowMediaMetadataRetriever`) must be given
 * durations and frames before the screen that reads them acts. The `idle` calls let the app's
 * background work and server calls finish before anything is asserted.
 */
package com.cyderix.qctt.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.editor.activity.ChooseAuthorSingleActivity;
import com.cyderix.qctt.ui.editor.activity.VideoCategoryActivity;
import com.cyderix.qctt.ui.editor.activity.VideoEditClipIndexActivity;
import com.cyderix.qctt.ui.editor.activity.VideoEditRotateActivity;
import com.cyderix.qctt.ui.editor.activity.VideoEditorActivity;
import com.cyderix.qctt.ui.editor.activity.VideoPublishActivity;
import com.cyderix.qctt.ui.editor.activity.VideoRecordActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording and publishing a video as the editor 100003 (编辑部老周) of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditorMoreJobsTest {

    /**
     * Pops the next started intent off the activity's shadow queue, so each call consumes one
     * start; if nothing was started the intent is null and the class check fails the test.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A 4 s clip is recorded, opened in the editor, rotated, and the merged video goes on to publishing and is uploaded. */
    @Test
    public void recordRotateAndMerge() {
        EditorJobsTest.login("100003");
        // Granting storage up front lets the record and editor screens write files without
        // stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        // The first shutter click starts recording; 3200 ms of background idling plus 1000 ms on
        // the main looper make the roughly 4 s clip before the second click stops it.
        record.findViewById(R.id.iv_camera_shutter).performClick();
        Screens.idle(3200);
        Screens.idleFor(1000);
        record.findViewById(R.id.iv_camera_shutter).performClick();
        // One stopped recording counts as one part, so the counter reads "1".
        assertEquals("1", ((TextView) record.findViewById(R.id.tv_count)).getText().toString());
        record.findViewById(R.id.iv_editor).performClick();

        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, next(record, VideoEditorActivity.class)).setup().get();
        EditorJobsTest.idle(1500);
        RecyclerView parts = editor.findViewById(R.id.videoRecyclerView);
        // The first part is clicked twice; after the second click the editor must have started the
        // clip screen, which `next` checks.
        parts.getChildAt(0).performClick();
        parts.getChildAt(0).performClick();
        Intent clipIntent = next(editor, VideoEditClipIndexActivity.class);
        VideoEditClipIndexActivity clip = Robolectric.buildActivity(VideoEditClipIndexActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.iv_rotate).performClick();

        // Set before the rotate screen is built, so every media source it opens reports a 4000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent rotateIntent = next(clip, VideoEditRotateActivity.class);
        VideoEditRotateActivity rotate = Robolectric.buildActivity(VideoEditRotateActivity.class, rotateIntent).setup().get();
        // No surface arrives on its own here, so the test hands one in; 540 × 960 is the portrait
        // preview before rotating.
        rotate.onSurfaceTextureAvailable(new SurfaceTexture(0), 540, 960);
        rotate.findViewById(R.id.iv_rotate).performClick();
        rotate.findViewById(R.id.tv_sure).performClick();
        EditorJobsTest.idle(1000);
        // The rotate screen must finish with RESULT_OK, and the model in its "data" extra must
        // point at a clip file that exists.
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        Intent rotated = shadowOf(rotate).getResultIntent();
        VideoRecordModel model = (VideoRecordModel) rotated.getSerializableExtra("data");
        assertTrue(new File(model.getClipPath()).exists());

        // the rotated copy is landscape: its frame is 960 × 540
        ShadowMediaMetadataRetriever.addFrame(model.getClipPath(), 1, Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        // Delivered as if the clip screen's request for `rotateIntent` had returned; the frame
        // above is registered first so anything that reads the rotated clip sees 960 × 540.
        shadowOf(clip).receiveResult(rotateIntent, Activity.RESULT_OK, rotated);
        clip.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        VideoRecordModel edited = (VideoRecordModel) shadowOf(clip).getResultIntent().getSerializableExtra("data");
        // Orientation 2 is what the clip screen reports for the landscape copy; the parts built by
        // hand below use 1.
        assertEquals(2, edited.getOrientation());

        // The clip screen's result goes back to the editor under the intent that opened it, and
        // the editor needs idle time to rebuild its parts.
        shadowOf(editor).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        EditorJobsTest.idle(1500);
        editor.findViewById(R.id.tv_complete).performClick();
        EditorJobsTest.idle(1500);
        Intent publish = next(editor, VideoPublishActivity.class);
        // The merged output handed to publishing must exist on disk.
        assertTrue(new File(publish.getStringExtra("video_path")).exists());
        // handed on, the recorded video is uploaded at once
        Robolectric.buildActivity(VideoPublishActivity.class, publish).setup();
        EditorJobsTest.idle(2000);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** The rotate screen, left before its preview has a surface, pauses without a player. */
    @Test
    public void rotateLeftBeforePreview() {
        // The clip file is never created and no surface is given, so `pause()` runs with no
        // player; the test passes if nothing throws.
        VideoRecordModel model = new VideoRecordModel();
        model.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath());
        model.setOrientation(1);
        Robolectric.buildActivity(VideoEditRotateActivity.class, new Intent().putExtra("data", model)).setup().pause();
    }

    /**
     * With title, category and author picked but no video uploaded the submit is refused and
     * nothing is sent; a picked video is uploaded with its frame as the cover, and the video is
     * submitted with both addresses.
     */
    @Test
    public void publishUploadedVideo() throws Exception {
        Store store = EditorJobsTest.login("100003");
        VideoPublishActivity publish = Robolectric.buildActivity(VideoPublishActivity.class).setup().get();
        // With nothing filled in, the title is the first thing checked.
        EditorJobsTest.bar(publish).getTvRight().performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.layout_category).performClick();
        Intent pick = next(publish, VideoCategoryActivity.class);
        VideoCategoryActivity categories = Robolectric.buildActivity(VideoCategoryActivity.class, pick).setup().get();
        EditorJobsTest.idle(1500);
        ListView list = categories.findViewById(R.id.listView);
        // Clicks the second row (position 1, id 1) of the loaded category list, which the test
        // expects to be 评测.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The category screen's own result code and intent are passed back unchanged.
        shadowOf(publish).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("评测", ((TextView) publish.findViewById(R.id.tv_category)).getText().toString());

        publish.findViewById(R.id.layout_author).performClick();
        pick = next(publish, ChooseAuthorSingleActivity.class);
        ChooseAuthorSingleActivity authors = Robolectric.buildActivity(ChooseAuthorSingleActivity.class, pick).setup().get();
        EditorJobsTest.idle(1500);
        ExpandableListView groups = authors.findViewById(R.id.inListView);
        // After group 0 expands, flat row 0 is its header and row 1 its first child; the short
        // idle lays the child rows out before the click.
        groups.expandGroup(0);
        EditorJobsTest.idle(100);
        groups.performItemClick(groups.getChildAt(1), 1, 0);
        shadowOf(publish).receiveResult(pick, shadowOf(authors).getResultCode(), shadowOf(authors).getResultIntent());
        assertEquals("安全驾驶", ((TextView) publish.findViewById(R.id.tv_author)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_title)).setText("新车雨天试驾");
        EditorJobsTest.bar(publish).getTvRight().performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        // The refused submit must not have created any article with this title.
        assertNull(store.find("editorNews", "title", "新车雨天试驾"));

        List<File> clip = Screens.files("mp4");
        // A frame at time 0 is registered for the first mp4 file so a cover image can be taken
        // from it during upload.
        ShadowMediaMetadataRetriever.addFrame(clip.get(0).getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        publish.findViewById(R.id.tv_upload).performClick();
        // Answers the video picker opened by the upload button with the mp4 file list.
        Screens.pick(publish, clip);
        EditorJobsTest.idle(2000);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_intro)).setText("雨天湿滑路面的刹车与操控");
        ((EditText) publish.findViewById(R.id.et_tags)).setText("试驾");
        ((EditText) publish.findViewById(R.id.et_resource)).setText("汽车头条");
        EditorJobsTest.bar(publish).getTvRight().performClick();
        EditorJobsTest.idle(1500);
        JsonObject video = store.get("editorNews", "title", "新车雨天试驾").getAsJsonObject("videoInfo");
        // The stored video address must serve the same file that was picked.
        assertTrue(Screens.serves(Json.str(video, "videoUrl"), clip.get(0)));
        String cover = Json.str(video, "picUrl");
        // The cover's key is the last path segment of its address, e.g. ".../a1.jpg" gives
        // "a1.jpg", and that key must be recorded among the uploads.
        assertNotNull(store.find("uploads", "key", cover.substring(cover.lastIndexOf('/') + 1)));
    }

    /**
     * A title or music whose file the server does not give is let go: it is not left selected,
     * and another title can be picked.
     */
    @Test
    public void failedDownloadsLetTheEntryGo() throws Exception {
        EditorJobsTest.login("100003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A single 4000 ms portrait part is built by hand and passed with a concat file path, so
        // the editor opens without recording.
        VideoRecordModel part = new VideoRecordModel();
        part.setPath(Screens.files("mp4").get(0).getPath());
        part.setDuration(4000);
        part.setOrientation(1);
        ArrayList<VideoRecordModel> parts = new ArrayList<>();
        parts.add(part);
        Intent intent = new Intent().putExtra("videoList", parts)
                .putExtra("concatPath", new File(RuntimeEnvironment.getApplication().getCacheDir(), "concat.txt").getPath());
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        EditorJobsTest.idle(1500);

        editor.findViewById(R.id.tv_titles).performClick();
        EditorJobsTest.idle(500);
        RecyclerView titles = editor.findViewById(R.id.titlesRecyclerView);
        // The first title is tapped and given time to fail; if it were still held as downloading,
        // tapping the second would show the busy message.
        titles.getChildAt(0).performClick();
        EditorJobsTest.idle(1500);
        titles.getChildAt(1).performClick();
        assertNotEquals("有其他片头/片尾下载中，请稍后再试", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.tv_music).performClick();
        EditorJobsTest.idle(500);
        RecyclerView music = editor.findViewById(R.id.musicRecyclerView);
        music.getChildAt(0).performClick();
        EditorJobsTest.idle(1500);
        // A transparent row background means the music whose download failed is not left selected.
        ColorDrawable row = (ColorDrawable) music.getChildAt(0).findViewById(R.id.layout_root).getBackground();
        assertEquals(editor.getResources().getColor(R.color.transparent), row.getColor());
    }
}
