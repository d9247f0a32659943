/*
 * Plays one program video element full screen through a VideoView, built on the base player
 * fragment's lifecycle. initVideoViews builds the view and attaches SystemPlayerStateListener,
 * which resizes and rotates the view once a video is prepared and tells the fragment's handler
 * when playback completes. createVideoView then hands that same view to the base class. Each
 * playVideo drops the previous source before it starts the new local file. releaseHandler releases
 * the view and clears the field, after which the methods that check for null do nothing.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.langrui.okscreen.R;

import com.dueeeke.videoplayer.player.VideoView;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.debug.DebugManager;
import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class SystemPlayerFragment extends BaseMediaPlayerFragment {
    static final String TAG = "q";
    /**
     * Null until initVideoViews runs and again after releaseHandler; the state listener reads this
     * field directly to size and rotate the view.
     */
    VideoView player;
    /**
     * 视频播放监听
     */
    private final VideoView.OnStateChangeListener stateListener = new SystemPlayerStateListener(this);

    @Override
    protected void initVideoViews() {
        player = new VideoView<>(getContext());
        player.setPlayerBackgroundColor(Color.TRANSPARENT);
        player.addOnStateChangeListener(stateListener);
        // The same player label is recorded both with DebugManager and in AppSettings2.
        DebugManager.getInstance().setPlayerInfo("Sys+TV+Hard");
        AppSettings2.setPlayerViewInfo("Sys+TV+Hard");
    }

    @Override
    protected View createVideoView() {
        // Returns the view built in initVideoViews, so this is null if that has not run yet.
        return player;
    }

    @Override
    protected boolean prepareVideo(boolean loop) {
        // Returns false when there is no view; otherwise the result is the loop flag itself, so a
        // non-looping prepare also reports false.
        if (player == null) {
            return false;
        }
        player.setLooping(loop);
        return loop;
    }

    @Override
    protected boolean isVideoBusy() {
        // Always reports busy, whatever state the view is in.
        return true;
    }

    @Override
    public void pauseVideo(PlayFileInfo playedInfo) {
        LogUtil.debug(TAG, "pauseVideo");
        if (player == null) {
            return;
        }
        // Pause failures are only printed, so the caller sees no error.
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playVideo(PlayFileInfo playFileInfo) {
        // The base class runs first, even when playFileInfo is null.
        super.playVideo(playFileInfo);
        if (playFileInfo == null) {
            return;
        }
        if (player == null) {
            return;
        }
        try {
            // Releasing first drops the previous source, so setUrl and start open the new local
            // file from a fresh player state.
            player.release();
            player.setUrl(playFileInfo.localPath);
            player.start();
        } catch (Exception e) {
            // A failed start is sent to crash reporting, shown to the user as a toast and raised
            // as a playback alert.
            CrashReport.postCatchedException(new Exception("播放错误(play start)：" + e.getMessage()));
            ToastUtil.show(getContext(), getString(R.string.player_start_error));
            // 上报播放错误
            AlertReporter.alert(AlertReporter.AlertType.PLAYBACK_FAILED, "media player error: " + e.getMessage());
        }
    }

    @Override
    public boolean preloadVideo(PlayFileInfo fileInfo) {
        if (fileInfo == null) {
            LogUtil.debug(TAG, "preloadVideo failed for play file is null.");
            return false;
        }
        // Only a null check is made; nothing is loaded ahead, because playVideo opens the file
        // itself.
        return true;
    }

    @Override
    protected void showVideoView(boolean show) {
        if (player == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        player.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 销毁播放器
     */
    @Override
    public void releaseHandler() {
        super.releaseHandler();
        if (player != null) {
            LogUtil.debug(TAG, "release video view");
            try {
                player.release();
                // The field is cleared only when release succeeds; if release throws, it keeps the
                // old view.
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SystemPlayerFragment newInstance(int layoutIndex, int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        LogUtil.debugAndSave(TAG, "newInstance SystemPlayerFragment");
        Bundle bundle = new Bundle();
        // The arguments carry layoutIndex, id, data, width and height; elementIndex is stored
        // under the key id, and the element travels as JSON.
        bundle.putInt("layoutIndex", layoutIndex);
        bundle.putInt("id", elementIndex);
        bundle.putString("data", JsonUtils.toJson(element));
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        SystemPlayerFragment fragment = new SystemPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
