package com.ixsatix.okscreen.beans.db;

import org.litepal.LitePalSupport;

/**
 * A downloaded media file: its address and local path.
 */
public class MediaFileEntity extends LitePalSupport {
    private String url;
    private String path;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
