/*
 * Exercises log upload, error and alert reporting and local log saving against a StubServer that
 * is started once for the whole class. startServer points System.out at printed before the server
 * starts, so the reports StubServer prints can be searched as text; stopServer restores the
 * stream. Callbacks and reports arrive asynchronously, so each test drives the main looper with
 * MainLooperWait until the expected result shows. The failing-token test stops the shared server
 * and restarts it in finally, so later tests still find one.
 */
package com.ixsatix.okscreen.report;

import static org.junit.Assert.*;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.listener.UploadLocalLogCallBack;
import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.DeviceUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.MainLooperWait;
import com.ixsatix.okscreen.utils.StoragePaths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import logging.file.config.AppPaths;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private static StubServer server;
    private static PrintStream out;
    // what the stand-in prints, which includes each error report it receives
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        out = System.out;
        // Autoflush makes each println reach printed at once. UTF-8 matches the decoding in
        // printed().
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setOut(out);
    }

    private static String printed() throws Exception {
        return printed.toString("UTF-8");
    }

    // what the upload callback heard: "<code> <message>" on success, "failed <code>" on failure
    private static class UploadResult implements UploadLocalLogCallBack {
        /**
         * volatile, so a value written by a callback is seen by the waiting lambda, whatever
         * thread delivers it.
         */
        volatile String result;
        /**
         * current and total keep only the last progress report.
         */
        long current;
        long total;

        public void uploadSuccess(int code, String message) {
            result = code + " " + message;
        }

        public void uploadFailed(int code, String message) {
            result = "failed " + code;
        }

        public void uploadProgress(long current, long total) {
            this.current = current;
            this.total = total;
        }
    }

    @Test
    public void uploadLogFileGetsATokenUploadsWithProgressAndRegisters() throws Exception {
        File log = new File(App.getContext().getCacheDir(), "today.log");
        Files.write(log.toPath(), "line one\n".getBytes("UTF-8"));
        UploadResult upload = new UploadResult();
        LogUploader.uploadLogFile(log, upload);
        MainLooperWait.until(() -> upload.result != null);

        // The expected body holds the uploaded URL under api/log/upload/, with a logs/ key made of
        // hex digits and dashes, plus code "200".
        assertTrue(upload.result, upload.result.matches("200 \\{\"url\":\"http://127.0.0.1:18080/api/log/upload/logs/[-0-9a-f]+\\.log\",\"code\":\"200\"}"));
        // total is expected to exceed the file's 9 bytes, and current equal to total means the
        // last report marked the end.
        assertTrue(upload.current == upload.total && upload.total > log.length());
        // The logs/<name>.log key is cut out of the URL and looked up where StubServer keeps
        // uploads, under the system temp folder, so the stored bytes can be compared with the
        // file.
        String key = upload.result.replaceAll(".*/api/log/upload/(logs/[^\"]+)\".*", "$1");
        File stored = new File(System.getProperty("java.io.tmpdir"), "okscreen-stub/uploads/" + key);
        assertEquals("line one\n", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
    }

    @Test
    public void aFailedTokenRequestReachesTheUploadCallback() throws Exception {
        // With nothing listening, the token request cannot connect, and the test expects a failure
        // callback rather than a hang.
        server.stop();
        try {
            UploadResult upload = new UploadResult();
            LogUploader.uploadLogFile(new File(App.getContext().getCacheDir(), "none.log"), upload);
            MainLooperWait.until(() -> upload.result != null);
            assertTrue(upload.result, upload.result.startsWith("failed "));
        } finally {
            // Restarting in finally keeps a server up for later tests even when the assertion
            // fails.
            server = StubServer.start();
        }
    }

    @Test
    public void reportErrorPostsContentWithTheDeviceModelLevelAndType() throws Exception {
        LogUploader.reportError("disk full", "error");
        // Expected content: the device prefix with product and model joined by a dash, then ", "
        // and the message, followed by level and type as StubServer prints them.
        String expected = "content=设备型号：" + DeviceUtils.getProduct() + "-" + DeviceUtils.getModel() + ", disk full level=error type=android";
        MainLooperWait.until(() -> printed().contains(expected));
    }

    @Test
    public void alertSendsTheFormattedWarningAndNothingForAnEmptyDescription() throws Exception {
        AppSettings2.setDeviceSoftInfo("{\"id\":12,\"device_code\":\"ABC\"}");
        // The empty description is sent first, so any report from it would show as a second
        // qp_client_warning in printed.
        AlertReporter.alert(AlertReporter.AlertType.PLAYBACK_FAILED, "");
        AlertReporter.alert(AlertReporter.AlertType.PLAYBACK_FAILED, "video missing");
        // The tag carries id 12 and device_code ABC from the device info set above, and the alert
        // type in lower snake case.
        MainLooperWait.until(() -> printed().contains("[qp_client_warning][playback_failed][12, ABC]video missing level=warning"));
        // The pause gives a late report time to arrive before counting. Splitting on the tag and
        // subtracting one gives the number of occurrences, so one report splits into two pieces
        // and counts 1.
        Thread.sleep(300);
        assertEquals(1, printed().split("qp_client_warning").length - 1);
    }

    @Test
    public void linesAreSavedUnderTheLogRootOnlyWhileLocalSavingIsOn() throws Exception {
        // This line is logged before saving is switched on, so it must appear in no file.
        LogUtil.debugAndSave("T", "before on");
        AppSettings2.setEnableSaveLocalLog(true);
        // The setting is expected to take effect once initCrashLogger runs again.
        LogUtil.initCrashLogger(App.getContext());
        LogUtil.debugAndSave("T", "saved line");
        LogUtil.logAndSave("second line");
        AppSettings2.setEnableSaveLocalLog(false);
        LogUtil.initCrashLogger(App.getContext());
        LogUtil.debugAndSave("T", "after off");

        // The log root is expected to be the storage folder plus a trailing slash, which is why
        // Log/ is appended directly below.
        assertEquals(StoragePaths.getStorageDir() + "/", AppPaths.getInstance().getRootDir());
        StringBuilder text = new StringBuilder();
        // listFiles gives null if the Log folder is missing, so the loop relies on at least one
        // line having been saved.
        for (File log : new File(AppPaths.getInstance().getRootDir() + "Log/").listFiles()) {
            text.append(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        }
        // The test uses > 0 rather than >= 0 because each saved line is expected to have a prefix
        // before its tag, T: or LogUtil:.
        assertTrue(text.toString(), text.indexOf("T: saved line") > 0 && text.indexOf("LogUtil: second line") > 0);
        assertTrue(text.indexOf("before on") < 0 && text.indexOf("after off") < 0);
    }
}
