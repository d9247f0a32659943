// Stand-in for the log library's path holder: the root folder of the log files ("<root>Log/", "<root>AlreadyUploadLog/").
package logging.file.config;

import android.content.Context;

import com.ixsatix.okscreen.App;

public class AppPaths {
    private static final AppPaths INSTANCE = new AppPaths();

    private String rootDir;
    // The app context the root was set under; another one (a new process or test) falls back to the default.
    private Context owner;

    public static AppPaths getInstance() {
        return INSTANCE;
    }

    // Ends with a separator. Default: the app's files dir + "/logs/".
    public synchronized String getRootDir() {
        if (rootDir != null && owner == App.getContext()) {
            return rootDir;
        }
        return App.getContext().getFilesDir() + "/logs/";
    }

    public synchronized void setRootDir(String dir) {
        rootDir = dir.endsWith("/") ? dir : dir + "/";
        owner = App.getContext();
    }
}
