/*
 * Drives the Corgi HTTP client end to end against a local MockWebServer under Robolectric. Before
 * each test, setUp starts the server and reinitialises the Corgi singleton with pid 6, app 100,
 * channel GP, a worker factory returning null and NAME_CONVERTER registered twice; tearDown shuts
 * the server down. Each test enqueues canned responses and fires a request from one of Corgi's
 * builders with a Recorder or Download callback. It polls with waitFor until a volatile callback
 * field changes, then checks what the callback received and what the server recorded through
 * takeRequest. The tests cover configuration checks, converter parsing, launcher protocol headers,
 * resumable downloads, cancelling by tag and APM records.
 */
package com.dalneno.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalneno.http.core.HttpResult;
import com.dalneno.http.core.IDataConverter;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.callback.FileCallback;
import com.dalneno.http.core.builder.LauncherBuilder;
import com.dalneno.http.core.callback.ModelCallback;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.util.PhoneUtil;
import com.dalneno.sdk.apm.ApmManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CorgiTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, started
     * in setUp; url() resolves paths against its current host and port.
     */
    private final MockWebServer server = new MockWebServer();
    private Context ctx;

    /** Reads {"name": ...} into the result; declines any other json. */
    static final IDataConverter NAME_CONVERTER = new IDataConverter() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> boolean convert(HttpResult<T> result, String json, int statusCode, String statusMsg) {
            try {
                JSONObject obj = new JSONObject(json);
                if (!obj.has("name")) {
                    return false;
                }
                // The unchecked cast is only sound because every callback in these tests is a
                // ModelCallback<String>, so T is String.
                result.add((T) (obj.getString("name") + "#" + statusCode));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };

    /** Records what reaches the caller. */
    static class Recorder extends ModelCallback<String> {
        volatile String value;
        volatile HttpResult<String> result;
        volatile boolean onMain;
        volatile String error;

        @Override
        public void onResponse(HttpResult<String> result, String tag) {
            this.result = result;
            // Records the thread that delivered the result; getParses asserts it was the main
            // looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // The tests expect value to be filled after this call when a converter accepted the
            // json, and to stay null when every converter declined.
            super.onResponse(result, tag);
        }

        @Override
        public void onResponse(String value, String tag) {
            this.value = value;
        }

        @Override
        public void onError(RequestCall requestCall, int statusCode, String msg, Exception ex) {
            error = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        ctx = RuntimeEnvironment.getApplication();
        Corgi.getInstance().init(ctx, new HttpConfiguration.Builder()
                .setPid("6").setAppId("100").setChannelId("GP")
                .setWorkerFactory((c, code) -> null)
                .addDataConverter(NAME_CONVERTER).addDataConverter(NAME_CONVERTER)
                .build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void configurationNeedsPidAndWorkerFactoryAndFillsTheDefaultClient() {
        try {
            new HttpConfiguration.Builder().setWorkerFactory((c, code) -> null).build();
            fail("no pid");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new HttpConfiguration.Builder().setPid("6").build();
            fail("no worker factory");
        } catch (IllegalArgumentException expected) {
        }
        HttpConfiguration config = Corgi.getInstance().getConfiguration();
        OkHttpClient client = Corgi.getInstance().getOkHttpClient();
        assertSame(config.getOkHttpClient(), client);
        assertEquals(10000, client.connectTimeoutMillis());
        assertEquals(30000, client.readTimeoutMillis());
        assertTrue(client.interceptors().get(0) instanceof LoggingInterceptor);
        assertEquals("one converter, added twice", 1, Corgi.getInstance().getDataConverterList().size());
    }

    @Test
    public void getParsesThroughTheConverterAndDeliversOnTheMainThread() throws Exception {
        // ResultMessage arrives percent-encoded; the client is expected to hand "all%20fine" to
        // the callback as "all fine".
        server.enqueue(new MockResponse().setBody("{\"name\":\"theme\"}").addHeader("ResultCode", "0")
                .addHeader("ResultMessage", "all%20fine"));
        Recorder callback = new Recorder();
        Corgi.get().url(url("/items/9001")).tag("list").build().enqueue(callback);
        waitFor(() -> callback.value != null);

        assertEquals("theme#9001", callback.value);
        assertEquals("all fine", callback.result.resultMsg);
        assertTrue(callback.onMain);
        assertEquals("GET", server.takeRequest().getMethod());

        // A converter that declines leaves the raw json in originJson and no data.
        server.enqueue(new MockResponse().setBody("[1,2]"));
        Recorder raw = new Recorder();
        Corgi.get().url(url("/items/2")).build().enqueue(raw);
        // This waits on result rather than value, because value stays null when the converter
        // declines.
        waitFor(() -> raw.result != null);
        assertEquals("[1,2]", raw.result.originJson);
        assertNull(raw.value);
    }

    @Test
    public void postStringSendsTheTextWithItsMediaType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"posted\"}"));
        Recorder callback = new Recorder();
        Corgi.postString().url(url("/post/1")).content("hello").build().enqueue(callback);
        waitFor(() -> callback.value != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("hello", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("text/plain"));
    }

    @Test
    public void launcherPostsCarryProtocolHeadersAndASignOfTheBody() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"name\":\"ok\"}"));
        }
        Recorder home = new Recorder();
        // Body parameters are expected to go out as a JSON object. The PID header carries the
        // configured "6", BodyEncryptType is "1" with default gzip, and Sign is 32 lowercase hex
        // digits.
        Corgi.home(ctx).url(url("/action.ashx/otheraction/9001")).addBodyParameter("k", "v").build().enqueue(home);
        waitFor(() -> home.value != null);
        RecordedRequest homeRequest = server.takeRequest();
        assertEquals("{\"k\":\"v\"}", homeRequest.getBody().readUtf8());
        assertEquals("6", homeRequest.getHeader("PID"));
        assertEquals("1", homeRequest.getHeader("BodyEncryptType"));
        assertTrue(homeRequest.getHeader("Sign").matches("[0-9a-f]{32}"));

        Recorder hw = new Recorder();
        // With gzip(false), BodyEncryptType drops to "0". ChannelID echoes setChannelId,
        // CountryCode is "unknow" in this environment, and CUID holds a lowercase percent-encoded
        // vertical bar.
        Corgi.hw(ctx).url(url("/action.ashx/otheraction/9002")).addBodyParameter("k", "v").gzip(false).build().enqueue(hw);
        waitFor(() -> hw.value != null);
        RecordedRequest hwRequest = server.takeRequest();
        assertEquals("0", hwRequest.getHeader("BodyEncryptType"));
        assertEquals("GP", hwRequest.getHeader("ChannelID"));
        assertEquals("unknow", hwRequest.getHeader("CountryCode"));
        assertTrue(hwRequest.getHeader("CUID").contains("%7c"));

        Recorder other = new Recorder();
        // This request differs from the previous one only in the body value ("w" instead of "v"),
        // so a different Sign shows that the signature depends on the body.
        Corgi.hw(ctx).url(url("/action.ashx/otheraction/9002")).addBodyParameter("k", "w").gzip(false).build().enqueue(other);
        waitFor(() -> other.value != null);
        assertNotEquals(hwRequest.getHeader("Sign"), server.takeRequest().getHeader("Sign"));

        // Without the phone permission the IMSI falls back to "91"; a header that can't be made
        // stops the build.
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("91", PhoneUtil.getIMSI(ctx));
        // Both launcher builders are given a null context; building one must throw
        // ProtocolException rather than send a request with headers that could not be made.
        for (LauncherBuilder builder : new LauncherBuilder[]{Corgi.home(null), Corgi.hw(null)}) {
            try {
                builder.url(url("/action.ashx/otheraction/9003")).build();
                fail("built without a context");
            } catch (ProtocolException expected) {
            }
        }
    }

    /** Records the file and the last progress of a download. */
    static class Download extends FileCallback {
        volatile boolean done;
        volatile File file;
        volatile long progress;
        volatile long total;

        Download(String dir, String name) {
            super(dir, name);
        }

        @Override
        public void onResponse(File file, String tag) {
            this.file = file;
            done = true;
        }

        @Override
        public void onProgress(long bytesDownloaded, long total, String tag) {
            progress = bytesDownloaded;
            this.total = total;
        }

        @Override
        public void onError(RequestCall requestCall, int statusCode, String msg, Exception ex) {
            done = true;
        }
    }

    /**
     * Writes a partial download under the name plus the callback's temp suffix, which is the state
     * an interrupted earlier download leaves behind.
     */
    private static void writeTemp(File dir, String name, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + FileCallback.getTempSuffix()))) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void fileDownloadResumesATempFileOnA206AndKeepsAnExistingFile() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // Resume case: the 6-byte temp "HELLO " plus the 5-byte 206 body "WORLD" gives 11 bytes.
        // Progress and total are expected to count the whole file (11), not just the 5 new bytes.
        // The Range header bytes=6- matches the temp length and is sent as given.
        writeTemp(dir, "a.bin", "HELLO ");
        server.enqueue(new MockResponse().setResponseCode(206).setBody("WORLD"));
        Download resumed = new Download(dir.getPath(), "a.bin");
        Corgi.get().url(url("/file")).addHeader("Range", "bytes=6-").build().enqueue(resumed);
        waitFor(() -> resumed.done);
        assertEquals("HELLO WORLD", new String(Files.readAllBytes(resumed.file.toPath()), "UTF-8"));
        assertFalse(new File(dir, "a.bin.temp").exists());
        assertEquals(11, resumed.progress);
        assertEquals(11, resumed.total);
        assertEquals("bytes=6-", server.takeRequest().getHeader("Range"));

        // A whole body (200) after an interrupted attempt replaces the partial temp file.
        writeTemp(dir, "c.bin", "HALF");
        server.enqueue(new MockResponse().setBody("WHOLE FILE"));
        Download restarted = new Download(dir.getPath(), "c.bin");
        Corgi.get().url(url("/file")).build().enqueue(restarted);
        waitFor(() -> restarted.done);
        assertEquals("WHOLE FILE", new String(Files.readAllBytes(restarted.file.toPath()), "UTF-8"));
        // total is 10, the length of "WHOLE FILE" alone, because a 200 replaces the 4-byte "HALF"
        // temp instead of appending to it.
        assertEquals(10, restarted.total);

        server.enqueue(new MockResponse().setBody("OTHER"));
        // a.bin now exists complete from the first download, so a new download to the same name is
        // expected to keep "HELLO WORLD" and not write "OTHER".
        Download existing = new Download(dir.getPath(), "a.bin");
        Corgi.get().url(url("/file")).build().enqueue(existing);
        waitFor(() -> existing.done);
        assertEquals("HELLO WORLD", new String(Files.readAllBytes(existing.file.toPath()), "UTF-8"));

        // A chunked body has no Content-Length. The download is expected to end without a file and
        // leave no b.bin behind.
        server.enqueue(new MockResponse().setChunkedBody("DATA", 2));
        Download unknownLength = new Download(dir.getPath(), "b.bin");
        Corgi.get().url(url("/file")).build().enqueue(unknownLength);
        waitFor(() -> unknownLength.done);
        assertNull(unknownLength.file);
        assertFalse(new File(dir, "b.bin").exists());
    }

    @Test
    public void cancelByTagStopsARunningCallAndApmRecordsResponsesAndFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"x\"}"));
        Recorder ok = new Recorder();
        long start = System.currentTimeMillis();
        Corgi.get().url(url("/apm/9001")).build().enqueue(ok);
        // RECORDS is static and may hold entries from earlier tests, so the wait also checks that
        // the newest record's path is this request's path.
        waitFor(() -> ok.value != null && !ApmManager.RECORDS.isEmpty()
                && "/apm/9001".equals(ApmManager.RECORDS.get(ApmManager.RECORDS.size() - 1).path));
        long end = System.currentTimeMillis();
        ApmManager.ApmInfo record = ApmManager.RECORDS.get(ApmManager.RECORDS.size() - 1);
        assertEquals(200, record.errCode);
        assertEquals(server.getHostName(), record.host);
        assertTrue(record.requestTime >= start && record.requestTime <= end);
        // connectTime must lie between zero and the span from requestTime to the moment the test
        // saw the record.
        assertTrue(record.connectTime >= 0 && record.connectTime <= end - record.requestTime);

        // The 3 s header delay keeps the call in flight; takeRequest blocks until the server has
        // the request, so the cancel below hits a running call.
        server.enqueue(new MockResponse().setBody("{\"name\":\"late\"}").setHeadersDelay(3, TimeUnit.SECONDS));
        Recorder slow = new Recorder();
        Corgi.get().url(url("/slow")).tag("slow").build().enqueue(slow);
        server.takeRequest();
        Corgi.getInstance().cancel("slow");
        waitFor(() -> slow.error != null);
        assertNull(slow.value);

        int before = ApmManager.RECORDS.size();
        // The URL is taken before shutdown, so it points at a port that no longer accepts
        // connections.
        String closed = url("/gone/1");
        server.shutdown();
        Recorder failed = new Recorder();
        Corgi.get().url(closed).build().enqueue(failed);
        waitFor(() -> failed.error != null && ApmManager.RECORDS.size() > before);
        assertEquals("failed", failed.error);
        // A connection failure is expected to reach the caller as the message "failed" and to be
        // recorded by APM with errCode -1000.
        assertEquals(-1000, ApmManager.RECORDS.get(ApmManager.RECORDS.size() - 1).errCode);
    }
}
