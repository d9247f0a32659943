/*
 * Plays one screen window's playlist of images and videos, keeping images in this class and
 * leaving video rendering to subclasses through abstract hooks. Each step runs on one Handler:
 * loadArguments and setPlayIndex post a play step, and scheduleNext posts the next or skip step
 * after the item's duration. When the normal matrix mode is configured and resources are ready, a
 * MatrixPlayer notifies which layout, window and item to play. onMatrixDirectorNotify then cancels
 * the duration timer and jumps to that item. EventBus events update readiness, the playlist and
 * saturation, and can clear all pending steps.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.base.BaseFragment;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.ProgramTaskEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.debug.DebugManager;
import com.ixsatix.okscreen.device.DeviceConfig;
import com.ixsatix.okscreen.event.RefreshProgramDataEvent;
import com.ixsatix.okscreen.event.ResourceReadyStateEvent;
import com.ixsatix.okscreen.event.StopProgramEvent;
import com.ixsatix.okscreen.matrix.EnmMatrixType;
import com.ixsatix.okscreen.matrix.MatrixListener;
import com.ixsatix.okscreen.matrix.MatrixPlayer;
import com.ixsatix.okscreen.matrix.MatrixPlayerImpl;
import com.ixsatix.okscreen.matrix.MatrixPosition;
import com.ixsatix.okscreen.matrix.MatrixProgramInfo;
import com.ixsatix.okscreen.mediadefinition.MediaDefinitionManager;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.push.message.ImageSaturationPushMessage;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.ImageLoader;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.TimeFormatter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the video view and its state through the abstract methods below. This class
 * decides when images or video are shown and when the next item is due.
 */
public abstract class BaseMediaPlayerFragment extends BaseFragment implements PlayerCallback {

    static final String TAG = "";
    // 图片控件轮换角标
    private static class ImageSlot {
        /**
         * Slot values used by nextImageView to alternate between the two foreground image views:
         * NONE before any image, then FIRST, SECOND, FIRST and so on.
         */
        public static int SLOT_NONE = 0;
        public static int SLOT_FIRST = 1;
        public static int SLOT_SECOND = 2;
    }
    // 背景图
    private ImageView imageBgContent;
    /**
     * There are two foreground image views, so one can be shown while the other is preloaded with
     * the upcoming image.
     */
    private ImageView imageContent;
    private ImageView imageContent2;
    /**
     * This backdrop view is made visible while a video plays and hidden while an image plays.
     */
    private View imageBackgroundView;
    /**
     * Holds the subclass's video view, added once in initView.
     */
    protected FrameLayout videoContainer;
    /**
     * Parsed from the "data" argument; besides the playlist it is passed to MediaDefinitionManager
     * to pick the image size.
     */
    private ProgramEntity.LayoutsBean.ElementsBean element;
    /**
     * Replaced by onRefreshData for this window; setPlayIndex wraps indexes against its current
     * size.
     */
    List<ProgramEntity.LayoutsBean.ElementsBean.DataBean> dataList;
    // 宽
    protected int width;
    // 高
    protected int height;

    //  布局角标
    private int layoutIndex = -1;
    //  窗口id
    private int elementIndex = -1;
    //   当前播放的序号
    int playIndex = 0;
    // 是否处于前台
    private boolean resumed = true;
    //  图片饱和度
    private float saturation = 1.0f;
    protected int repeatCount = 0;
    protected boolean matrixEnabled = false;
    // 矩阵播放控制器
    protected MatrixPlayer matrixPlayer;
    // 程序播放数据
    protected MatrixProgramInfo matrixProgramInfo;
    // 最后播放的路径
    String lastFilePath;

    // 矩阵调试信息view
    TextView matrixDebugText;
    // 毫秒调试信息view
    TextView millsClockDebugText;

