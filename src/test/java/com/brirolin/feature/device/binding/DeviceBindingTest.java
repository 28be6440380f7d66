package com.brirolin.feature.device.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brirolin.ai.core.router.core.Router;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.feature.device.binding.result.DeviceBindingNameConfigureActivity;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.activity.MainActivity;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.SdkCloudPaths;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("brirolin.http.host", base + "/");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "address", base);
        Constants.initServer();
        EnvironmentProxy.configureDefaultHost();
        Router.INSTANCE.init();
        HttpConfigurations.getInstance().setUserToken(accessToken());
    }

    /** The SDK access token the app's backend gives a signed-in user. */
    private String accessToken() throws Exception {
        UserViewModel users = new UserViewModel(RuntimeEnvironment.getApplication());
        users.getActivationCode("b@c.d", "1");
        waitFor(() -> server.activationCode("b@c.d") != null);
        users.register("b@c.d", "pw", server.activationCode("b@c.d"));
        waitFor(() -> users.getRegisterLiveData().getValue() != null);
        users.login("b@c.d", "pw", "en");
        waitFor(() -> users.getLoginLiveData().getValue() != null);
        LoginBean login = users.getLoginLiveData().getValue();
        return ApiRepository.getBrirolinToken(Integer.parseInt(login.getData().getId()), login.getData().getToken())
                .blockingFirst().getData().getAccess_token();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("brirolin.http.host");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void routerResolvesHomeAndBindingRoutes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.INSTANCE.from(host).to("router://brirolin-ai/device/home").launch();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Router.INSTANCE.from(host).to("router://brirolin-ai/binding/name/configure").launch();
        assertEquals(DeviceBindingNameConfigureActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameConfigureSavesTheNameOnTheServer() throws Exception {
        server.binding.addDevice("UUID-1", "");
        Intent intent = new Intent().putExtra("param_device_uuid", "UUID-1").putExtra("param_device_id", "1");
        DeviceBindingNameConfigureActivity screen = Robolectric
                .buildActivity(DeviceBindingNameConfigureActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.device_name)).setText("Gate");
        screen.findViewById(R.id.next).performClick();
        waitFor(() -> "Gate".equals(SdkCloudPaths.of(server).device("UUID-1").get("name")));
        assertEquals("Gate", SdkCloudPaths.of(server).device("UUID-1").get("name"));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
