/*
 * Runs the app's upgrade check against a MockWebServer that the JVM's plain HTTP reaches as its
 * proxy. Each check runs on one worker thread, because on the main thread the check is expected to
 * return CODE_UNKWON_ERR. Each step sets the reply of the one upgrade endpoint and then checks the
 * result code, the request body sent, the Play Store activity started, and finally the network
 * error once the server is down.
 */
package com.nd.android.pandatheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalneno.themedxb.util.upgrade.UpgradeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    /**
     * Before each test this starts the server and points http.proxyHost and http.proxyPort at it,
     * then restores both afterwards.
     */
    @Rule
    public final TestSupport.ProxiedServer proxied = new TestSupport.ProxiedServer();
    /**
     * Constructing the Endpoint makes it the server's dispatcher, so requests to other paths get
     * 404, and so does this path while reply is null.
     */
    private final TestSupport.Endpoint upgrade = new TestSupport.Endpoint(proxied.server, "/action.ashx/distributeaction/3008");
    /**
     * With a single thread the checks run strictly in order, so bodies.get(0) is the first body
     * the endpoint recorded.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        worker.shutdown();
    }

    /**
     * Blocks until the call finishes on the worker; anything it throws comes back wrapped in an
     * ExecutionException.
     */
    private <T> T offMain(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    @Test
    public void upgradeCheckComparesTheServersVersionCodeWithTheInstalledOne() throws Exception {
        assertEquals("refused on the main thread", UpgradeUtil.CODE_UNKWON_ERR, UpgradeUtil.checkUpgradeAsyn(app));

        upgrade.reply = "{\"code\":1,\"vc\":2,\"new_identifier\":\"com.example.next\"}";
        // The server's vc of 2 is above the installed 1, so the result is CODE_UPDATE.
        assertEquals(UpgradeUtil.CODE_UPDATE, (int) offMain(() -> UpgradeUtil.checkUpgradeAsyn(app)));
        String request = upgrade.bodies.get(0);
        assertTrue(request.contains("\"vc\":1") && request.contains("\"identifier\":\"com.nd.android.pandatheme\""));

        upgrade.reply = "{\"code\":1,\"vc\":1}";
        // Equal codes, 1 and 1, give no update.
        assertEquals(UpgradeUtil.CODE_NO_UPDATE, (int) offMain(() -> UpgradeUtil.checkUpgradeAsyn(app)));
        upgrade.reply = "{\"code\":0,\"vc\":9}";
        // A reply code of 0 gives no update, even with vc 9 above the installed 1.
        assertEquals(UpgradeUtil.CODE_NO_UPDATE, (int) offMain(() -> UpgradeUtil.checkUpgradeAsyn(app)));

        upgrade.reply = "{\"code\":1,\"vc\":3,\"new_identifier\":\"com.example.next\"}";
        // With vc 3 it returns true and starts a view intent for new_identifier's store page.
        assertTrue(offMain(() -> UpgradeUtil.doUpgradeSync(app)));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next",
                shadowOf(app).getNextStartedActivity().getDataString());

        // The proxy properties still name this port, now closed, so the next check fails with
        // CODE_NETWORK_ERR.
        proxied.server.shutdown();
        assertEquals(UpgradeUtil.CODE_NETWORK_ERR, (int) offMain(() -> UpgradeUtil.checkUpgradeAsyn(app)));
    }
}
