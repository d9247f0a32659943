// Stand-in host, not part of the app: starts the stub server and the app from its manifest launcher under Robolectric for the README.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatix.okscreen.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part only: opens each activity the app asks for, runs the main looper in step with real time,
 * gives the media player the duration a decoder would read from each downloaded video, prints each page with its
 * texts and saves a PNG of it to target/pages. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.seconds=N
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartApp {
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    private final Set<String> fedVideos = new HashSet<>();
    private int shots;

    @Test
    public void start() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 60) * 1000;
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                feedVideos();
                // Robolectric's paused main looper runs nothing on its own. Idling it for 100 ms
                // after each 100 ms sleep keeps posted work and delayed messages roughly in step
                // with real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Under Robolectric, startActivity only records the intent and creates no
                // activity. This loop drains that queue and builds each started activity itself,
                // in the order the app started them.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    open(next);
                }
                for (ActivityController<? extends Activity> page : new ArrayList<>(pages)) {
                    if (page.get().isFinishing()) {
                        close(page);
                    }
                }
            }
            for (ActivityController<? extends Activity> page : new ArrayList<>(pages)) {
                close(page);
            }
        } finally {
            server.stop();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> page = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (page.get().isFinishing()) {
            System.out.println("[host] " + type.getSimpleName() + " handed on at once");
            page.pause().stop().destroy();
            return;
        }
        pages.add(page);
        System.out.println("[host] opened " + type.getSimpleName() + " " + texts(page.get().getWindow().getDecorView(), new ArrayList<String>()));
    }

    // saves the page as it looks when it is left (or when the run ends), then ends it
    private void close(ActivityController<? extends Activity> page) throws Exception {
        Activity activity = page.get();
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        List<String> texts = texts(root, new ArrayList<String>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            texts.add("dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
        }
        if (root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/pages", ++shots + "-" + name + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] page " + name + " " + texts + " -> " + png);
        }
        page.pause().stop().destroy();
        pages.remove(page);
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    // for each MP4 (ftyp box) downloaded: the duration a decoder reads from its movie header (mvhd), 10 s without one
    private void feedVideos() throws Exception {
        File[] files = new File(FileUtil.getLocalPath("http://host/v.mp4", 0)).getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            byte[] bytes = fedVideos.add(path) ? Files.readAllBytes(files[i].toPath()) : new byte[0];
            if (bytes.length < 8 || !new String(bytes, 4, 4, "ISO-8859-1").equals("ftyp")) {
                continue;
            }
            long duration = 10000;
            for (int at = 0; at + 32 < bytes.length; at++) {
                if (new String(bytes, at, 4, "ISO-8859-1").equals("mvhd")) {
                    ByteBuffer header = ByteBuffer.wrap(bytes);
                    boolean wide = bytes[at + 4] == 1;
                    long timescale = header.getInt(at + (wide ? 24 : 16));
                    duration = (wide ? header.getLong(at + 28) : header.getInt(at + 20) & 0xffffffffL) * 1000 / timescale;
                    break;
                }
            }
            // Without media info for a data source, the shadow player has no duration to report.
            // This registers the duration read from the file's header, so playback can end as it
            // would on a device.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        }
    }
}
