package com.dorberia.wirelesscamera.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The view models against the backend stand-in, through Retrofit over a real socket. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    private final BackendServer server = new BackendServer();
    private Application app;
    private UserViewModel users;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new MyToast(app);
        PreferencesUtils.putString(app, "address", "http://127.0.0.1:" + server.start(0));
        Constants.initServer();
        users = new UserViewModel(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The reply arrives on an io thread and is posted to the main looper. */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull("no reply", data.getValue());
        return data.getValue();
    }

    private String signUpAndIn(String email) throws InterruptedException {
        users.getActivationCode(email, "1");
        assertEquals(200, await(users.getActivationCodeLiveData()).getCode());
        users.register(email, "secret", server.activationCode(email));
        assertEquals(200, await(users.getRegisterLiveData()).getCode());
        users.login(email, "secret", "en");
        LoginBean login = await(users.getLoginLiveData());
        assertEquals(200, login.getCode());
        return login.getData().getToken();
    }

    @Test
    public void registersWithTheIssuedCodeLogsInAndRefusesAWrongPassword() throws Exception {
        assertNotNull(signUpAndIn("ann@example.com"));

        users.getLoginLiveData().setValue(null);
        users.login("ann@example.com", "wrong", "en");
        LoginBean refused = await(users.getLoginLiveData());
        assertTrue(refused.getCode() != 200);
        assertEquals("Incorrect email or password", refused.getComments());
    }

    @Test
    public void addsACameraAndListsIt() throws Exception {
        String token = signUpAndIn("bob@example.com");
        DeviceViewModel devices = new DeviceViewModel(app);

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
}
