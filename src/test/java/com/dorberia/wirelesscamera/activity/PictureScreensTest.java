/*
 * Drives a camera's media screens under Robolectric against a local BackendServer: the picture
 * grid, the delete screen, the album, both video players and the picture detail. setUp signs up,
 * stores the token and adds one camera, SN1. Helpers seed photos, videos, ratings and tags through
 * the view models and read the server's view back through media. Screens are opened with open and
 * driven by clicks, dialog buttons and wheel drags. Tests compare the grid's items, toasts,
 * started intents and saved files with that server state. tearDown closes every opened screen
 * before the server stops.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Screens.click;
import static com.dorberia.wirelesscamera.Waits.await;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.ContentData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.dorberia.wirelesscamera.widget.glide.Md5;
import com.mivinor.zlbum.ui.AlbumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.SdkCloudPaths;
import cn.qqtheme.framework.widget.WheelView;

/** The media screens of a camera against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {
    private final BackendServer server = new BackendServer();
    private Application app;
    private DeviceViewModel devices;
    private String token;
    /**
     * The first listed camera. Two tests replace it with a second camera, after which listIntent
     * and media target that camera.
     */
    private CameraData camera;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        TestBackend.startForApp(server);
        token = TestBackend.signUp(server, "eve@example.com", "pw").getData().getToken();
        PreferencesUtils.putString(app, "token", token);
        devices = new DeviceViewModel(app);
        // Adds the camera, then reads the list back. Index 0 is the only camera at this point.
        await(devices.getAddDeviceLiveData(), () -> devices.addDevice(token, "Oak", "SN1", "", "", ""));
        camera = await(devices.getCameraListLiveData(), () -> devices.getCameraList(token)).getData().get(0);
    }

    @After
    public void tearDown() {
        // Screens still open would take late replies of this test into the next one.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Finds the dialog fragment by its tag and clicks a view in its dialog. The main looper is
     * then idled so work posted by the click runs before the next step.
     */
    private static void clickIn(FragmentActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel by rows and lets it settle, as a finger would. */
    private static void drag(FragmentActivity activity, String tag, int wheelId, int rows) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        WheelView wheel = dialog.getDialog().findViewById(wheelId);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20 * wheel.getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float row = Math.max(fm.descent - fm.ascent, paint.getTextSize()) * 2;
        long t = SystemClock.uptimeMillis();
        // The down, move and up events lie 10 s apart, so the finger reads as moving slowly.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_MOVE, 10, 500 - rows * row, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
        // Twelve 50 ms steps let 600 ms of clock pass. computeScroll is called by hand each step
        // to advance the wheel's settling.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            wheel.computeScroll();
        }
    }

    /**
     * Only likeability and tag vary between calls. The tests pass 0 and an empty tag to get every
     * item, 3 for three stars, or a tag id.
     */
    private ArrayList<ContentData> media(String likeability, String tag) throws InterruptedException {
        return await(devices.getPictureListLiveData(), () -> devices.getPictureList(token, camera.getCameraId(),
                "1", "48", "1", "3", "", likeability, tag)).getData().getContent();
    }

    /**
     * Each photo is awaited before the next is taken, so exactly n photos exist once this returns.
     */
    private void takePhotos(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            await(devices.getTakePhotoLiveData(), () -> devices.takePhoto(camera.getCameraId(), token));
        }
    }

    /**
     * The grid opens on a one-camera list at position 0, with that camera's brand number and
     * tangedeviceid.
     */
    private Intent listIntent() {
        ArrayList<CameraData> cameras = new ArrayList<>();
        cameras.add(camera);
        return new Intent(app, PictureListActivity.class).putParcelableArrayListExtra("dataList", cameras)
                .putExtra("selectedPosition", 0).putExtra("brandNumber", camera.getBrandNumber())
                .putExtra("tangedeviceid", camera.getTangedeviceid());
    }

    /**
     * The adapter mixes header entries into the data. Only non-header items are returned, so
     * counts and indexes refer to photos and videos.
     */
    private static List<ContentData> shown(Activity list) {
        List<ContentData> items = new ArrayList<>();
        RecyclerView grid = list.findViewById(R.id.pictureRecycler);
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            if (!((ContentData) item).isHeader) {
                items.add((ContentData) item);
            }
        }
        return items;
    }

    /** Waits until the grid's cell at position shows its picture. */
    private static void pictureShown(RecyclerView grid, int position) throws InterruptedException {
        until(() -> grid.findViewHolderForAdapterPosition(position) != null && ((ImageView) grid
                .findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView)).getDrawable() != null);
    }

    /** Opens the album on the grid's item at index (of the items without headers), through the grid. */
    private DeviceAlbumActivity album(int index) throws InterruptedException {
        PictureListActivity list = open(PictureListActivity.class, listIntent());
        until(() -> shown(list).size() > index);
        RecyclerView grid = list.findViewById(R.id.pictureRecycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The adapter position counts headers, so it is found by indexOf on the chosen item. The
        // click listener is then called directly and the intent it started is opened.
        int position = adapter.getData().indexOf(shown(list).get(index));
        adapter.getOnItemClickListener().onItemClick(adapter, grid, position);
        return open(DeviceAlbumActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theGridPagesBy48TakesAPhotoAndReloadsPageOneOnTheBroadcast() throws Exception {
        // 48 photos fill exactly the first page. A new photo plus a scroll to the end brings 49,
        // and the change broadcast reloads page one, back to 48.
        takePhotos(48);
        PictureListActivity list = open(PictureListActivity.class, listIntent());
        until(() -> shown(list).size() == 48);
        RecyclerView grid = list.findViewById(R.id.pictureRecycler);
        pictureShown(grid, 1);

        click(list, R.id.tv_camera_photo);
        until(() -> "success".equals(ShadowToast.getTextOfLatestToast()));

        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        until(() -> shown(list).size() == 49);

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.dorberia.change.picture"));
        until(() -> shown(list).size() == 48);
    }

    @Test
    public void aFailedNextPageKeepsTheLoadedPagesAndItsRetryAddsIt() throws Exception {
        // With 49 photos, only 48 show until the next page loads. The server is stopped before
        // scrolling, so that load fails.
        takePhotos(49);
        PictureListActivity list = open(PictureListActivity.class, listIntent());
        until(() -> shown(list).size() == 48);
        // The address is read before stopping so the server can restart on the same port, parsed
        // from the text after the last colon.
        String address = PreferencesUtils.getString(app, "address");
        server.stop();
        ShadowToast.reset();
        RecyclerView grid = list.findViewById(R.id.pictureRecycler);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The page and the tag list both fail.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(48, shown(list).size());

        server.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        // The adapter's last entry is tapped after the restart to retry the failed page, which
        // brings the 49th item.
        until(() -> grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1) != null);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        until(() -> shown(list).size() == 49);
    }

    @Test
    public void theFiltersAskTheServerForStarsTagsAndFileType() throws Exception {
        // Sets up three photos: the first rated three stars, the second and third tagged deer.
        takePhotos(3);
        List<ContentData> all = media("0", "");
        await(devices.getSetImgLikeabilityLiveData(), () -> devices.setImgLikeability(all.get(0).getId(), "3", token));
        UserViewModel users = new UserViewModel(app);
        String tag = await(users.getAddTagLiveData(), () -> users.addCategory("deer")).getData().getId();
        await(devices.getSetImgCategoryLiveData(), () -> devices.setImgCategory(all.get(1).getId(), tag, "deer", token));
        await(devices.getSetImgCategoryLiveData(), () -> devices.setImgCategory(all.get(2).getId(), tag, "deer", token));

        PictureListActivity list = open(PictureListActivity.class, listIntent());
        until(() -> shown(list).size() == 3);
        click(list, R.id.ll_category);
        // Three rows on the star wheel leave only the rated photo.
        drag(list, "CategorySelectDialog", R.id.likeability_wheel, 3);
        clickIn(list, "CategorySelectDialog", R.id.tv_confirm);
        until(() -> shown(list).size() == 1);
        assertEquals(all.get(0).getId(), shown(list).get(0).getId());

        click(list, R.id.ll_category);
        // Five rows back pass the top, so the star wheel rests on its first entry. One row on the
        // tag wheel picks deer, leaving two items.
        drag(list, "CategorySelectDialog", R.id.likeability_wheel, -5);
        drag(list, "CategorySelectDialog", R.id.tag_wheel, 1);
        clickIn(list, "CategorySelectDialog", R.id.tv_confirm);
        until(() -> shown(list).size() == 2);

        click(list, R.id.ll_display);
        // One row on the file type wheel picks videos. There are none, and the title gains the
        // word Video.
        drag(list, "SortSelectDialog", R.id.file_type_wheel, 1);
        clickIn(list, "SortSelectDialog", R.id.tv_confirm);
        until(() -> shown(list).isEmpty());
        assertEquals("Oak  Video", ((TextView) list.findViewById(R.id.tv_camera_name)).getText().toString());
    }

    @Test
    public void editOpensTheDeleteScreenAndLiveOnlyForPlatformCameras() throws Exception {
        takePhotos(2);
        PictureListActivity list = open(PictureListActivity.class, listIntent());
        until(() -> shown(list).size() == 2);
        // SN1 is not a camera of the SDK's cloud, so the grid hides the live button.
        assertEquals(View.GONE, list.findViewById(R.id.tv_live).getVisibility());
        click(list, R.id.view_right);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(PictureListDeleteActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives both items under PARAM_CONTENT_DATA.
        assertEquals(2, edit.getParcelableArrayListExtra("PARAM_CONTENT_DATA").size());

        // A camera whose serial number is a camera of the SDK's cloud is listed with its uuid there.
        SdkCloudPaths.of(server).addCamera("TG42", "P2P-42-ABC", "pw42");
        await(devices.getAddDeviceLiveData(), () -> devices.addDevice(token, "Elm", "TG42", "", "", ""));
        // The new camera is expected second in the list, and listIntent now uses it.
        camera = await(devices.getCameraListLiveData(), () -> devices.getCameraList(token)).getData().get(1);
        PictureListActivity live = open(PictureListActivity.class, listIntent());
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_live).getVisibility());
        click(live, R.id.tv_live);
        Intent open = shadowOf(live).getNextStartedActivity();
        assertEquals(BriroLinVideoLiveActivity.class.getName(), open.getComponent().getClassName());
        // The live intent carries the camera's tangedeviceid and cameraId.
        assertEquals("TG42", open.getStringExtra("tangedeviceid"));
        assertEquals(camera.getCameraId(), open.getStringExtra("cameraId"));
    }

    @Test
    public void theDeleteScreenDeletesWhatIsChosen() throws Exception {
        takePhotos(2);
        // The delete screen receives the whole media list directly.
        Activity delete = open(PictureListDeleteActivity.class, new Intent(app, PictureListDeleteActivity.class)
                .putExtra("PARAM_CONTENT_DATA", media("0", "")));
        pictureShown(delete.findViewById(R.id.pictureRecycler), 0);
        // With nothing checked, delete only shows a toast, and the server still holds both items.
        click(delete, R.id.view_right);
        assertEquals("Please select image to delete", ShadowToast.getTextOfLatestToast());
        assertEquals(2, media("0", "").size());

        // Checking all, then deleting, finishes the screen and empties the server's list.
        click(delete, R.id.cb_check_all);
        click(delete, R.id.view_right);
        until(delete::isFinishing);
        assertEquals("Image deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(media("0", "").isEmpty());
    }

    @Test
    public void theAlbumLikesTagsAndDeletesAPhoto() throws Exception {
        takePhotos(1);
        DeviceAlbumActivity album = album(0);
        assertEquals("Photo", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pages = (ViewPager) ((ViewGroup) album.getSupportFragmentManager()
                .findFragmentByTag(AlbumFragment.class.getName()).getView()).getChildAt(0);
        // The album's first child is a ViewPager. The test waits until its first page has a
        // drawable.
        until(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // With no full-size picture, the small one is what downloads.
        click(album, R.id.tv_download);
        clickIn(album, "TipDialog", R.id.tv_confirm);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved in"));
        // With no full-size picture, the saved file is the cache file named by the thumbnail path,
        // and it must not be empty.
        assertTrue(new File(Constants.CACHE_PICTURE_PATH, media("0", "").get(0).getThumbnailPath()).length() > 0);
        click(album, R.id.check_start3);
        until(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // The third star rates the photo, so the three-star filter returns it.
        assertEquals(1, media("3", "").size());

        ((EditText) album.findViewById(R.id.edit_tag)).setText("fox");
        click(album, R.id.tv_add);
        RecyclerView tags = album.findViewById(R.id.recycler_tag);
        until(() -> tags.getAdapter().getItemCount() == 1);
        // The added tag's id is read from the server, and filtering by it returns the photo.
        String tag = media("0", "").get(0).getCategory().get(0).getId();
        assertEquals(1, media("0", tag).size());

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tags.getAdapter();
        // The tag's delete child click is called directly with a null view. Idling lets its
        // confirm dialog appear before clickIn looks for it.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        clickIn(album, "TipDialog", R.id.tv_confirm);
        until(() -> tags.getAdapter().getItemCount() == 0);
        assertTrue(media("0", tag).isEmpty());

        click(album, R.id.tv_delete);
        clickIn(album, "TipDialog", R.id.tv_confirm);
        // Deleting from the album finishes it and leaves the server with no media.
        until(album::isFinishing);
        assertTrue(media("0", "").isEmpty());
    }

    /** Taps download on the screen and in its dialog; waits until the clip is saved as file. */
    private static void downloadClip(FragmentActivity screen, File file) throws InterruptedException {
        // The file is deleted first, so a non-empty length afterwards proves this download wrote
        // it.
        file.delete();
        ShadowToast.reset();
        click(screen, R.id.tv_download);
        clickIn(screen, "DownloadDialog", R.id.tv_download);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Video saved in"));
        assertTrue(file.length() > 0);
    }

    private static File savedClip(String prefix, int id) {
        // For example, prefix small_ and id 7 give DCIM/Camera/small_VID_0007.MP4 under external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + prefix + String.format("VID_%04d.MP4", id));
    }

    @Test
    public void videosPlayInThePlayerTheCodePicksAndDownloadFromTheServer() throws Exception {
        // Two videos are recorded, but only clip gets a full-size file. The album opens on the
        // other one, small, which downloads its small file and plays in GSYVideoActivity.
        int clip = server.recordVideo(Integer.parseInt(camera.getCameraId()));
        int small = server.recordVideo(Integer.parseInt(camera.getCameraId()));
        await(devices.getDownloadFullImageLiveData(), () -> devices.downloadFullImage(String.valueOf(clip), token));

        DeviceAlbumActivity album = album(0);
        assertEquals("Video", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        // A clip with no full-size file downloads its small file, from the album and from its player.
        downloadClip(album, savedClip("small_", small));
        click(album, R.id.image_play);
        Intent standard = shadowOf(album).getNextStartedActivity();
        assertEquals(GSYVideoActivity.class.getName(), standard.getComponent().getClassName());
        downloadClip(open(GSYVideoActivity.class, standard), savedClip("small_", small));

        // The right arrow moves to clip. It plays in DKVideoActivity with its id as pictureId and
        // downloads its full-size file as big_.
        click(album, R.id.image_arrow_right);
        click(album, R.id.image_play);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(DKVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(clip), play.getStringExtra("pictureId"));

        downloadClip(album, savedClip("big_", clip));

        // Another model plays the small clip in DKVideoActivity, which downloads it too.
        await(devices.getAddDeviceLiveData(), () -> devices.addDevice(token, "Elm", "SN2", "0010050001", "", ""));
        camera = await(devices.getCameraListLiveData(), () -> devices.getCameraList(token)).getData().get(1);
        int other = server.recordVideo(Integer.parseInt(camera.getCameraId()));
        DeviceAlbumActivity second = album(0);
        click(second, R.id.image_play);
        downloadClip(open(DKVideoActivity.class, shadowOf(second).getNextStartedActivity()), savedClip("small_", other));
    }

    @Test
    public void theDetailScreenShowsThePictureAndItsArrowsWhileTouched() throws Exception {
        takePhotos(1);
        ContentData photo = media("0", "").get(0);
        // The screen is given the path without BASE_URL and joins the two itself.
        String path = photo.getThumbnailUrl().substring(Constants.BASE_URL.length()); // the screen takes it from the server
        Activity detail = open(PictureDetailActivity.class, new Intent(app, PictureDetailActivity.class)
                .putExtra("thumbnailUrl", path).putExtra("pictureName", "IMG_1"));
        assertEquals("IMG_1", ((TextView) detail.findViewById(R.id.tv_picture_name)).getText().toString());
        // The downloaded picture is kept in the picture folder, named by its url.
        until(() -> new File(Constants.CACHE_PICTURE_PATH, Md5.getFileName(Constants.BASE_URL + path)).exists());

        View picture = detail.findViewById(R.id.rl_imageview);
        // A touch down shows the next arrow, and lifting the finger hides the front arrow.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_next).getVisibility());
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(detail.findViewById(R.id.image_front).isShown());
    }
}
