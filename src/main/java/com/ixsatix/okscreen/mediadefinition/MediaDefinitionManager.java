/*
 * Maps the stored media-definition setting onto what gets downloaded and played. Images get a
 * pixel size taken from the setting's digits. Videos switch to the first 1080p source only when
 * the setting starts with "1080".
 */
package com.ixsatix.okscreen.mediadefinition;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.utils.AppSettings2;

import java.util.List;

/**
 * 媒体清晰度：读取 AppSettings2.getMediaDefinition()(如 "1080P"，空 = 原始)
 */
public class MediaDefinitionManager {
    private static final MediaDefinitionManager INSTANCE = new MediaDefinitionManager();

    public static MediaDefinitionManager getInstance() {
        return INSTANCE;
    }

    // 图片缓存的清晰度尺寸(如 1080)，0 = 原图
    public int getDefinitionSize(ProgramEntity.LayoutsBean.ElementsBean element, boolean isImage) {
        // Every non-digit is stripped, so "1080P" gives 1080 and an empty setting gives "" and
        // hence 0. The element argument is not read. Videos always get 0.
        String digits = AppSettings2.getMediaDefinition().replaceAll("\\D", "");
        return isImage && !digits.isEmpty() ? Integer.parseInt(digits) : 0;
    }

    // 设定 1080P 时视频取 1080p 源地址；空 = 沿用已选地址
    public String getDefinitionUrl(boolean isVideo, ProgramEntity.LayoutsBean.ElementsBean.DataBean data) {
        // Returns "" when the item is not a video, the setting is not 1080, or the item has no
        // source; callers then keep the URL they already picked.
        if (!isVideo || !AppSettings2.getMediaDefinition().startsWith("1080") || data.getSource() == null) {
            return "";
        }
        List<String> urls = data.getSource().getSource1080p();
        return urls == null || urls.isEmpty() ? "" : urls.get(0);
    }
}
