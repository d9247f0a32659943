/*
 * Holds the program list and gets the current program's media onto disk before playback is told
 * about it. refreshPrograms fetches from the platform, and ProgramListCallback hands the result to
 * setPrograms. setPrograms starts downloads for every missing file of the first program's first
 * layout. MediaDownloadCallback then reports each result to onMediaDownloaded, which counts down.
 * When the count hits zero, mediaReady posts per-element refresh events if the layout is
 * unchanged, then a ResourceReadyStateEvent. State lives in the single shared instance, and the
 * download bookkeeping applies only to the program held in loading.
 */
package com.ixsatix.okscreen.program;

import android.net.Uri;
import android.text.TextUtils;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.ProgramEntity.LayoutsBean.ElementsBean;
import com.ixsatix.okscreen.beans.ProgramEntity.LayoutsBean.ElementsBean.DataBean;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.event.RefreshProgramDataEvent;
import com.ixsatix.okscreen.event.ResourceReadyStateEvent;
import com.ixsatix.okscreen.event.StopProgramEvent;
import com.ixsatix.okscreen.mediadefinition.MediaDefinitionManager;
import com.ixsatix.okscreen.mode.LocalModeManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 节目管理：从平台拉取配置和节目，下载当前节目（第一个节目的第一个布局）的素材，素材齐全后通知播放
 */
public class ProgramManager {
    private static final ProgramManager INSTANCE = new ProgramManager();
    private List<ProgramEntity> programs;
    /**
     * The last ready event. It is also used to compare a new program against the one on screen,
     * both for layout equality and to skip duplicate work.
     */
    private ResourceReadyStateEvent resourceReadyEvent;
    // 正在下载素材的节目
    private ProgramEntity loading;
    /**
     * Downloads started for loading and not yet answered.
     */
    private int pendingDownloads;
    /**
     * Set if any download for loading failed; becomes the event's not-ready flag.
     */
    private boolean downloadFailed;

    public static ProgramManager getInstance() {
        return INSTANCE;
    }

    public List<ProgramEntity> getPrograms() {
        // In local mode the offline program data is parsed again on every call, and the cached
        // server list is not touched.
        if (LocalModeManager.getInstance().isLocalMode()) {
            return parse(AppSettings2.getOfflineModeProgramData());
        }
        if (programs == null) {
            programs = parse(AppSettings2.getProgramListDetail());
            // 启动时布局的是保存的节目：首次拉取的节目与它比较（素材是否齐全未知）
            if (!programs.isEmpty()) {
                // The saved program is treated as laid out but not known to be ready, so
                // setPrograms will not skip it on the ready check and checks its files again.
                resourceReadyEvent = new ResourceReadyStateEvent(programs.get(0).getId(), programs.get(0), false);
            }
        }
        return programs;
    }

    public ResourceReadyStateEvent getResourceReadyEvent() {
        return resourceReadyEvent;
    }

    public void refreshPrograms() {
        // Device code and token are URL-encoded because they go into the query string.
        String url = ApiConfig.getUrl(ApiConfig.PROGRAMS) + "?deviceCode=" + Uri.encode(DeviceInfoManager.getInstance().getDeviceCode())
                + "&token=" + Uri.encode(DeviceInfoManager.getInstance().getToken());
        new HttpClient().get(url, new ProgramListCallback(this));
    }

    public void setPrograms(List<ProgramEntity> list) {
        // Read before programs is replaced, so the stop event goes out only when the list goes
        // from some programs to none.
        boolean hadPrograms = programs != null && !programs.isEmpty();
        programs = list;
        // The list is saved even when it is empty (as ""), so persistence matches what was
        // received.
        AppSettings2.setOriginProgramList(list == null ? "" : JsonUtils.toJson(list));
        ProgramEntity program = list == null || list.isEmpty() ? null : list.get(0);
        if (program == null) {
            loading = null;
            resourceReadyEvent = null;
            if (hadPrograms) {
                EventBus.getDefault().post(new StopProgramEvent());
            }
            return;
        }
        String json = JsonUtils.toJson(program);
        // Comparison is by JSON text. The program is skipped if it equals the program already
        // ready on screen, or the one whose download is in progress; that avoids restarting
        // downloads on every identical refresh.
        if (resourceReadyEvent != null && resourceReadyEvent.isReady && json.equals(JsonUtils.toJson(resourceReadyEvent.programEntity))
                || loading != null && json.equals(JsonUtils.toJson(loading))) {
            return;
        }
        // Replacing loading makes any reply still due from an older program's downloads ignored in
        // onMediaDownloaded.
        loading = program;
        pendingDownloads = 0;
        downloadFailed = false;
        // Two items pointing at the same local file start only one download and count only once.
        Set<String> paths = new HashSet<>();
        for (ElementsBean element : elementsOf(program)) {
            if (element.getData() == null) {
                continue;
            }
            for (DataBean item : element.getData()) {
                boolean isVideo = "video".equalsIgnoreCase(item.getResource());
                for (String url : mediaUrls(item, isVideo)) {
                    // Videos are stored at size 0, meaning the original, while images are stored
                    // at the configured definition size, so the file path depends on the setting.
                    String path = FileUtil.getLocalPath(url, isVideo ? 0 : MediaDefinitionManager.getInstance().getDefinitionSize(element, true));
                    // Files that already exist are not downloaded; a null path means the URL gets
                    // no download at all.
                    if (path != null && !new File(path).exists() && paths.add(path)) {
                        pendingDownloads++;
                        new HttpClient().download(url, new File(path), new MediaDownloadCallback(this, program, url));
                    }
                }
            }
        }
        // With nothing to download, readiness is reported at once within this call.
        if (pendingDownloads == 0) {
            mediaReady(program);
        }
    }

