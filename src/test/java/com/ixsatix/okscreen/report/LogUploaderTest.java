package com.ixsatix.okscreen.report;

import static org.junit.Assert.*;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.listener.UploadLocalLogCallBack;
import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.DeviceUtils;
import com.ixsatix.okscreen.utils.MainLooperWait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private static StubServer server;
    private PrintStream out;
    // what the stand-in prints, which includes each error report it receives
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    private String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadLogFileGetsATokenUploadsWithProgressAndRegisters() throws Exception {
        File log = new File(App.getContext().getCacheDir(), "today.log");
        Files.write(log.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));
        String[] result = new String[1];
        long[] progress = new long[2];
        LogUploader.uploadLogFile(log, new UploadLocalLogCallBack() {
            public void uploadSuccess(int code, String message) {
                result[0] = code + " " + message;
            }

            public void uploadFailed(int code, String message) {
                result[0] = "failed " + code + " " + message;
            }

            public void uploadProgress(long current, long total) {
                progress[0] = current;
                progress[1] = total;
            }
        });
        MainLooperWait.until(() -> result[0] != null);

        assertTrue(result[0], result[0].matches("200 \\{\"url\":\"http://127.0.0.1:18080/api/log/upload/logs/[-0-9a-f]+\\.log\",\"code\":\"200\"}"));
        assertTrue(progress[1] > log.length());
        assertEquals(progress[1], progress[0]);
        String key = result[0].replaceAll(".*/api/log/upload/(logs/[^\"]+)\".*", "$1");
        File stored = new File(System.getProperty("java.io.tmpdir"), "okscreen-stub/uploads/" + key);
        assertEquals("line one\nline two\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportErrorPostsContentWithTheDeviceModelLevelAndType() throws Exception {
        LogUploader.reportError("disk full", "error");
        String expected = "error report: content=设备型号：" + DeviceUtils.getProduct() + "-" + DeviceUtils.getModel()
                + ", disk full level=error type=android";
        MainLooperWait.until(() -> printed().contains(expected));
    }

    @Test
    public void alertSendsTheFormattedWarningAndNothingForAnEmptyDescription() throws Exception {
        AppSettings2.setDeviceSoftInfo("{\"id\":12,\"device_code\":\"ABC\"}");
        AlertReporter.alert(AlertReporter.AlertType.PLAYBACK_FAILED, "");
        AlertReporter.alert(AlertReporter.AlertType.PLAYBACK_FAILED, "video missing");
        MainLooperWait.until(() -> printed().contains("[qp_client_warning][playback_failed][12, ABC]video missing level=warning"));
        Thread.sleep(300);
        assertEquals(1, printed().split("qp_client_warning").length - 1);
    }
}
