/*
 * Runs the app's user, device and share view models end to end against a BackendServer that is
 * started for each test and stopped after it. Each test makes fresh accounts through signUpAndIn,
 * which also stores the token under the "token" preference. Helper methods then add a camera and
 * read its media. Calls report through LiveData, which the await helper waits on, so each
 * assertion reads the reply to the call made just before it.
 */
package com.dorberia.wirelesscamera.http;

import static com.dorberia.wirelesscamera.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.http.bean.AuthorizeContentData;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.ContentData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.PictureBean;
import com.dorberia.wirelesscamera.http.bean.SettingsData;
import com.dorberia.wirelesscamera.http.bean.TagContentData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** The view models against the backend stand-in, through Retrofit over a real socket. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    /**
     * Each test instance gets a new server; tearDown stops it, and the failure test stops it
     * early.
     */
    private final BackendServer server = new BackendServer();
    private Application app;
    private UserViewModel users;
    private DeviceViewModel devices;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new MyToast(app);
        TestBackend.startForApp(server);
        // The view models are created only after the server has been started for the app.
        users = new UserViewModel(app);
        devices = new DeviceViewModel(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs a new account in; its token is the stored one the view models read. */
    private String signUpAndIn(String email) throws InterruptedException {
        // A fresh UserViewModel keeps its LiveData from holding a reply for an earlier account, so
        // the awaits below read this account's replies. It also replaces the field the tests use
        // afterwards.
        users = new UserViewModel(app);
        users.getActivationCode(email, "1");
        assertEquals(200, await(users.getActivationCodeLiveData()).getCode());
        // The code comes from the server's record of what it issued for this email, not from the
        // activation reply.
        users.register(email, "secret", server.activationCode(email));
        assertEquals(200, await(users.getRegisterLiveData()).getCode());
        users.login(email, "secret", "en");
        LoginBean login = await(users.getLoginLiveData());
        assertEquals(200, login.getCode());
        // A later signUpAndIn overwrites this, so the account signed in last is the one that calls
        // without a token act for.
        PreferencesUtils.putString(app, "token", login.getData().getToken());
        return login.getData().getToken();
    }

    /** Adds a camera for token and returns its id, as the camera list gives it. */
    private String addCamera(String token) throws InterruptedException {
        assertEquals(200, await(devices.getAddDeviceLiveData(),
                () -> devices.addDevice(token, "Ridge", "SN-0002", "", "", "")).getCode());
        // get(0) is the new camera because every test uses a fresh account that owns only this
        // one.
        return await(devices.getCameraListLiveData(), () -> devices.getCameraList(token)).getData().get(0).getCameraId();
    }

    /** The first page of a camera's media, newest first, as PictureListActivity asks for it. */
    private List<ContentData> pictures(String token, String cameraId) throws InterruptedException {
        PictureBean page = await(devices.getPictureListLiveData(),
                () -> devices.getPictureList(token, cameraId, "1", "20", "1", "", "", "", ""));
        assertEquals(200, page.getCode());
        return page.getData().getContent();
    }

    @Test
    public void registersWithTheIssuedCodeLogsInAndRefusesAWrongPassword() throws Exception {
        assertNotNull(signUpAndIn("ann@example.com"));

        // Clearing the last value keeps the await below from returning the earlier successful
        // login instead of the refusal.
        users.getLoginLiveData().setValue(null);
        users.login("ann@example.com", "wrong", "en");
        LoginBean refused = await(users.getLoginLiveData());
        assertTrue(refused.getCode() != 200);
        assertEquals("Incorrect email or password", refused.getComments());
    }

    @Test
    public void addsACameraAndListsIt() throws Exception {
        String token = signUpAndIn("bob@example.com");

        // Unlike addCamera, this passes two identifier strings after the serial number. The checks
        // below cover only the name, the serial number and ownership.
        devices.addDevice(token, "Ridge", "SN-0001", "", "860000000000001", "8901000000000000001");
        assertEquals(200, await(devices.getAddDeviceLiveData()).getCode());
        devices.getCameraList(token);
        CameraBean list = await(devices.getCameraListLiveData());

        assertEquals(200, list.getCode());
        assertEquals(1, list.getData().size());
        CameraData camera = list.getData().get(0);
        assertEquals("Ridge", camera.getCameraName());
        assertEquals("SN-0001", camera.getSerialNumber());
        assertTrue(camera.isOwner());
    }

    @Test
    public void refusesRegistrationWithAWrongCode() throws Exception {
        assertEquals(200, await(users.getActivationCodeLiveData(),
                () -> users.getActivationCode("cat@example.com", "1")).getCode());
        BaseBean refused = await(users.getRegisterLiveData(),
                () -> users.register("cat@example.com", "secret", "wrong"));

        assertEquals(400, refused.getCode());
        assertEquals("Incorrect verification code", refused.getComments());
    }

    @Test
    public void takesAPhotoThenRatesAndDeletesIt() throws Exception {
        String token = signUpAndIn("dan@example.com");
        String camera = addCamera(token);

        // One photo taken on a new camera gives exactly one item on the first page; its id drives
        // the rating and deletion below.
        assertEquals(200, await(devices.getTakePhotoLiveData(), () -> devices.takePhoto(camera, token)).getCode());
        List<ContentData> list = pictures(token, camera);
        assertEquals(1, list.size());
        String picture = list.get(0).getId();

        assertEquals(200, await(devices.getSetImgLikeabilityLiveData(),
                () -> devices.setImgLikeability(picture, "4", token)).getCode());
        // The likeability goes in as the string "4" and comes back as the same string when a fresh
        // page is read.
        assertEquals("4", pictures(token, camera).get(0).getLikeability());
        assertEquals(200, await(devices.getDeleteCameraImgLiveData(),
                () -> devices.deleteCameraImg(token, picture, false)).getCode());
        // After deletion with the false flag, the camera's first page is empty again.
        assertTrue(pictures(token, camera).isEmpty());
    }

    @Test
    public void mergesSavedSettingsByKey() throws Exception {
        String token = signUpAndIn("eve@example.com");
        String camera = addCamera(token);

        // Only ImageQuality is sent. CameraName "Ridge", set when the camera was added, is still
        // read back, so saving merges keys into the stored settings instead of replacing them.
        assertEquals(200, await(devices.getCameraSettingsLiveData(),
                () -> devices.cameraSettings(token, camera, "{\"ImageQuality\":0}")).getCode());
        // The settings come back as a JSON string inside the reply, so Gson parses that string
        // into SettingsData.
        String json = await(devices.getSettingsLiveData(), () -> devices.getCameraSetting(camera, token))
                .getData().getSettings();
        SettingsData settings = new Gson().fromJson(json, SettingsData.class);

        assertEquals(0, settings.getImageQuality());
        assertEquals("Ridge", settings.getCameraName());
    }

    @Test
    public void sharesACameraThatTheOtherUserAccepts() throws Exception {
        String guest = signUpAndIn("fay@example.com");
        // Order matters: gus signs in last, so his token is the stored one when authorizeDevice
        // runs, and he owns the camera being shared.
        String camera = addCamera(signUpAndIn("gus@example.com"));
        ShareViewModel shares = new ShareViewModel(app);
        assertEquals(200, await(shares.getAuthorizeDeviceData(),
                () -> shares.authorizeDevice("fay@example.com", camera)).getCode());

        // Switching the stored token makes the following share calls act for fay, who sees the
        // offer from gus.
        PreferencesUtils.putString(app, "token", guest);
        List<AuthorizeContentData> offered = await(shares.getAuthorizeLiveData(),
                () -> shares.getAuthorizedList(0, 0)).getData();
        assertEquals(1, offered.size());
        assertEquals("gus@example.com", offered.get(0).getUsername());
        // The response value 1 accepts the offer. After that, fay's camera list holds the same
        // camera id with isOwner false.
        assertEquals(200, await(shares.getAuthorizeResponseData(),
                () -> shares.authorizeResponse(offered.get(0).getShareid(), 1)).getCode());

        CameraData shared = await(devices.getCameraListLiveData(), () -> devices.getCameraList(guest)).getData().get(0);
        assertEquals(camera, shared.getCameraId());
        assertFalse(shared.isOwner());
    }

    @Test
    public void addsListsAndDeletesATag() throws Exception {
        signUpAndIn("hal@example.com");

        // The id from the add reply is what delCategory needs. The list is empty afterwards
        // because this new account had no other tags.
        TagContentData tag = await(users.getAddTagLiveData(), () -> users.addCategory("Deer")).getData();
        assertEquals("Deer", await(users.getTagLiveData(), users::getCategoryList).getData().get(0).getCategoryname());
        assertEquals(200, await(users.getDelCategoryLiveData(), () -> users.delCategory(tag.getId())).getCode());
        assertTrue(await(users.getTagLiveData(), users::getCategoryList).getData().isEmpty());
    }

    @Test
    public void savesNotificationSwitches() throws Exception {
        signUpAndIn("ivy@example.com");
        NotificationConfigData.DataBean switches =
                await(users.getNotificationConfigLiveData(), users::getNotificationConfig).getData();

        // Only one switch is flipped, but the whole object is sent back as JSON. Reading it again
        // shows plat_email saved and plat_app false.
        switches.getBattery_low().setPlat_email(true);
        assertEquals(200, await(users.setNotificationConfigLiveData(),
                () -> users.setNotificationConfig(new Gson().toJson(switches))).getCode());

        NotificationConfigData.DataBean saved =
                await(users.getNotificationConfigLiveData(), users::getNotificationConfig).getData();
        assertTrue(saved.getBattery_low().isPlat_email());
        assertFalse(saved.getBattery_low().isPlat_app());
    }

    @Test
    public void reportsAFailureWhenTheServerIsGone() throws Exception {
        // With the server stopped the call cannot connect, yet the view model still posts a
        // CameraBean carrying the code 40000004 and the comment "Connection Fail." instead of
        // throwing.
        server.stop();

        CameraBean failed = await(devices.getCameraListLiveData(), () -> devices.getCameraList("token"));
        assertEquals(40000004, failed.getCode());
        assertEquals("Connection Fail.", failed.getComments());
    }
}