    void onMediaDownloaded(ProgramEntity program, boolean success) {
        // Identity check: results for a program that has since been replaced or finished are
        // dropped.
        if (program != loading) {
            return;
        }
        downloadFailed |= !success;
        // Each reply decrements once, so the event fires exactly when the last download started
        // for this program answers, whether it succeeded or not.
        if (--pendingDownloads == 0) {
            mediaReady(program);
        }
    }

    private void mediaReady(ProgramEntity program) {
        loading = null;
        ResourceReadyStateEvent last = resourceReadyEvent;
        // Equal layout keys mean the same element list, so both lists have the same size and
        // indexing before by i is in range.
        if (last != null && layoutKey(last.programEntity).equals(layoutKey(program))) {
            // 布局未变，只通知数据变化的元素
            List<ElementsBean> before = elementsOf(last.programEntity);
            List<ElementsBean> now = elementsOf(program);
            for (int i = 0; i < now.size(); i++) {
                // Only elements whose data JSON changed get a refresh event, so unchanged windows
                // keep playing.
                if (!JsonUtils.toJson(now.get(i).getData()).equals(JsonUtils.toJson(before.get(i).getData()))) {
                    EventBus.getDefault().post(new RefreshProgramDataEvent(i, now.get(i)));
                }
            }
        }
        // The event is always posted, even after failures; isReady tells subscribers whether every
        // download succeeded.
        resourceReadyEvent = new ResourceReadyStateEvent(program.getId(), program, !downloadFailed);
        EventBus.getDefault().post(resourceReadyEvent);
    }

    // 与播放器相同的地址选择；联屏时各屏按序号取其一，全部下载
    private static List<String> mediaUrls(DataBean item, boolean isVideo) {
        // In linked-screen mode each screen picks its own URL by position, so the whole list is
        // returned and every file is downloaded.
        if (ProgramConfig.isTogether()) {
            if (item.getPlay_urls() != null && !item.getPlay_urls().isEmpty()) {
                return item.getPlay_urls();
            } else if (item.getTv_compatible_urls() != null && !item.getTv_compatible_urls().isEmpty()) {
                return item.getTv_compatible_urls();
            }
            // Falls back to the 1080p sources, or an empty list so nothing is downloaded.
            return item.getSource() == null || item.getSource().getSource1080p() == null ? Collections.<String>emptyList() : item.getSource().getSource1080p();
        }
        // URL priority is first play URL, then first compatible URL, then the plain url; a
        // definition URL replaces all of them when one is set.
        String url = item.getUrl();
        if (item.getPlay_urls() != null && !item.getPlay_urls().isEmpty()) {
            url = item.getPlay_urls().get(0);
        } else if (item.getTv_compatible_urls() != null && !item.getTv_compatible_urls().isEmpty()) {
            url = item.getTv_compatible_urls().get(0);
        }
        String definitionUrl = MediaDefinitionManager.getInstance().getDefinitionUrl(isVideo, item);
        return Collections.singletonList(TextUtils.isEmpty(definitionUrl) ? url : definitionUrl);
    }

    public static List<ElementsBean> elementsOf(ProgramEntity program) {
        // Null or empty programs, layouts or elements give an empty list, so callers can loop
        // without null checks.
        if (program == null || program.getLayouts() == null || program.getLayouts().isEmpty() || program.getLayouts().get(0).getElements() == null) {
            return Collections.emptyList();
        }
        return program.getLayouts().get(0).getElements();
    }

    /**
     * 联屏与否、节目 id 和各元素的类型、位置、大小、网页地址；相同时无需重新布局
     */
    public static String layoutKey(ProgramEntity program) {
        // For example, with linked mode off, id 7 and one element of type T at 0,0 sized 1920x1080
        // with url U, the key is "false7|T,0,0,1920,1080,U".
        StringBuilder key = new StringBuilder(ProgramConfig.isTogether() + (program == null ? "" : program.getId() + ""));
        for (ElementsBean element : elementsOf(program)) {
            key.append('|').append(element.getType()).append(',').append(element.getLeft()).append(',').append(element.getTop())
                    .append(',').append(element.getWidth()).append(',').append(element.getHeight()).append(',').append(element.getUrl());
        }
        return key.toString();
    }

    static List<ProgramEntity> parse(String json) {
        // Null or empty JSON gives a new empty list, and the result is always a mutable ArrayList.
        ProgramEntity[] list = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, ProgramEntity[].class);
        return list == null ? new ArrayList<ProgramEntity>() : new ArrayList<>(Arrays.asList(list));
    }
}
