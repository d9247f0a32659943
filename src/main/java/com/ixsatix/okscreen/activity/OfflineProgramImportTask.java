/*
 * The same instance runs twice. First it runs on the pool, where message is still null: it
 * imports, sets message and posts itself to the UI thread. There the set message makes run only
 * show the toast.
 */
package com.ixsatix.okscreen.activity;

import android.net.Uri;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.mediadefinition.MediaDefinitionManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 在线程池中导入U盘根目录下 okscreen/programs.json 的节目：媒体地址按该文件所在目录补全，
 * 媒体复制到本地缓存，节目存为离线节目数据；然后回到主线程提示结果
 */
final class OfflineProgramImportTask implements Runnable {
    final OfflineModeActivity offlineModeActivity;
    final String udiskPath;
    /**
     * Null until the import finishes; its value decides which half of run executes.
     */
    private String message;

    OfflineProgramImportTask(OfflineModeActivity offlineModeActivity, String udiskPath) {
        this.offlineModeActivity = offlineModeActivity;
        this.udiskPath = udiskPath;
    }

    @Override
    public void run() {
        if (this.message != null) {
            ToastUtil.show(this.offlineModeActivity, this.message);
            return;
        }
        boolean success = false;
        try {
            success = importPrograms(new File(this.udiskPath, "okscreen/programs.json"));
        } catch (IOException e) {
            LogUtil.warn("OfflineModeActivity", "import failed: " + e);
        }
        this.message = this.offlineModeActivity.getString(success ? R.string.offline_import_done : R.string.offline_import_failed);
        this.offlineModeActivity.runOnUiThread(this);
    }

    private boolean importPrograms(File json) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        copy(new FileInputStream(json), text);
        // The whole file is read into memory and parsed as UTF-8 JSON; a null parse result is
        // reported as a failure.
        ProgramEntity[] programs = JsonUtils.fromJson(text.toString("UTF-8"), ProgramEntity[].class);
        if (programs == null) {
            return false;
        }
        File dir = json.getParentFile();
        for (ProgramEntity program : programs) {
            for (ProgramEntity.LayoutsBean layout : program.getLayouts()) {
                for (ProgramEntity.LayoutsBean.ElementsBean element : layout.getElements()) {
                    // h5 页面由 WebView 打开，需要 file 地址
                    if (element.getUrl() != null) {
                        element.setUrl(Uri.fromFile(new File(dir, element.getUrl())).toString());
                    }
                    if (element.getData() == null) {
                        continue;
                    }
                    for (ProgramEntity.LayoutsBean.ElementsBean.DataBean data : element.getData()) {
                        // The stored url stays the U-disk path; the copy sits at
                        // FileUtil.getLocalPath of that same path and size.
                        String path = new File(dir, data.getUrl()).getAbsolutePath();
                        data.setUrl(path);
                        // 复制到播放器读取的本地路径（图片带清晰度尺寸，视频为 0）
                        int size = "video".equalsIgnoreCase(data.getResource()) ? 0 : MediaDefinitionManager.getInstance().getDefinitionSize(element, true);
                        // equalsIgnoreCase treats a null resource as not video, so such media get
                        // the definition size; parent folders are created before writing.
                        File local = new File(FileUtil.getLocalPath(path, size));
                        local.getParentFile().mkdirs();
                        copy(new FileInputStream(path), new FileOutputStream(local));
                    }
                }
            }
        }
        // Program data is saved only after every copy succeeds, so an IOException midway leaves
        // the copied files but does not touch the stored offline data.
        AppSettings2.setOfflineModeProgramData(JsonUtils.toJson(programs));
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when a read or write fails.
            in.close();
            out.close();
        }
    }
}
