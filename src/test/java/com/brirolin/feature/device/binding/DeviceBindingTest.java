package com.brirolin.feature.device.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.brirolin.ai.core.router.core.Router;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.feature.device.binding.chain.DeviceChain;
import com.brirolin.feature.device.binding.configure.DeviceBindingDirectlyConfigureActivity;
import com.brirolin.feature.device.binding.prepare.DeviceBindingPrepareActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingBoundByOthersActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingNameConfigureActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingHistoryActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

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

    /** The page host opened next for a result, asserted to be page. */
    private static Intent opened(FragmentActivity host, Class<?> page) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private static void answer(FragmentActivity host, Class<?> page, int code, Intent data) {
        shadowOf(host).receiveResult(opened(host, page), code, data);
    }

    private static Bundle directBinding(String uuid) {
        Bundle params = new Bundle();
        params.putString("param_bind_type", "way_direct");
        params.putString("param_device_uuid", uuid);
        return params;
    }

    @Test
    public void directChainRunsPrepareConfigureResultThenEnds() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceChain.INSTANCE.launch(host, directBinding("UUID-1"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        answer(host, DeviceBindingDirectlyConfigureActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("param_device_binding_result", 1));
        answer(host, DeviceBindingNameConfigureActivity.class, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void historySearchListsTheUsersDeviceAndReturnsTheChosenOne() throws Exception {
        server.binding.addDevice("UUID-3", HttpConfigurations.getInstance().getUserToken()).name = "Barn";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Intent> chosen = new AtomicReference<>();
        Router.INSTANCE.from(host).to("router://brirolin-ai/binding/search/history")
                .result(ret -> { chosen.set(ret.getData()); return Unit.INSTANCE; }).launch();
        Intent started = opened(host, DeviceBindingHistoryActivity.class);
        DeviceBindingHistoryActivity screen = Robolectric.buildActivity(DeviceBindingHistoryActivity.class, started)
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("UUID-3", chosen.get().getStringExtra("param_searched_device_identity"));
    }

    @Test
    public void bindingADeviceAnotherUserOwnsShowsBoundByOthers() throws Exception {
        server.binding.addDevice("UUID-2", "someone-else");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceChain.INSTANCE.launch(host, directBinding("UUID-2"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        Intent started = opened(host, DeviceBindingDirectlyConfigureActivity.class);
        DeviceBindingDirectlyConfigureActivity configure = Robolectric
                .buildActivity(DeviceBindingDirectlyConfigureActivity.class, started).setup().get();
        waitFor(configure::isFinishing);
        shadowOf(host).receiveResult(started, shadowOf(configure).getResultCode(), shadowOf(configure).getResultIntent());
        Intent boundByOthers = opened(host, DeviceBindingBoundByOthersActivity.class);
        DeviceBindingBoundByOthersActivity screen = Robolectric
                .buildActivity(DeviceBindingBoundByOthersActivity.class, boundByOthers).setup().get();
        TextView owner = screen.findViewById(R.id.owner);
        waitFor(() -> owner.getText().toString().contains("someone-else"));
        assertTrue(owner.getText().toString().contains("someone-else"));
    }
}
