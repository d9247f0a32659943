/*
 * Checks, under Robolectric, how CacheCleaner sizes and clears the cache and files folders,
 * removes media rows from LitePal and empties the two log folders. setUp empties both folders
 * before each test, so every size starts from zero. Each test writes zero-filled files of known
 * length with write, calls a CacheCleaner method whose result arrives through a callback into the
 * results queue, and polls that queue with a timeout. Clearing logs has no callback, so that test
 * drives the main looper with MainLooperWait until the files are gone.
 */
package com.ixsatix.okscreen.report;

import static org.junit.Assert.*;

import android.content.Context;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.db.MediaFileEntity;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.MainLooperWait;
import com.ixsatix.okscreen.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    private final Context context = App.getContext();
    /**
     * add throws once four results are queued and not yet polled; each test queues at most two at
     * a time.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
    private File cache;
    private File files;

    @Before
    public void setUp() {
        cache = new File(StoragePaths.getCacheDir());
        files = new File(StoragePaths.getFilesDir());
        // Deleting whatever earlier tests left is what makes the sizes and counts asserted below
        // exact.
        FileUtil.deleteFiles(context, cache.getPath());
        FileUtil.deleteFiles(context, files.getPath());
    }

    /**
     * Creates any missing parent folders and writes a zero-filled file of the given size. It
     * returns the same File so that callers can keep it for later checks.
     */
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void cacheSizeIsReportedInMbAndClearAllMediaEmptiesFoldersAndRows() throws Exception {
        write(new File(cache, "media/a.png"), 1 << 20);
        write(new File(files, "b.mp4"), 1 << 19);
        MediaFileEntity row = new MediaFileEntity();
        row.setUrl("http://x/a.png");
        row.saveOrUpdate("url=?", "http://x/a.png");

        // 1 << 20 bytes (1 MiB) plus 1 << 19 bytes (0.5 MiB) is expected as the Float 1.5f, so the
        // size is reported in units of 1024 × 1024 bytes.
        CacheCleaner.calculateCacheSize(results::add);
        assertEquals(1.5f, results.poll(10, TimeUnit.SECONDS));
        CacheCleaner.clearAllMedia(context, results::add);
        // The freed byte count is expected as a Long: 3L << 19 = 1572864, the sum of both files.
        assertEquals(3L << 19, results.poll(10, TimeUnit.SECONDS));
        assertEquals(0, cache.list().length + files.list().length);
        assertTrue(LitePal.findAll(MediaFileEntity.class).isEmpty());
    }

    @Test
    public void clearSpecFilesDeletesJustTheListedFiles() throws Exception {
        File a = write(new File(cache, "a"), 100), b = write(new File(cache, "b"), 20), c = write(new File(cache, "c"), 3);
        CacheCleaner.clearSpecFiles(context, Collections.<String>emptyList(), results::add);
        // Plain poll does not wait, so for an empty list the 0L is expected to be queued before
        // clearSpecFiles returns.
        assertEquals(0L, results.poll());
        CacheCleaner.clearSpecFiles(context, Arrays.asList(a.getPath(), "", b.getPath()), results::add);
        // The empty path must not break the run: a's 100 bytes plus b's 20 give 120, and c keeps
        // its 3.
        assertEquals(120L, results.poll(10, TimeUnit.SECONDS));
        assertTrue(!a.exists() && !b.exists() && c.exists());
    }

    @Test
    public void clearLogsEmptiesBothLogFolders() throws Exception {
        // Log/ is appended without a separator, so the root is expected to end in one.
        String root = logging.file.config.AppPaths.getInstance().getRootDir();
        File log = write(new File(root + "Log/1.log"), 10), uploaded = write(new File(root + "AlreadyUploadLog/0.log"), 10);
        CacheCleaner.clearLogs(context);
        MainLooperWait.until(() -> !log.exists() && !uploaded.exists());
    }
}
