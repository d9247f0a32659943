/*
 * Server reply for the latest version; the field names match its JSON keys for JsonUtils.
 */
package com.ixsatix.okscreen.upgrade;

/**
 * 服务器返回的最新版本（api/app/version）
 */
class AppVersionInfo {
    int version_code;
    String version_name;
    String url;
    String desc;
}
