/*
 * Robolectric tests that drive the SDK's HTTP client, call logging, event reporter, token check,
 * remote configuration, device queries, log upload and debugging screens against a local
 * BackendServer. setUp resets static state, starts the server and points the SDK at it with an app
 * id and a server-issued token. It also turns call logging on and registers device 7.
 * SdkCloudPaths reads back what the server received, await bridges the asynchronous callbacks, and
 * tearDown stops the server and clears the host property.
 */
package com.brirolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.backend.service.interceptor.InterceptRequest;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.data.structure.Device;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.device.manage.DeviceInfoQuery;
import com.brirolin.core.device.manage.DeviceTimezone;
import com.brirolin.core.initialization.TGCore;
import com.brirolin.core.trouble.shooting.R;
import com.brirolin.core.trouble.shooting.http.DebuggingHttpDetailActivity;
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity;
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging;
import com.brirolin.iot.core.data.statistics.Request;
import com.brirolin.iot.core.data.statistics.builtin.BuiltinReporter;
import com.brirolin.module.log.FlushLogReceiver;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.zip.ZipInputStream;

import backend.BackendServer;
import backend.SdkCloudPaths;

/** The SDK's cloud side (Http, logging, reporter, device queries, debugging screens) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own server.
     */
    private final BackendServer server = new BackendServer();
    private Application app;
    private String base;
    private SdkCloudPaths cloud;

    @Before
    public void setUp() throws Exception {
        // SDK singletons keep state across tests, so they are reset before anything is configured.
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        // startForSdk returns the server address; base adds the trailing slash, so a logged URL
        // compares as base + "device/alter".
        String address = TestBackend.startForSdk(server);
        base = address + "/";
        cloud = SdkCloudPaths.of(server);
        HttpConfigurations.getInstance().setAppId("app-1");
        // The token is issued by the server itself, so authenticated calls succeed; tests that
        // need a refusal swap it for "forged".
        HttpConfigurations.getInstance().setUserToken(TestBackend.sdkAccessToken(server, address));
        // The captured-call list is static; without clearing it, calls from an earlier test would
        // break the index 0 and size checks.
        HttpLoggingInterceptor.interceptRequests.clear();
        HttpLoggingInterceptor.updateSwitch(app, true);
        // Device 7, with uuid-7 and key-7, is the record that the alter calls and device queries
        // below act on.
        cloud.addDevice(7, "uuid-7", "Cam", "key-7");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the HTTP host system property so a value set during the test cannot carry over
        // into the next one.
        System.clearProperty("brirolin.http.host");
    }

    /**
     * Polls until the supplier gives a non-null value, then returns it; a callback that only ever
     * delivers null keeps the wait going until Waits gives up.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        Waits.until(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void httpLoggingKeepsCallsAndBuildsCurl() {
        // blockingFirst waits for the single response, so the call is already captured when the
        // list is read.
        Resp<?> resp = Http.create().path("/device/alter").param("uuid", "uuid-7").param("name", "Porch")
                .post().blockingFirst();
        assertTrue(resp.isSuccess());
        assertEquals("Porch", cloud.device("uuid-7").get("name"));

        // Index 0 is this call because setUp emptied the list.
        InterceptRequest kept = HttpLoggingInterceptor.interceptRequests.get(0);
        assertEquals("POST", kept.method);
        assertEquals(base + "device/alter", kept.url);
        assertEquals(200, kept.responseCode);
        // The cURL text is checked in three parts: the method prefix, the authorization header
        // holding the configured token, and the form body followed by the full URL.
        assertTrue(kept.cURL, kept.cURL.startsWith("curl  -X POST"));
        assertTrue(kept.cURL, kept.cURL.contains("-H \"authorization: " + HttpConfigurations.getInstance().getUserToken() + "\""));
        assertTrue(kept.cURL, kept.cURL.endsWith("--data-binary \"uuid=uuid-7&name=Porch\"  --compressed \"" + base + "device/alter\""));

        // Sign-in calls are never kept; with the switch off (persisted) nothing is.
        Http.create().path("v2/user/login").param("password", "secret").post().blockingFirst();
        // Calling init after updateSwitch shows that the stored value, not just an in-memory flag,
        // decides whether calls are captured.
        HttpLoggingInterceptor.updateSwitch(app, false);
        HttpLoggingInterceptor.init(app);
        Http.create().path("/device/alter").param("uuid", "uuid-7").param("name", "Yard").post().blockingFirst();
        // Only the first alter call remains; the sign-in call and the call made with the switch
        // off add nothing, so the size is 1.
        assertEquals(1, HttpLoggingInterceptor.interceptRequests.size());
    }

    @Test
    public void reporterFetchesConfigAndSendsDecryptableEvent() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "live_start");
        // enqueue returns at once, and the event reaches the server's report list later, which is
        // why await polls for it.
        new BuiltinReporter().enqueue(new Request(params));

        // This is the first report the server received, parsed as JSON; besides the event name it
        // carries the app id set in setUp and the OS field.
        JSONObject event = JSONObject.parseObject(await(() -> cloud.reports().isEmpty() ? null : cloud.reports().get(0)));
        assertEquals("live_start", event.getString("event"));
        assertEquals("app-1", event.getString("TG_app_id"));
        assertEquals("android", event.getString("TG_os"));

        // A token the backend never issued gets no configuration.
        HttpConfigurations.getInstance().setUserToken("forged");
        AtomicReference<Resp<Object>> refused = new AtomicReference<>();
        // fetchConfigure answers through the consumer on its own schedule, so the result is
        // awaited.
        BuiltinReporter.Companion.fetchConfigure(refused::set);
        assertFalse(await(refused::get).getSuccess());
        // A refused token yields an unsuccessful Resp with code 401.
        assertEquals(401, (int) refused.get().getCode());
    }

    @Test
    public void reporterAsksForItsConfigAgainAfterThreeFailedTries() throws Exception {
        String token = HttpConfigurations.getInstance().getUserToken();
        // With an unissued token every configuration query fails, which drives the reporter's
        // attempt counter.
        HttpConfigurations.getInstance().setUserToken("forged");
        BuiltinReporter reporter = new BuiltinReporter();
        Map<String, Object> params = new HashMap<>();
        params.put("event", "live_start");
        reporter.enqueue(new Request(params));
        // Each failed query is tried again 5 s later, three tries in all.
        Waits.until(() -> retryRound(reporter) == 2);
        Waits.until(() -> retryRound(reporter) == 0);

        // With the valid token back, a fresh enqueue must ask for the configuration again and this
        // time deliver the event.
        HttpConfigurations.getInstance().setUserToken(token);
        reporter.enqueue(new Request(params));
        JSONObject event = JSONObject.parseObject(await(() -> cloud.reports().isEmpty() ? null : cloud.reports().get(0)));
        assertEquals("live_start", event.getString("event"));
    }

    /** The reporter's query attempts once the next 5 s of the main looper have run. */
    private static int retryRound(BuiltinReporter reporter) {
        // idleFor runs every task posted on the main looper within the next 5 s of its clock,
        // including any delayed retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return reporter.getQueryAttempts();
    }

    @Test
    public void aTokenTheCloudRefusesIsReportedAndTheCheckedOneKept() throws Exception {
        String checked = HttpConfigurations.getInstance().getUserToken();
        AtomicReference<Ret> refused = new AtomicReference<>();
        // configure checks the token with the server first; on refusal it reports the error and
        // leaves the earlier token in place.
        Authentication.configure("forged", refused::set);
        // Ret equality means both the code 401 and the message must match.
        assertEquals(Ret.Companion.error(401, "token not issued"), await(refused::get));
        assertEquals(checked, HttpConfigurations.getInstance().getUserToken());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theAppsRemoteConfigurationMovesTheHttpHost() throws Exception {
        cloud.configureApp("app-1", "http://127.0.0.1:1/sdk/", null);
        // Initialisation picks up the remote configuration asynchronously, so the host change is
        // polled for rather than asserted at once.
        TGCore.initializeOnUserProtocolAgreed(app);
        Waits.until(() -> EnvironmentProxy.host().equals("http://127.0.0.1:1/sdk/"));
    }

    @Test
    public void deviceQueriesAnswerFromTheCloud() throws Exception {
        // Stores a timezone for device 7 on the server so the query below has something to return.
        assertTrue(Http.create().path("/device/set_timezone").param("device_id", "7").param("time", "+08:00")
                .param("zone", "Asia/Shanghai").post().blockingFirst().isSuccess());

        AtomicReference<Resp<DeviceTimezone>> zone = new AtomicReference<>();
        // The query goes by uuid while the update went by device id; both name the device
        // registered in setUp.
        DeviceInfoQuery.requireTimezone("uuid-7", zone::set);
        // The zone name sent above must come back through format().getID().
        assertEquals("Asia/Shanghai", await(zone::get).getData().format().getID());

        AtomicReference<Resp<Device>> device = new AtomicReference<>();
        DeviceInfoQuery.requireDevice("uuid-7", device::set);
        // The decrypt key returned must be key-7, as registered in setUp.
        assertEquals("key-7", await(device::get).getData().getDecryptKey());

        AtomicReference<Resp<Device>> unknown = new AtomicReference<>();
        DeviceInfoQuery.requireDevice("uuid-8", unknown::set);
        // An unknown uuid still answers, with code 404, so await returns instead of waiting.
        assertEquals(404, (int) await(unknown::get).getCode());
    }

    @Test
    public void runtimeLoggingUploadsTheLogArchive() throws Exception {
        // The app's start set up the log module, whose receiver flushes before an export.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof FlushLogReceiver));
        // A log file is written where the upload collects from, and it is expected in the archive
        // with its path relative to tg_log.
        File dir = new File(app.getFilesDir(), "tg_log/xlog");
        dir.mkdirs();
        Files.write(new File(dir, "main_20240101.xlog").toPath(), "log line".getBytes());
        AtomicReference<Resp<Integer>> sent = new AtomicReference<>();
        // upload reports through the consumer, and success means the archive reached the server.
        RuntimeLogging.upload(sent::set);
        assertTrue(await(sent::get).getSuccess());
        // The server's first upload is read as a zip, and its first entry must be the file written
        // above, under xlog/.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(cloud.logUploads().get(0)))) {
            assertEquals("xlog/main_20240101.xlog", zip.getNextEntry().getName());
        }
    }

    @Test
    public void debugScreensShowLoggedCalls() {
        // One logged call is made first so the list screen has exactly one row.
        Http.create().path("/device/alter").param("uuid", "uuid-7").param("name", "Porch").post().blockingFirst();
        // Debug mode is switched on before the list activity is built, so the console control
        // clicked below is present.
        RuntimeLogging.enableDebugMode(true);

        Activity list = Robolectric.buildActivity(DebuggingHttpListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.console_list_view);
        assertEquals(1, listView.getAdapter().getCount());
        // Each row's text holds the method padded with spaces and the status, then the URL on the
        // next line.
        assertTrue(String.valueOf(listView.getAdapter().getItem(0)).contains("POST   状态码 200\n" + base + "device/alter"));

        // The debug console rides on the screen and opens the list.
        list.findViewById(R.id.http_logging).performClick();
        assertEquals(DebuggingHttpListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Clicking row 0 starts the detail screen; its intent is taken from the shadow and used to
        // build that screen.
        listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DebuggingHttpDetailActivity.class, detail).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.title_text_view)).getText().toString().contains(base + "device/alter"));
        assertTrue(((TextView) screen.findViewById(R.id.text_view)).getText().toString().contains("响应码: 200"));
        // The curl button must put exactly the captured call's cURL text on the clipboard.
        screen.findViewById(R.id.curl).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HttpLoggingInterceptor.interceptRequests.get(0).cURL, clipboard.getPrimaryClip().getItemAt(0).getText());
        // The QR code button must make the QR layout visible.
        screen.findViewById(R.id.qr_code).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qrcode_layout).getVisibility());

        // A search that matches no URL empties the list.
        ((TextView) list.findViewById(R.id.search_edit)).setText("camera/");
        // "camera/" appears in no logged URL, so the filtered count drops to 0.
        list.findViewById(R.id.search).performClick();
        assertEquals(0, listView.getAdapter().getCount());
    }
}
