/*
 * Runs MessageQueueManager messages end to end against a MockWebServer. setUp initialises Corgi
 * with a worker factory that builds a GzipWorker for code 9003 and a DemoWorker for any other
 * code, all aimed at the same server path, then inits the queue and starts it listening. send()
 * posts a message carrying q=v, waits until the BusinessAware callback appends a new
 * BusinessResult, and returns that result's Seen. The tests check what the worker sends, how
 * bodies are decoded by their BodyEncryptType, when a response counts as a network problem, codes
 * without a worker method, and running-task tracking by code and identity.
 */
package com.dalneno.http.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.waitFor;

import android.content.Context;

import com.dalneno.http.Corgi;
import com.dalneno.http.HttpConfiguration;
import com.dalneno.http.des.DESProtocol;
import com.dalneno.http.model.ServerResult;
import com.dalneno.http.model.ServerResultHeader;
import com.dalneno.http.worker.Abstract91LauncherWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class BusinessQueueTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the callback appends results while the test thread polls and reads the
     * list.
     */
    private final List<BusinessResult> results = new CopyOnWriteArrayList<>();
    /**
     * Each BusinessResult posted by the queue goes straight into results.
     */
    private final BusinessAware aware = results::add;

    /** What a worker saw of the response. */
    static class Seen extends ServerResult<Object> {
        ServerResultHeader header;
    }

    /** A caller's worker for code 9001 (plain request) and 9002 (no worker method). */
    static class DemoWorker extends Abstract91LauncherWorker {
        private final String url;

        DemoWorker(Context ctx, int code, String url) {
            super(ctx, code);
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        /**
         * The method name carries business code 9001. DemoWorker has no such method for 9002, and
         * aMissingWorkerMethodGivesNoResult expects a null mResult for that code.
         */
        ServerResult<Object> worker_9001(ServerResultHeader header, HashMap<String, Object> params) {
            Seen seen = new Seen();
            seen.header = header;
            return seen;
        }
    }

    /** Asks for a gzipped request body. */
    static class GzipWorker extends DemoWorker {
        GzipWorker(Context ctx, String url) {
            super(ctx, 9001, url);
        }

        @Override
        protected boolean needEncrypt() {
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every worker, whatever its code, posts to this one URL ending in 9001.
        final String url = server.url("/action.ashx/otheraction/9001").toString();
        Context app = RuntimeEnvironment.getApplication();
        Corgi.getInstance().init(app, new HttpConfiguration.Builder().setPid("6").setAppId("100")
                .setWorkerFactory((ctx, code) -> code == 9003 ? new GzipWorker(ctx, url) : new DemoWorker(ctx, code, url))
                .build());
        MessageQueueManager.getInstance().init(app);
        MessageQueueManager.getInstance().startListening();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Seen send(int code) {
        // The count taken before sending makes the wait finish on this message's result and not on
        // an earlier one. The cast of the last result is fine for null, but any non-Seen result
        // would throw.
        int before = results.size();
        MessageQueueManager.getInstance().sendMessage(MessageEntity.build(code, aware).setParamter("q", "v"));
        waitFor(() -> results.size() > before);
        return (Seen) results.get(results.size() - 1).mResult;
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the gzip trailer before toByteArray;
        // reading the bytes inside the block would give an incomplete stream.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    @Test
    public void aMessageRunsItsWorkerAndPostsTheResult() throws Exception {
        // ResultCode 7 is expected in mServerResultCode, and the percent-encoded "done%21" comes
        // back decoded as "done!".
        server.enqueue(new MockResponse().setBody("{\"a\":1}").addHeader("ResultCode", "7")
                .addHeader("ResultMessage", "done%21").addHeader("BodyEncryptType", "0"));
        Seen seen = send(9001);
        BusinessResult result = results.get(0);
        assertEquals(9001, result.mBussnessCode);
        assertEquals(7, result.mServerResultCode);
        assertEquals("done!", result.mServerResultMsg);
        assertEquals("{\"a\":1}", seen.header.getResponseJson());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("{\"q\":\"v\"}", request.getBody().readUtf8());
        assertEquals("1", request.getHeader("BodyEncryptType"));
        assertNotNull(request.getHeader("Sign"));
        // Once the result has been posted, no task of code 9001 is expected to be running for a
        // null identity.
        assertFalse(MessageQueueManager.getInstance().isTaskRunning(9001, null));
    }

    @Test
    public void bodiesAreReadByTheirEncryptTypeAndAFailedResponseIsANetworkProblem() throws Exception {
        // Type 1 is expected to be gzipped JSON, read back after gunzipping.
        server.enqueue(new MockResponse().setBody(new Buffer().write(gzip("{\"g\":1}".getBytes("UTF-8"))))
                .addHeader("BodyEncryptType", "1"));
        assertEquals("{\"g\":1}", send(9001).header.getResponseJson());

        // Type 2 is built here in layers: DES/CBC/PKCS5 encryption with DESProtocol's key and IV,
        // uppercase hex encoding, then gzip. The client is expected to undo all three layers.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DESProtocol.KEY.getBytes("UTF-8"))), new IvParameterSpec(DESProtocol.IV));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("{\"d\":2}".getBytes("UTF-8"))) {
            // Masking with 0xff keeps negative bytes to two hex digits, for example -1 becomes
            // "FF".
            hex.append(String.format("%02X", b & 0xff));
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(gzip(hex.toString().getBytes("UTF-8"))))
                .addHeader("BodyEncryptType", "2"));
        assertEquals("{\"d\":2}", send(9001).header.getResponseJson());

        // An HTTP 500 is expected to mark the header as a network problem rather than return a
        // body.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(send(9001).header.isbNetworkProblem());

        // A body cut off mid-read is a network problem too, not a shorter answer.
        server.enqueue(new MockResponse().setBody("{\"long\":\"" + "x".repeat(20000) + "\"}")
                .addHeader("BodyEncryptType", "1").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertTrue(send(9001).header.isbNetworkProblem());
    }

    @Test
    public void aWorkerAskingForGzipSendsAGzippedBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        send(9003);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        GZIPInputStream in = new GZIPInputStream(request.getBody().inputStream());
        assertEquals("{\"q\":\"v\"}", new String(in.readAllBytes(), "UTF-8"));
    }

    @Test
    public void aMissingWorkerMethodGivesNoResult() {
        server.enqueue(new MockResponse().setBody("{}"));
        MessageQueueManager.getInstance().sendMessage(MessageEntity.build(9002, aware));
        waitFor(() -> results.size() == 1);
        assertNull(results.get(0).mResult);
    }

    @Test
    public void aFinishedMessageLeavesTheRunningEntryOfAnotherIdentity() throws Exception {
        // The first response is delayed 300 ms and the second 1500 ms. Each takeRequest makes sure
        // that message's request is in flight before the next step, so the first finishes while
        // "second" is still running.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(1500, TimeUnit.MILLISECONDS));
        MessageQueueManager queue = MessageQueueManager.getInstance();
        queue.sendMessage(MessageEntity.build(9001, aware).identity("first"));
        server.takeRequest(5, TimeUnit.SECONDS);
        queue.sendMessage(MessageEntity.build(9001, aware).identity("second"));
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> results.size() == 1);
        assertEquals("first", results.get(0).mIdentity);
        assertTrue(queue.isTaskRunning(9001, "second"));
        waitFor(() -> results.size() == 2);
        assertFalse(queue.isTaskRunning(9001, null));
    }

    @Test
    public void aBlockingMessageOfTheSameCodeAndIdentityIsDropped() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        MessageQueueManager queue = MessageQueueManager.getInstance();
        // blockIfNeed(true) marks this message as one that can block a later message with the same
        // code and identity.
        queue.sendMessage(MessageEntity.build(9001, aware).identity("same").blockIfNeed(true));
        server.takeRequest(5, TimeUnit.SECONDS);
        // The first is running until its result is posted on the main thread.
        assertTrue(queue.isTaskRunning(9001, "same"));
        // Same code and identity while the first is running, so this message is expected to be
        // dropped without a request; asyn(false) is set on it too.
        queue.sendMessage(MessageEntity.build(9001, aware).identity("same").blockIfNeed(true).asyn(false));
        waitFor(() -> results.size() == 2);
        // The dropped message is expected never to reach the server.
        assertEquals(1, server.getRequestCount());
        // Both answers are posted to the main thread, the dropped one without a result.
        assertTrue((results.get(0).mResult == null) != (results.get(1).mResult == null));
    }
}
