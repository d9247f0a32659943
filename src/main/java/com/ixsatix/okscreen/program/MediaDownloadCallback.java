/*
 * Receives the result of a single media download for ProgramManager. On success it records the
 * mapping from URL to local file, and in both cases it reports back so ProgramManager can count
 * down its pending downloads.
 */
package com.ixsatix.okscreen.program;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.db.MediaFileEntity;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.utils.LogUtil;

/**
 * 素材下载回调：记录下载的文件
 */
class MediaDownloadCallback implements StringCallBack {
    private static final String TAG = "MediaDownloadCallback";
    final ProgramManager programManager;
    final ProgramEntity program;
    final String url;

    MediaDownloadCallback(ProgramManager programManager, ProgramEntity program, String url) {
        this.programManager = programManager;
        this.program = program;
        this.url = url;
    }

    @Override
    public void onSuccess(int code, String path) {
        MediaFileEntity entity = new MediaFileEntity();
        entity.setUrl(url);
        entity.setPath(path);
        // Saving is keyed on the local path, so downloading the same file again updates its row
        // instead of adding a new one.
        entity.saveOrUpdate("path=?", path);
        programManager.onMediaDownloaded(program, true);
    }

    @Override
    public void onFailed(int code, String reason) {
        LogUtil.warn(TAG, "download failed: " + url + ", " + code + " " + reason);
        // A failure is still reported, because readiness waits for every download to answer; it
        // ends up as an event that is not ready.
        programManager.onMediaDownloaded(program, false);
    }
}