    protected boolean paused = false;
    // 资源是否准备就绪
    protected boolean resourceReady = false;
    // 快照对象(只有当打开本地调试者要赋值，否则不赋值)
    private PlaybackSnapshot snapshot = new PlaybackSnapshot();
    // 图片角标
    private int imageSlot = ImageSlot.SLOT_NONE;
    // 已加载的图片路径记录
    private Map<Integer, String> loadedPaths = new HashMap<>();

    // 矩阵是否已开始播放
    private boolean matrixPlaying = false;

    /**
     * Every playback step goes through this one Handler, so releaseHandler can cancel all of them
     * in a single call.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new ProgramHandler(this);
    /**
     * Posted at startup from loadArguments and again by each setPlayIndex call.
     */
    final Runnable playRunnable = new PlayRunnable(this);
    // 下一个播放
    final Runnable nextRunnable = new NextRunnable(this);
    /**
     * Posted by scheduleNext for a video when isVideoBusy is false, with three extra seconds added
     * to the duration.
     */
    final Runnable skipRunnable = new SkipRunnable(this);
    /**
     * Posted by onMatrixDirectorNotify after the matrix-supplied item duration.
     */
    private final Runnable endRunnable = new EndRunnable(this);
    // 矩阵回调
    protected MatrixListener matrixListener = new MatrixListenerImpl(this);

    /**
     * Advances the slot and returns the view that should show the next image. Starting from NONE,
     * three calls return imageContent, imageContent2 and imageContent again.
     */
    private ImageView nextImageView() {
        if (imageSlot == ImageSlot.SLOT_NONE) {
            imageSlot = ImageSlot.SLOT_FIRST;
            return imageContent;
        } else if (imageSlot == ImageSlot.SLOT_FIRST) {
            imageSlot = ImageSlot.SLOT_SECOND;
            return imageContent2;
        } else {
            imageSlot = ImageSlot.SLOT_FIRST;
            return imageContent;
        }
    }

    /**
     * Returns the view that the next nextImageView call will return, without advancing the slot.
     * For example, in slot FIRST it returns imageContent2. Preloading into this view therefore
     * fills the hidden view, not the visible one.
     */
    private ImageView currentImageView() {
        if (imageSlot == ImageSlot.SLOT_NONE) {
            return imageContent;
        } else if (imageSlot == ImageSlot.SLOT_FIRST) {
            return imageContent2;
        } else {
            return imageContent;
        }
    }

    /**
     * A new player is created on each call. It runs after the arguments are read, so layoutIndex
     * and elementIndex are already set; they stay -1 if there were no arguments.
     */
    private void initMatrix() {
        matrixPlayer = new MatrixPlayerImpl();
        matrixPlayer.init(layoutIndex, elementIndex, matrixListener);
    }

