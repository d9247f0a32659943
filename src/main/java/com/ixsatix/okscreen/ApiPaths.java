package com.ixsatix.okscreen;

/**
 * Log and report paths (%s is the device type); URLs are built like ApiConfig's.
 */
public class ApiPaths {
    /** registers an uploaded log file */
    public static final String OSS_TOKEN_KEY = "api/log/register/%s";
    /** asks where to upload a log file */
    public static final String UPLOAD_LOG_KEY = "api/log/token/%s";
    public static final String ERROR_REPORT = "api/report/error";
    /** set again when the environment changes */
    public static String ERROR_REPORT_URL = getUrl(ERROR_REPORT);

    public static String getUrl(String key) {
        return ApiConfig.getUrl(key);
    }
}
