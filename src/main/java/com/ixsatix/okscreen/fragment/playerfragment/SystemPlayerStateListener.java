/*
 * Reacts to VideoView play-state changes for SystemPlayerFragment, reading and changing the
 * fragment's player, width, height and handler fields directly. When a video is prepared it takes
 * the video's size and maps the screen's rotation and degree to an effective angle. It then fits
 * the video to the fragment's box and, for 90 or 270, swaps the box sides and rotates the view.
 * When playback completes it posts the video-completed message to the fragment's handler.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import com.dueeeke.videoplayer.player.VideoView;
import com.ixsatix.okscreen.debug.DebugManager;
import com.ixsatix.okscreen.screen.ScreenOrientation;
import com.ixsatix.okscreen.utils.LogUtil;

class SystemPlayerStateListener implements VideoView.OnStateChangeListener {

    final SystemPlayerFragment fragment;

    SystemPlayerStateListener(SystemPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Player-level state changes are not used; only the play-state changes below act.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // 已准备好：按视频尺寸和屏幕角度调整播放器大小
            case VideoView.STATE_PREPARED: {
                // The view's own size is the fallback when the player cannot give a two-value
                // video size.
                int originX = fragment.player.getWidth();
                int originY = fragment.player.getHeight();
                if (fragment.player.getVideoSize() != null && fragment.player.getVideoSize().length == 2) {
                    originX = fragment.player.getVideoSize()[0];
                    originY = fragment.player.getVideoSize()[1];
                }
                LogUtil.debug(SystemPlayerFragment.TAG, "video width: " + originX + ", height: " + originY);
                DebugManager.getInstance().setVideoSize(originX, originY);
                // A zero side would make the ratio zero, infinite or NaN, so sizing is skipped.
                if (originX == 0 || originY == 0) {
                    break;
                }
                // Float division: a 1920x1080 video gives a ratio of about 1.778.
                float ratio = originX * 1.0f / originY;
                int screenRotation = ScreenOrientation.getInstance().getRotation();
                int screenDegree = ScreenOrientation.getInstance().getDegree();
                // 180 度按 0 度处理；屏幕有旋转时 90 与 270 互换
                int degree = 0;
                // Examples: rotation 0 with degree 90 keeps 90; a non-zero rotation with degree 90
                // gives 270; degree 180 ends as 0 either way.
                if (screenRotation == 0) {
                    if (screenDegree != 180) {
                        degree = screenDegree;
                    }
                } else if (screenDegree != 180) {
                    if (screenDegree == 90) {
                        degree = 270;
                    } else if (screenDegree == 270) {
                        degree = 90;
                    } else {
                        degree = screenDegree;
                    }
                }
                // Only a quarter turn needs the side swap and the view rotation; 0 leaves the view
                // upright.
                boolean adjusted = degree == 90 || degree == 270;
                if (adjusted) {
                    int targetWidth, targetHeight;
                    // The sides are swapped because the view will be turned, so a landscape
                    // video's width fills the fragment's height. Example: 1920x1080 with height
                    // 1080 gives 1080 by (int)(1080 / 1.778) = 607.
                    if (originX > originY) {
                        targetWidth = fragment.height;
                        targetHeight = (int) (targetWidth / ratio);
                    } else {
                        targetHeight = fragment.width;
                        targetWidth = (int) (targetHeight * ratio);
                    }
                    fragment.player.onVideoSizeChanged(targetWidth, targetHeight);
                    LogUtil.debug(SystemPlayerFragment.TAG, "degree: " + degree);
                    boolean isRotateReverse = ScreenOrientation.getInstance().isReversed();
                    // 屏幕倒置且角度为 270 时旋转 90 度，其余情况旋转 270 度
                    int rotation = isRotateReverse && degree == 270 ? 90 : 270;
                    fragment.player.setRotation(rotation);
                    LogUtil.debug(SystemPlayerFragment.TAG, "targetWidth: " + targetWidth + ", targetHeight: " + targetHeight);
                } else {
                    int targetWidth, targetHeight;
                    // Upright case: the video's longer side fills the matching fragment side.
                    // Example: 1080x1920 with height 1920 gives a targetWidth of (int)(1920 *
                    // 0.5625) = 1080.
                    if (originX > originY) {
                        targetWidth = fragment.width;
                        targetHeight = (int) (targetWidth / ratio);
                    } else {
                        targetHeight = fragment.height;
                        targetWidth = (int) (targetHeight * ratio);
                    }
                    fragment.player.onVideoSizeChanged(targetWidth, targetHeight);
                    LogUtil.debug(SystemPlayerFragment.TAG, "targetWidth: " + targetWidth + ", targetHeight: " + targetHeight);
                }
            }
            break;
            // 播放完成
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // When there is no handler, completion is dropped silently.
                if (fragment.handler != null) {
                    fragment.handler.sendEmptyMessage(ProgramHandler.MSG_VIDEO_COMPLETED);
                }
                break;
            default:
                break;
        }
    }
}