    /**
     * Only a setting in the range 1.0 to below 2.0 is applied, as one shared filter on both views.
     * For example, 1.5 is applied, while 0.8 or 2.0 leaves the previous filter and field
     * unchanged. Both views must already exist, so this has an effect only after initView.
     */
    private void applySaturation() {
        if (imageContent != null && imageContent2 != null) {
            try {
                float saturationTemp = AppSettings2.getImageSaturation();
                if (saturationTemp >= 1.0f && saturationTemp < 2.0f) {
                    saturation = saturationTemp;
                    ColorMatrix saturationColorMatrix = new ColorMatrix();
                    saturationColorMatrix.setSaturation(saturation);
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(saturationColorMatrix);
                    imageContent.setColorFilter(colorMatrixColorFilter);
                    imageContent2.setColorFilter(colorMatrixColorFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "CENTER_CROP" and "FIX_XY" are matched case-insensitively, and the latter maps to FIT_XY.
     * Any other or empty value keeps the views' layout default. This dereferences both image
     * views, so it must run after initView.
     */
    private void applyScaleType() {
        String scaleType = AppSettings.getInstance().getImageScaleType();

        if (TextUtils.isEmpty(scaleType)) {
            return;
        }

        if (scaleType.equalsIgnoreCase("CENTER_CROP")) {
            imageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageContent2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType.equalsIgnoreCase("FIX_XY")) {
            imageContent.setScaleType(ImageView.ScaleType.FIT_XY);
            imageContent2.setScaleType(ImageView.ScaleType.FIT_XY);

        }

    }

    /**
     * Shows the current snapshot once, then keeps a fine-grained clock running.
     */
    private void startDebugInfo() {
        updateDebugInfo();
        // 开启毫秒级计时器
        startClockTimer();
    }

    /**
     * Builds a text from the snapshot plus the live playIndex. It posts the text to the handler so
     * the view is updated from the handler's thread.
     */
    private void updateDebugInfo() {
        if (snapshot == null) {
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append("layout: ").append(snapshot.layoutIndex).
                append(", window: ").append(snapshot.elementIndex).append("\n").
                append("now playing: ").append(playIndex).append("\n").
                append("goto play: ").append(snapshot.dataIndex).append("\n").
                append("duration: ").append(snapshot.dataDuration).append("\n").
                append("").append(TimeFormatter.format(snapshot.currentTs, "")).append("\n").
                append("next play: ").append(snapshot.nextDataIndex).append("\n").
                append("next duration: ").append(snapshot.nextDataDuration).append("\n").
                append("next ts: ").append(TimeFormatter.format(snapshot.nextTs, ""));
        handler.post(new DebugInfoRunnable(this, log));
    }

    private void startClockTimer() {
        // The first argument is 1800 * 1000L = 1,800,000, thirty minutes if read as milliseconds,
        // and the second is 1.
        new ClockTimer(this, 1800 * 1000L, 1L).start();
    }

    /**
     * Starts the matrix with whatever matrixProgramInfo holds. In the shown code it is only called
     * after that info has been set.
     */
    private void startMatrix() {
        LogUtil.debug(TAG, "startMatrix");
        if (matrixPlayer == null) {
            return;
        }
        matrixPlayer.start(matrixProgramInfo);
    }

    private void stopMatrix() {
        LogUtil.debug(TAG, "stopMatrix");
        if (matrixPlayer == null) {
            return;
        }
        matrixPlayer.stop();
    }

    /**
     * Advances right away instead of waiting for the scheduled duration.
     */
    public void playNext() {
        LogUtil.debug(TAG, "next");
        handler.post(nextRunnable);
    }

    /**
     * Removes every pending runnable and message on the handler, including play, next, skip, end
     * and debug-text posts.
     */
    public void releaseHandler() {
        LogUtil.debug(TAG, "release");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.debugAndSave(TAG, "onDestroy to release");
        // Unregistering first stops later events from restarting the matrix while it is being torn
        // down. The handler is cleared next, and the matrix is stopped before it is released.
        EventBus.getDefault().unregister(this);
        releaseHandler();
        if (matrixPlayer != null) {
            // 停止矩阵调度
            stopMatrix();
            // 释放资源
            matrixPlayer.release();
        }
        super.onDestroy();
    }

    // 关于矩阵，当本地保存的数据发现不一样的处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatrixResourceReadyState(ResourceReadyStateEvent state) {
        LogUtil.debug(TAG, "onMatrixResourceReadyState");
        // All three fields are required; a partial event leaves resourceReady unchanged.
        if (state == null || TextUtils.isEmpty(state.programUrl) || state.programEntity == null) {
            LogUtil.debug(TAG, "onMatrixResourceReadyState return for sth is null");
            return;
        }
        // Stored before the ready check, so a not-ready event turns isMatrixReady false and
        // scheduleNext falls back to duration timing.
        resourceReady = state.isReady;
        if (!resourceReady) {
            LogUtil.debug(TAG, "onMatrixResourceReadyState return for resource is not ready.");
            return;
        }
        // On the first ready event the program info is created and the matrix is started.
        if (matrixProgramInfo == null) {
            matrixProgramInfo = new MatrixProgramInfo(state.programUrl, state.programEntity);
            startMatrix();
            LogUtil.debug(TAG, "onMatrixResourceReadyState start matrix for first time.");
            return;
        }
        // The same program arriving again does not restart the matrix.
        if (state.programUrl.equals(matrixProgramInfo.programId)) {
            LogUtil.debug(TAG, "onMatrixResourceReadyState return for it's already started.");
            return;
        }
        // For a different program, the existing info object is updated in place and the matrix is
        // restarted with it.
        matrixProgramInfo.programId = state.programUrl;
        matrixProgramInfo.programData = state.programEntity;
        stopMatrix();
        // 重新开启
        startMatrix();
        LogUtil.debug(TAG, "onMatrixResourceReadyState finish(restart).");
    }

    @Override
    public void onPause() {
        super.onPause();
        // playImage refuses to show images while this is false.
        resumed = false;
    }

    // 布局改动的信息控制
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshProgramDataEvent event) {
        // Only events for this window's id replace the playlist. playIndex is kept, and
        // setPlayIndex wraps it to 0 if the new list is shorter.
        if (elementIndex == event.id) {
            dataList = event.programBean.getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetImageSaturation(ImageSaturationPushMessage spm) {
        // The message content is not read; saturation is re-read from AppSettings2.
        if (null == spm) {
            return;
        }
        applySaturation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopProgramEvent(StopProgramEvent event) {
        LogUtil.debug(TAG, "StopProgramEvent to release");
        // Only the pending handler steps are cleared; the matrix player is not stopped here.
        releaseHandler();
    }

    // 根据启动参数加载数据
    @Override
    protected void loadArguments() {
        LogUtil.debug(TAG, "getData begin");
        if (getArguments() != null) {
            // layoutIndex defaults to -1 if absent, while "id" defaults to 0.
            layoutIndex = getArguments().getInt("layoutIndex", -1);
            elementIndex = getArguments().getInt("id");

            width = getArguments().getInt("width");
            height = getArguments().getInt("height");

            // Playback starts only when "data" is present and parses into an element; otherwise
            // only an error is logged.
            if (!TextUtils.isEmpty(getArguments().getString("data"))) {
                element = JsonUtils.fromJson(getArguments().getString("data"), ProgramEntity.LayoutsBean.ElementsBean.class);
                if (element != null) {
                    dataList = element.getData();
                    handler.post(playRunnable);
                    LogUtil.debug(TAG, "");
                } else {
                    LogUtil.error(TAG, "getArguments() bean is null.");
                }
            } else {
                LogUtil.error(TAG, "getArguments() data is empty.");
            }
        } else {
            LogUtil.error(TAG, "getArguments() is null");
        }

        // 矩阵处理
        initMatrix();
        // A readiness state obtained from ProgramManager is handled as if it had arrived as an
        // event, so the matrix can start without waiting for a new one.
        ResourceReadyStateEvent state = ProgramManager.getInstance().getResourceReadyEvent();
        if (state != null && state.isReady) {
            onMatrixResourceReadyState(state);
        }
        // 本地调试时展示调试信息
        if (DebugManager.getInstance().isShowDebug()) {
            startDebugInfo();
        }
        LogUtil.debug(TAG, "getData end");
    }

    // 初始化视图
    @Override
    protected void initView() {
        LogUtil.debug(TAG, "initView");
        imageBgContent = mView.findViewById(R.id.iv_image_bg_content);
        imageContent = mView.findViewById(R.id.iv_image_content);
        imageContent2 = mView.findViewById(R.id.iv_image_content2);
        imageBackgroundView = mView.findViewById(R.id.v_image_bg_content);
        videoContainer = mView.findViewById(R.id.flVideoContainer);
        matrixDebugText = mView.findViewById(R.id.tvMatrixDebug);
        millsClockDebugText = mView.findViewById(R.id.tvMillsClockDebug);
        // initVideoViews runs before createVideoView, so a subclass can prepare its player before
        // its view is requested.
        initVideoViews();
        // The video view fills the container and is centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoContainer.addView(createVideoView(), params);
        // Saturation and scale type are applied only after both image views have been found.
        applySaturation();
        applyScaleType();
        LogUtil.debug(TAG, "initView end");
    }

    // 矩阵类型
    protected EnmMatrixType getMatrixType() {
        // The AppSettings flag alone decides between the normal matrix and single mode.
        if (AppSettings.getInstance().isNormalMatrix()) {
            return EnmMatrixType.NORMAL_MATRIX;
        } else {
            return EnmMatrixType.SINGLE;
        }
    }

    // 矩阵状态
    protected boolean isMatrixReady() {
        // Both conditions must hold: resources reported ready and normal matrix mode configured.
        return resourceReady && getMatrixType() == EnmMatrixType.NORMAL_MATRIX;
    }

    // 预加载图片
    public void preloadImage(PlayFileInfo file) {
        // Loads the upcoming image into the hidden view given by currentImageView and records its
        // path by view id. playImage can then skip a second load of the same file.
        LogUtil.debug(TAG, "preloadImage");
        if (file == null) {
            LogUtil.debug(TAG, "preloadImage return for play file is null.");
            return;
        }
        ImageView currentIV = currentImageView();
        String filePath = file.localPath;

        // The target view is looked up before this flag check, but nothing is loaded unless the
        // preload setting is on and the local file exists.
        boolean isPreloadImg = AppSettings.getInstance().isPreloadImage();
        LogUtil.debug(TAG, "preloadImage isPreloadImage: " + isPreloadImg);
        if (!isPreloadImg) {
            LogUtil.debug(TAG, "preloadImage return for preload flag is false.");
            return;
        }
        if (!new File(filePath).exists()) {
            LogUtil.debug(TAG, "preloadImage file not exist: " + filePath);
            return;
        }
        // Only images and GIFs are preloaded; other files fall through to the log line.
        if (FileUtil.isImage(filePath) || FileUtil.isGif(filePath)) {
            ImageLoader.display(currentIV, filePath);
            loadedPaths.put(currentIV.getId(), filePath);
            return;
        }
        LogUtil.debug(TAG, "not image or gif or switch off, so do not preload image");
    }

    /**
     * Picks the trigger for the next item. In matrix mode with playback started, nothing is posted
     * because the next item comes from a matrix notify. Before the matrix starts, or in non-matrix
     * mode for images or busy video, nextRunnable fires after the duration. An idle video gets
     * skipRunnable after duration plus three seconds. For example, 10 s gives 10,000 ms, an idle
     * video gives 13,000 ms, and 2.5 s is cast to 2500 ms.
     */
    void scheduleNext(double duration, boolean isVideo) {
        if (isMatrixReady()) {
            if (matrixPlaying) {
                LogUtil.debug(TAG, "matrix play, trigger by notify.");
                return;
            } else {
                LogUtil.debug(TAG, "matrix play but not start playing, trigger by duration.");
                handler.postDelayed(nextRunnable, (long) (duration * 1000));
            }
        } else {
            if (isVideo) {
                if (isVideoBusy()) {
                    handler.postDelayed(nextRunnable, (long) (duration * 1000));
                } else {
                    handler.postDelayed(skipRunnable, (long) ((duration + 3) * 1000));
                }
            } else {
                handler.postDelayed(nextRunnable, (long) (duration * 1000));
            }
        }
    }

    // 预加载视频
    public boolean preloadVideo(PlayFileInfo file) {
        LogUtil.debug(TAG, "preloadVideo");
        // The default reports that no video was preloaded; subclasses can override.
        return false;
    }

    // 设置播放序号并播放
    void setPlayIndex(int index) {
        // The index must be non-negative and dataList must be set. An index past the end wraps to
        // 0; for example, index 3 with 3 items plays item 0. Playback is then posted again on the
        // handler.
        this.playIndex = index;
        if (this.playIndex >= dataList.size()) {
            this.playIndex = 0;
        }
        handler.post(playRunnable);
    }

    // 播放视频
    public void playVideo(PlayFileInfo file) {
        // Hides every image view and shows the backdrop before the subclass shows its video view.
        // lastFilePath is updated so the last played path stays current across media types.
        LogUtil.debug(TAG, "playVideo");
        if (file == null) {
            return;
        }
        lastFilePath = file.localPath;
        imageBgContent.setVisibility(View.GONE);
        imageContent.setVisibility(View.GONE);
        imageContent2.setVisibility(View.GONE);
        imageBackgroundView.setVisibility(View.VISIBLE);
        showVideoView(true);
    }

    /**
     * The resource "video", compared case-insensitively, selects the video path with size 0.
     * Images use the size chosen by MediaDefinitionManager for this element.
     */
    PlayFileInfo getPlayFile(ProgramEntity.LayoutsBean.ElementsBean.DataBean playListBean) {
        boolean isVideo = "video".equalsIgnoreCase(playListBean.getResource());

        // 重新适配播放地址
        String playUrl = resolvePlayUrl(playListBean, isVideo);

        String path;
        if (isVideo) {
            path = FileUtil.getLocalPath(playUrl, 0);
            LogUtil.debug(TAG, "getPlayFilePath video: filePath :" + path);
        } else {
            int size = MediaDefinitionManager.getInstance().getDefinitionSize(element, true);

            path = FileUtil.getLocalPath(playUrl, size);
            LogUtil.debug(TAG, "getPlayFilePath image size: " + size + ", filePath :" + path);
        }

        // A zero duration defaults to 10, so an image without a duration stays 10 s when
        // scheduleNext converts it.
        double duration = playListBean.getDuration() == 0 ? 10 : playListBean.getDuration();

        return new PlayFileInfo(playUrl, path, duration);
    }

    // 共用播放图片
    public void playImage(PlayFileInfo file) {
        // Shows an image only while the host activity is alive and this fragment is resumed;
        // otherwise it only logs.
        LogUtil.debug(TAG, "playImage");
        if (file == null) {
            LogUtil.debug(TAG, "playImage failed for play file is null.");
            return;
        }
        String filePath = file.localPath;
        LogUtil.debug(TAG, "playImage:" + filePath);
        DebugManager.getInstance().setPlayPosition(0, 0);
        if (activity != null && !activity.isDestroyed() && resumed) {
            LogUtil.debug(TAG, "playImage last file path: " + lastFilePath);
            // Advancing the slot here picks the same view that preloadImage filled earlier.
            ImageView currentIV = nextImageView();
            String loadedPath = loadedPaths.get(currentIV.getId());
            // If preloadImage already loaded this path into the view, the image is not loaded
            // again.
            if (!filePath.equals(loadedPath)) {
                LogUtil.debug(TAG, "playImage do load url: " + file.url);
                lastFilePath = filePath;
                ImageLoader.display(currentIV, filePath);
                loadedPaths.put(currentIV.getId(), filePath);
            }
            // The background view is loaded from the remote url at the window size, while the
            // foreground uses the local file.
            ImageLoader.display(imageBgContent, file.url, width, height);
            imageBgContent.setVisibility(View.VISIBLE);
            imageBackgroundView.setVisibility(View.GONE);
            // Both foreground views are hidden first and then only the chosen one is shown, so two
            // images are never visible at once.
            imageContent.setVisibility(View.GONE);
            imageContent2.setVisibility(View.GONE);
            currentIV.setVisibility(View.VISIBLE);
            // Pauses any video and hides its view while an image is shown.
            pauseVideo(null);
            showVideoView(false);
        } else {
            LogUtil.debug(TAG, "what the hell?! " + resumed);
        }
    }

    // 重新寻找播放地址（因为适配播放信息）
    private String resolvePlayUrl(ProgramEntity.LayoutsBean.ElementsBean.DataBean playListBean, boolean isVideo) {
        // Chooses the playback URL and may return null when nothing matches. In together mode, the
        // URL list comes from play_urls, else TV-compatible urls, else 1080p sources. The URL is
        // picked by this device's position in the address list, matched by device code first and
        // then by IP. For example, a device at list position 3 with two URLs gets the URL at index
        // 1. If the address list is empty, the first URL is used; if no entry matches, the result
        // is null. Otherwise the first play_url, the first TV url or getUrl is used, and a
        // non-empty definition URL takes precedence.
        String address = null;

        if (playListBean == null) {
            LogUtil.debug(TAG, "fitPlayUrl: playListBean is null");
            return address;
        }

        if (ProgramConfig.isTogether()) {
            List<String> playUrls = null;
            // 首先尝试播放地址
            if (playListBean.getPlay_urls() != null && !playListBean.getPlay_urls().isEmpty()) {
                playUrls = playListBean.getPlay_urls();
            }
            // 尝试tv地址
            else if (playListBean.getTv_compatible_urls() != null && !playListBean.getTv_compatible_urls().isEmpty()) {
                playUrls = playListBean.getTv_compatible_urls();
            }
            // 尝试1080p地址
            else if (playListBean.getSource() != null && playListBean.getSource().getSource1080p() != null && !playListBean.getSource().getSource1080p().isEmpty()) {
                playUrls = playListBean.getSource().getSource1080p();
            }

            if (playUrls == null || playUrls.isEmpty()) {
                return null;
            }
            List<ProgramTaskEntity.ClientInfoBean> list = ProgramConfig.getAddressList();
            if (list != null && !list.isEmpty()) {
                // 首先通过设备码来判断
                for (int index = 0; index < list.size(); ++index) {
                    if (list.get(index) == null) {
                        continue;
                    }

                    String code = list.get(index).getDevice_code();
                    if (!TextUtils.isEmpty(code) && code.equals(DeviceConfig.getInstance().getDeviceCode())) {
                        // The index is clamped to the last URL when there are more clients than
                        // URLs.
                        int maxIndex = playUrls.size() - 1;
                        int curIndex = index <= maxIndex ? index : maxIndex;
                        address = playUrls.get(curIndex);
                        break;
                    }
                }

                LogUtil.debug(TAG, "fitPlayUrl by device code: " + address);
                // 如果存在上面情况匹配不到，通过ip地址来匹配
                if (TextUtils.isEmpty(address)) {
                    for (int index = 0; index < list.size(); ++index) {
                        if (list.get(index) == null) {
                            continue;
                        }
                        String ip = list.get(index).getIp();

                        // Only reached when no device code matched; the same clamping applies.
                        if (!TextUtils.isEmpty(ip) && ip.equals(ProgramConfig.getSelfIp())) {
                            int maxIndex = playUrls.size() - 1;
                            int curIndex = index <= maxIndex ? index : maxIndex;
                            address = playUrls.get(curIndex);
                            break;
                        }
                    }
                    LogUtil.debug(TAG, "" + address);
                }

            }
            // 取第一个作为播放地址
            else {
                address = playUrls.get(0);
            }
        } else {
            // 首先尝试播放地址
            if (playListBean.getPlay_urls() != null && !playListBean.getPlay_urls().isEmpty()) {
                address = playListBean.getPlay_urls().get(0);
            }
            // 尝试tv地址
            else if (playListBean.getTv_compatible_urls() != null && !playListBean.getTv_compatible_urls().isEmpty()) {
                address = playListBean.getTv_compatible_urls().get(0);
            }
            // 默认地址
            else {
                address = playListBean.getUrl();
            }

            // This override applies only outside together mode.
            String definitionPlayUrl = MediaDefinitionManager.getInstance().getDefinitionUrl(isVideo, playListBean);
            if (!TextUtils.isEmpty(definitionPlayUrl)) {
                // 优先使用清晰度适配后的地址
                address = definitionPlayUrl;
            }
        }

        return address;
    }

    // 暂停视频
    public void pauseVideo(PlayFileInfo file) {
        // The default only logs; playImage calls it with null, so overrides must accept a null
        // file.
        LogUtil.debug(TAG, "pauseVideo");
    }

    // 创建视频播放视图
    protected abstract View createVideoView();

    // 视频播放初始化
    protected abstract void initVideoViews();

    // 显示播放视图
    protected abstract void showVideoView(boolean isVideoShowing);

    // 准备视频资源
    protected abstract boolean prepareVideo(boolean start);

    /**
     * scheduleNext calls this hook: when true, a video waits for nextRunnable after its duration;
     * otherwise it waits for skipRunnable three seconds later.
     */
    protected abstract boolean isVideoBusy();

    // 矩阵回调
    protected void onMatrixDirectorNotify(long beginTime, MatrixPosition position, long nextBeginTime, MatrixPosition nextPosition) {
        // Reacts only to positions for this layout and window, and only while isMatrixReady holds.
        LogUtil.debug(TAG, "onMatrixDirectorNotify current ts: " + beginTime + ", next ts: " + nextBeginTime);
        String time = TimeFormatter.format(beginTime, "");
        LogUtil.debug(TAG, "onMatrixDirectorNotify time: " + time);
        if (position == null) {
            return;
        }
        if (position.layoutIndex != layoutIndex || position.elementIndex != elementIndex) {
            LogUtil.debug(TAG, "onMatrixDirectorNotify not me. layout: [" + layoutIndex + ", " + position.layoutIndex +
                    "], element: [" + elementIndex + ", " + position.elementIndex + "]");
            return;
        }
        LogUtil.debug(TAG, "onMatrixDirectorNotify it's me. layout: " + layoutIndex + ",  element: " + elementIndex);
        if (!isMatrixReady()) {
            LogUtil.debug(TAG, "onMatrixDirectorNotify not ready!");
            return;
        }
        // From now on scheduleNext stops posting duration-based steps while the matrix stays
        // ready.
        matrixPlaying = true;
        // 取消按时长触发的下一个播放
        handler.removeCallbacks(nextRunnable);
        // 播放矩阵指定的序号
        setPlayIndex(position.dataIndex);
        // Handler.postDelayed treats the delay as milliseconds, so the item's dataDuration is used
        // as milliseconds here.
        handler.postDelayed(endRunnable, position.dataDuration);
        // 本地调试时更新调试信息
        if (DebugManager.getInstance().isShowDebug()) {
            // The snapshot is filled only while debug display is on; the next-item fields are kept
            // from before when nextPosition is null.
            snapshot.layoutIndex = position.layoutIndex;
            snapshot.elementIndex = position.elementIndex;
            snapshot.dataIndex = position.dataIndex;
            snapshot.dataDuration = position.dataDuration;
            snapshot.currentTs = beginTime;
            if (nextPosition != null) {
                snapshot.nextDataIndex = nextPosition.dataIndex;
                snapshot.nextDataDuration = nextPosition.dataDuration;
                snapshot.nextTs = nextBeginTime;
            }
            updateDebugInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every view id looked up in initView.
        return R.layout.fragment_basemediaplayer;
    }

    /**
     * 一个内部类，用来保存调试快照信息
     */
    private static class PlaybackSnapshot {
        // 当前渲染器角标
        public long layoutIndex;
        // 当前渲染器窗口
        public long elementIndex;
        // 当前渲染器窗口中最新的播放角标
        public int dataIndex;
        // 当前播放资源的播放时长
        public double dataDuration;
        // 当前时间戳
        public long currentTs;
        // 下一组的播放角标
        public int nextDataIndex;
        // 下一组的播放时长
        public double nextDataDuration;
        // 下一组的播放开始的时间戳
        public long nextTs;
    }

}
