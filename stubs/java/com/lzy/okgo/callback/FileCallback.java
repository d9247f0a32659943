// Stand-in for OkGo's FileCallback: writes a 2xx response body to the destination file (through a .tmp file).
package com.lzy.okgo.callback;

import com.lzy.okgo.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final File destFile;

    public FileCallback(String destFileDir, String destFileName) {
        destFile = new File(destFileDir, destFileName);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException("download failed: " + response.code());
        }
        destFile.getParentFile().mkdirs();
        File tmp = new File(destFile.getPath() + ".tmp");
        // Unlike OkGo's FileCallback, this copy loop reports no download progress; it only writes
        // the bytes to the file.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        destFile.delete();
        if (!tmp.renameTo(destFile)) {
            throw new HttpException("cannot write " + destFile);
        }
        return destFile;
    }
}
