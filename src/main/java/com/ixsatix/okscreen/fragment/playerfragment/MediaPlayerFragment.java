/*
 * Default video player, using android.media.MediaPlayer to draw into a SurfaceView. initVideoViews
 * creates the surface and listens to its lifecycle. Each playVideo builds a fresh player, prepares
 * it asynchronously and starts it once ready, and completion is posted to the handler. The surface
 * may appear before or after the player, so both playVideo and surfaceCreated attach the display.
 * pauseVideo and releaseHandler both release the player, so a paused video starts over when played
 * again.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.debug.DebugManager;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ToastUtil;

/**
 * 默认播放方式：android.media.MediaPlayer 在 SurfaceView 上播放视频
 */
public class MediaPlayerFragment extends BaseMediaPlayerFragment implements SurfaceHolder.Callback {
    static final String TAG3 = "MediaPlayerFragment";
    SurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    /**
     * Kept so that a loop choice made before any player exists is applied when playVideo builds
     * one.
     */
    private boolean looping;
    // 画面存在时才有
    private SurfaceHolder surfaceHolder;

    @Override
    protected void initVideoViews() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        DebugManager.getInstance().setPlayerInfo("MediaPlayer");
    }

    @Override
    protected View createVideoView() {
        return surfaceView;
    }

    @Override
    protected boolean prepareVideo(boolean loop) {
        looping = loop;
        // Returns false while there is no player, though the loop flag is still saved for the next
        // one.
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.setLooping(loop);
        return true;
    }

    // 视频未能开始时不忙，超时后跳过
    @Override
    protected boolean isVideoBusy() {
        return mediaPlayer != null;
    }

    @Override
    public void playVideo(PlayFileInfo file) {
        super.playVideo(file);
        // Nothing plays until initVideoViews has made the surface, or when there is no file.
        if (file == null || surfaceView == null) {
            return;
        }
        // Releasing first means at most one MediaPlayer is held at a time.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(looping);
            // prepareAsync returns at once; playback begins only when this prepared callback
            // fires.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Completion goes through the main-thread handler, where ProgramHandler moves on
            // unless the matrix is driving playback.
            mediaPlayer.setOnCompletionListener(mp -> handler.sendEmptyMessage(ProgramHandler.MSG_VIDEO_COMPLETED));
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(file.localPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.debugAndSave(TAG3, "play start failed: " + file.localPath + " " + e.getMessage());
            ToastUtil.show(getContext(), getString(R.string.player_start_error));
            releasePlayer();
        }
    }

    // 不再续播，停下并释放(也停下仍在准备的视频)
    @Override
    public void pauseVideo(PlayFileInfo file) {
        releasePlayer();
    }

    @Override
    protected void showVideoView(boolean show) {
        if (surfaceView != null) {
            surfaceView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void releaseHandler() {
        super.releaseHandler();
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops drawing into the destroyed surface; the player
        // itself is not released here.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public static MediaPlayerFragment newInstance(int layoutIndex, int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        return withArguments(new MediaPlayerFragment(), layoutIndex, elementIndex, width, height, element);
    }

    // 与 SystemPlayerFragment 相同的参数键
    protected static <T extends Fragment> T withArguments(T fragment, int layoutIndex, int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        Bundle bundle = new Bundle();
        bundle.putInt("layoutIndex", layoutIndex);
        bundle.putInt("id", elementIndex);
        bundle.putString("data", JsonUtils.toJson(element));
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }
}
