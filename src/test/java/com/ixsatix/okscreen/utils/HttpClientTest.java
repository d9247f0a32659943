/*
 * Checks HttpClient's verbs, status handling and request signing, as well as ServerTimeSync,
 * against a StubServer that is started once for the class. Result records the callback as "ok code
 * body" or "failed code message", and await drives the main looper until a value is set, so
 * several requests can be started before any answer is awaited. Statuses 400 and 401 are expected
 * through onSuccess, while 404, 500 and a refused connection are expected through onFailed.
 */
package com.ixsatix.okscreen.utils;

import static org.junit.Assert.*;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.listener.StringCallBack;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static class Result implements StringCallBack {
        /**
         * volatile, so the value set by a callback is seen by the lambda that await polls.
         */
        volatile String text;

        public void onSuccess(int code, String result) {
            text = "ok " + code + " " + result;
        }

        public void onFailed(int code, String message) {
            text = "failed " + code + " " + message;
        }

        /**
         * Fails through MainLooperWait's assertion if no callback has run within its time limit.
         */
        String await() throws Exception {
            MainLooperWait.until(() -> text != null);
            return text;
        }
    }

    private static String url(String path) {
        return ApiConfig.getUrl(path);
    }

    @Test
    public void eachCallReachesTheStandInWithItsCodeAndBody() throws Exception {
        HttpClient client = new HttpClient();
        // All six requests are started before any is awaited, so their answers may come back in
        // any order.
        Result get = new Result(), json = new Result(), form = new Result(), patch = new Result(), delete = new Result(), head = new Result();
        client.get(url("api/time"), get);
        client.post(url("api/log/register/android"), "{\"url\":\"u1\"}", json);
        client.post(url("api/report/error"), Collections.singletonMap("content", "c"), form);
        client.patch(url("api/x"), patch);
        client.delete(url("api/x"), delete);
        client.head(url("api/x"), head);
        assertTrue(get.await().matches("ok 200 \\{\"time_stamp\":\"\\d+\"}"));
        assertEquals("ok 200 {\"url\":\"u1\",\"code\":\"200\"}", json.await());
        assertEquals("ok 200 {\"code\":\"200\"}", form.await());
        assertEquals("failed 404 {\"code\":\"404\",\"msg\":\"no such path\"}", patch.await());
        // PATCH and DELETE to the same unknown path are expected to get the same 404 text, so
        // delete is compared with patch's result.
        assertEquals(patch.text, delete.await());
        // A HEAD answer has no body, so only the status is checked.
        assertTrue(head.await().startsWith("failed 404"));
    }

    @Test
    public void signedPutIsAnswered400WhenUnboundThen200Or401BySignature() throws Exception {
        Result unbound = new Result(), bind = new Result(), signed = new Result(), wrong = new Result();
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", unbound);
        // Before binding, the heartbeat PUT is answered with status 400 and still reaches
        // onSuccess, although the body code is 404.
        assertEquals("ok 400 {\"code\":\"404\",\"msg\":\"device not bound\"}", unbound.await());
        new HttpClient().post(url("admin/bind?deviceCode=" + DeviceInfoManager.getInstance().getDeviceCode()), null, bind);
        // Binding by the device code returns a token, which is cut out of the body and set so that
        // the next PUT is signed with it.
        DeviceInfoManager.getInstance().setToken(bind.await().replaceAll(".*\"token\":\"(\\w+)\".*", "$1"));
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", signed);
        assertEquals("ok 200 {\"code\":\"200\"}", signed.await());
        DeviceInfoManager.getInstance().setToken("wrong");
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", wrong);
        // A wrong token is expected to be refused with 401, also through onSuccess.
        assertEquals("ok 401 {\"code\":\"401\"}", wrong.await());
    }

    @Test
    public void serverErrorFailsWithItsCodeAndNoServerWithMinusOne() throws Exception {
        Result serverError = new Result(), noServer = new Result();
        // a body that is no program list makes the stand-in fail
        new HttpClient().post(url("admin/programs"), "not a list", serverError);
        // Port 1 on localhost normally has no listener, so the connection fails and the code is
        // expected to be -1.
        new HttpClient().get("http://127.0.0.1:1/api/time", noServer);
        assertEquals("failed 500 {\"code\":\"500\"}", serverError.await());
        assertTrue(noServer.await().startsWith("failed -1 "));
    }

    @Test
    public void serverTimeFollowsTheServerClockAndABadAnswerResetsTheSync() throws Exception {
        // result[0] is 0 while waiting, 1 on success and -1 on failure; result[1] holds the
        // reported server time.
        long[] result = new long[2];
        ServerTimeSync.sync((success, serverTime, roundTrip) -> {
            result[0] = success ? 1 : -1;
            result[1] = serverTime;
        });
        MainLooperWait.until(() -> result[0] != 0);
        assertTrue(result[0] == 1 && ServerTimeSync.synced);
        // StubServer runs on this machine, so its time is expected to be within 5 s of the local
        // clock.
        assertTrue(Math.abs(result[1] - System.currentTimeMillis()) < 5000);
        long before = ServerTimeSync.getServerTime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        // Advancing Robolectric's clock by 7 s is expected to move the server time by exactly 7000
        // ms, so getServerTime is derived from the shadowed clock.
        assertEquals(before + 7000, ServerTimeSync.getServerTime());

        // There are three bad answers: a time_stamp that is not a number, a body that is not JSON,
        // and null, which takes the onFailed path. Each must report failure and clear synced.
        for (String bad : new String[]{"{\"time_stamp\":\"soon\"}", "not json", null}) {
            // synced is set before each case so that clearing it can be observed.
            ServerTimeSync.synced = true;
            result[0] = 0;
            ServerTimeCallback callback = new ServerTimeCallback((s, t, r) -> result[0] = s ? 1 : -1, 0);
            if (bad == null) {
                callback.onFailed(-1, "no server");
            } else {
                callback.onSuccess(200, bad);
            }
            assertTrue(bad, result[0] == -1 && !ServerTimeSync.synced);
        }
    }
}
