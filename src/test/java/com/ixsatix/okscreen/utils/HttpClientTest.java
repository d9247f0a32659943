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

import java.io.File;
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

    /** What a StringCallBack was told: "ok <code> <body>" or "failed <code> <message>". */
    static class Result implements StringCallBack {
        volatile String text;

        @Override
        public void onSuccess(int code, String result) {
            text = "ok " + code + " " + result;
        }

        @Override
        public void onFailed(int code, String message) {
            text = "failed " + code + " " + message;
        }

        Result await() throws InterruptedException {
            MainLooperWait.until(() -> text != null);
            return this;
        }
    }

    private static String url(String path) {
        return ApiConfig.getUrl(path);
    }

    @Test
    public void eachCallReachesTheStandInWithItsCodeAndBody() throws Exception {
        HttpClient client = new HttpClient();
        Result get = new Result(), json = new Result(), form = new Result(), download = new Result();
        Result patch = new Result(), delete = new Result(), head = new Result();
        client.get(url("api/time"), get);
        client.post(url("api/log/register/android"), "{\"url\":\"u1\"}", json);
        client.post(url("api/report/error"), Collections.singletonMap("content", "c"), form);
        File dest = new File(StoragePaths.getCacheDir2(), "red.png");
        client.download(url("media/red.png"), dest, download);
        client.patch(url("api/x"), patch);
        client.delete(url("api/x"), delete);
        client.head(url("api/x"), head);

        assertTrue(get.await().text, get.text.matches("ok 200 \\{\"time_stamp\":\"\\d+\"}"));
        assertEquals("ok 200 {\"url\":\"u1\",\"code\":\"200\"}", json.await().text);
        assertEquals("ok 200 {\"code\":\"200\"}", form.await().text);
        assertEquals("ok 200 " + dest.getAbsolutePath(), download.await().text);
        assertEquals(new File("stubs/server/data/media/red.png").length(), dest.length());
        assertEquals("failed 404 {\"code\":\"404\",\"msg\":\"no such path\"}", patch.await().text);
        assertEquals("failed 404 {\"code\":\"404\",\"msg\":\"no such path\"}", delete.await().text);
        assertTrue(head.await().text, head.text.startsWith("failed 404"));
    }

    @Test
    public void signedHeartbeatPutIsAnswered400WhenUnboundThen200Or401BySignature() throws Exception {
        String device = DeviceInfoManager.getInstance().getDeviceCode();
        Result unbound = new Result();
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", unbound);
        assertEquals("ok 400 {\"code\":\"404\",\"msg\":\"device not bound\"}", unbound.await().text);

        Result bind = new Result();
        new HttpClient().post(url("admin/bind?deviceCode=" + device), null, bind);
        String token = bind.await().text.replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        DeviceInfoManager.getInstance().setToken(token);
        Result signed = new Result();
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", signed);
        assertEquals("ok 200 {\"code\":\"200\"}", signed.await().text);

        DeviceInfoManager.getInstance().setToken("wrong");
        Result wrong = new Result();
        new HttpClient().put(url(ApiConfig.HEARTBEAT), "{}", wrong);
        assertEquals("ok 401 {\"code\":\"401\"}", wrong.await().text);
    }

    @Test
    public void serverErrorsAndMissingFilesFailWithTheirCodeAndNoServerWithMinusOne() throws Exception {
        Result serverError = new Result(), missing = new Result(), noServer = new Result();
        // a body that is no program list makes the stand-in fail
        new HttpClient().post(url("admin/programs"), "not a list", serverError);
        new HttpClient().download(url("media/none.png"), new File(StoragePaths.getCacheDir2(), "none.png"), missing);
        new HttpClient().get("http://127.0.0.1:1/api/time", noServer);
        assertEquals("failed 500 {\"code\":\"500\"}", serverError.await().text);
        assertTrue(missing.await().text, missing.text.startsWith("failed 404"));
        assertTrue(noServer.await().text, noServer.text.startsWith("failed -1 "));
    }

    @Test
    public void serverTimeFollowsTheServerClockAndABadAnswerResetsTheSync() throws Exception {
        long[] result = new long[3];
        ServerTimeSync.sync((success, serverTime, roundTrip) -> {
            result[0] = success ? 1 : -1;
            result[1] = serverTime;
        });
        MainLooperWait.until(() -> result[0] != 0);
        assertEquals(1, result[0]);
        assertTrue(ServerTimeSync.synced);
        assertTrue(Math.abs(result[1] - System.currentTimeMillis()) < 5000);
        long before = ServerTimeSync.getServerTime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        assertEquals(before + 7000, ServerTimeSync.getServerTime());

        for (String bad : new String[]{"{\"time_stamp\":\"soon\"}", "not json", null}) {
            ServerTimeSync.synced = true;
            result[0] = 0;
            ServerTimeCallback callback = new ServerTimeCallback((s, t, r) -> result[0] = s ? 1 : -1, 0);
            if (bad == null) {
                callback.onFailed(-1, "no server");
            } else {
                callback.onSuccess(200, bad);
            }
            assertEquals(bad, -1, result[0]);
            assertFalse(ServerTimeSync.synced);
        }
    }
}
