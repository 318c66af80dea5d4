package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Waits on the main looper for background work, and routes the app's fixed hosts to a test server. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, failing after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A loopback server that the JVM's plain HTTP goes to as its proxy during a test. */
    public static class ProxiedServer extends ExternalResource {
        public final MockWebServer server = new MockWebServer();

        @Override
        protected void before() throws Throwable {
            server.start();
            System.setProperty("http.proxyHost", server.getHostName());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }

        @Override
        protected void after() {
            // Back to the closed loopback proxy that surefire's argLine sets.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A server that answers requests to path (also as a proxy's absolute URL) by the current reply
     * (404 when it is null), keeping their bodies; other requests get 404.
     */
    public static class Endpoint extends Dispatcher {
        private final String path;
        public volatile String reply;
        public final List<String> bodies = new CopyOnWriteArrayList<>();

        public Endpoint(MockWebServer server, String path) {
            this.path = path;
            server.setDispatcher(this);
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if (!request.getRequestLine().contains(path + " ")) {
                return new MockResponse().setResponseCode(404);
            }
            bodies.add(request.getBody().readUtf8());
            return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
        }
    }

}
