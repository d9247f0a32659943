// Stand-in for DKVideoPlayer's VideoView: plays a file or URL through android.media.MediaPlayer on a SurfaceView; reports play states 2 (prepared) and 5 (completed).
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoView<P> extends FrameLayout {
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final SurfaceView surfaceView;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private final int[] videoSize = {0, 0};
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean looping;
    private boolean playWhenPrepared;
    // set while the surface exists
    private SurfaceHolder surfaceHolder;

    public VideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Opens the URL and starts once prepared.
    public void start() throws IOException {
        // Each call releases the player and opens the URL again, so a start after pause plays from
        // the beginning. DKVideoPlayer instead resumes a prepared or paused player in place.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoSize[0] = width;
            videoSize[1] = height;
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            if (playWhenPrepared) {
                mp.start();
            }
            notifyPlayState(STATE_PREPARED);
        });
        mediaPlayer.setOnCompletionListener(mp -> notifyPlayState(STATE_PLAYBACK_COMPLETED));
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setDataSource(url);
        playWhenPrepared = true;
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int[] getVideoSize() {
        return videoSize;
    }

    // Records the size and lays the render view out at it.
    public void onVideoSizeChanged(int width, int height) {
        videoSize[0] = width;
        videoSize[1] = height;
        surfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public void setRotation(float rotation) {
        surfaceView.setRotation(rotation);
    }

    /**
     * Listeners get only these two play states, and onPlayerStateChanged is never called.
     * DKVideoPlayer also reports preparing, playing, paused, buffering and error states, and
     * screen-mode changes.
     */
    private void notifyPlayState(int state) {
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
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
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }
}
