/*
 * Reads and writes the app's settings as key-value pairs through SpHelper, always with
 * App.getContext(). Each setting is a static get/set pair on one string key, and each getter
 * passes the default that a never-written key reads as. The token is the one setting also kept in
 * the LitePal DeviceInfoEntity table: setToken writes to both stores, and getToken falls back to
 * the table and copies the value back when the preference is empty. getPlayMode returns either the
 * saved mode or the ConfigManager value, depending on the change-device-config flag. The class
 * keeps no instance state; its only fields are a log tag and one key name.
 */
package com.ixsatix.okscreen.utils;

import android.text.TextUtils;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.IgnoreUpdateVersionEntity;
import com.ixsatix.okscreen.beans.db.DeviceInfoEntity;
import com.ixsatix.okscreen.config.ConfigManager;
import com.ixsatix.okscreen.report.LogUploader;

import java.util.List;

import org.litepal.LitePal;

/**
 * description: 应用配置项的 SharedPreferences 读写
 */
public class AppSettings2 {
    /**
     * Used as the tag for the debug line that setToken writes after clearing the table.
     */
    private static final String TAG = AppSettings2.class.getSimpleName();
    /**
     * getDeviceSoftInfo and setDeviceSoftInfo both read this field on each call, so they always
     * share the same preference entry.
     */
    private static String deviceSoftInfoKey = "device_soft_info";

    public static void setTimeOnOff(String value) {
        SpHelper.put(App.getContext(), "SP_TIME_ON_OFF", value);
    }

    public static String getTimeOnOff() {
        // The getters cast SpHelper.get's Object result to the type of the default they pass. Each
        // key must therefore only ever be written with that type, through its matching setter;
        // here an unset key reads as "".
        return  (String) SpHelper.get(App.getContext(), "SP_TIME_ON_OFF", "");
    }

    public static String getDataLogicAbnormal() {
        return  (String) SpHelper.get(App.getContext(), "SP_DATA_LOGIC_ABNORMAL", "");
    }

    public static void setDataLogicAbnormal(String value) {
        SpHelper.put(App.getContext(), "SP_DATA_LOGIC_ABNORMAL", value);
    }

    public static String getBirthMark() {
        return (String) SpHelper.get(App.getContext(), "SP_BIRTH_MARK", "");
    }

    public static void setBirthMark(String birthMark) {
        SpHelper.put(App.getContext(), "SP_BIRTH_MARK", birthMark);
    }

    public static String getActionRecord() {
        return (String) SpHelper.get(App.getContext(), "SP_ACTION_RECORD", "");
    }

    public static void setActionRecord(String value) {
        SpHelper.put(App.getContext(), "SP_ACTION_RECORD", value);
    }

    public static boolean isOfflineMode() {
        // Offline mode stays off until setOfflineModeSwitch(true) is stored.
        return (boolean) SpHelper.get(App.getContext(), "offline_mode_switch", false);
    }

    public static void setOfflineModeSwitch(boolean offlineMode) {
        SpHelper.put(App.getContext(), "offline_mode_switch", offlineMode);
    }

    public static String getOfflineModeProgramData() {
        return (String) SpHelper.get(App.getContext(), "offline_mode_program_data", "");
    }

    public static void setOfflineModeProgramData(String value) {
        SpHelper.put(App.getContext(), "offline_mode_program_data", value);
    }

    public static int getPresentationOrientation() {
        // The presentation orientation, the presentation degree and the orientation degree are
        // three independent int keys, each 0 until set; none of them is derived from another here.
        return (int) SpHelper.get(App.getContext(), "SP_PRESENTATION_ORIENTATION", 0);
    }

    public static void setPresentationOrientation(int value) {
        SpHelper.put(App.getContext(), "SP_PRESENTATION_ORIENTATION", value);
    }

    public static int getPresentationOrientationDegree() {
        return (int) SpHelper.get(App.getContext(), "SP_PRESENTATION_ORIENTATION_DEGREE", 0);
    }

    public static void setPresentationOrientationDegree(int value) {
        SpHelper.put(App.getContext(), "SP_PRESENTATION_ORIENTATION_DEGREE", value);
    }

    public static int getOrientationDegree() {
        return (int) SpHelper.get(App.getContext(), "SP_ORIENTATION_DEGREE", 0);
    }

    public static void setOrientationDegree(int value) {
        SpHelper.put(App.getContext(), "SP_ORIENTATION_DEGREE", value);
    }

    public static boolean isEnableDaemonService() {
        return (boolean) SpHelper.get(App.getContext(), "SP_ENABLE_DAEMON_SERVICE", false);
    }

    public static void setEnableDaemonService(boolean enable) {
        SpHelper.put(App.getContext(), "SP_ENABLE_DAEMON_SERVICE", enable);
    }

    public static boolean isLatestSysPortrait() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_LATEST_SYS_PORTRAIT", false);
    }

    public static void setLatestSysPortrait(boolean sysPortrait) {
        SpHelper.put(App.getContext(), "SP_LATEST_SYS_PORTRAIT", sysPortrait);
    }

    public static boolean isNewRotateConfig() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_NEW_ROTATE_CONFIG", false);
    }

    public static void setNewRotateConfig(boolean value) {
        SpHelper.put(App.getContext(), "SP_NEW_ROTATE_CONFIG", value);
    }


    public static boolean isPortraitSysResetScreenConfig() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_PORTRAIT_SYS_RESET_SCREEN_CONFIG", false);
    }

    public static void setPortraitSysResetScreenConfig(boolean reset) {
        SpHelper.put(App.getContext(), "SP_PORTRAIT_SYS_RESET_SCREEN_CONFIG", reset);
    }

    public static boolean isShouldResetScreenConfig() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_SHOULD_RESET_SCREEN_CONFIG", false);
    }

    public static void setShouldResetScreenConfig(boolean reset) {
        SpHelper.put(App.getContext(), "SP_SHOULD_RESET_SCREEN_CONFIG", reset);
    }

    public static boolean isClearOldMedia() {
        return (Boolean) SpHelper.get(App.getContext(), "sp_clear_old_media", false);
    }

    public static void setClearOldMedia(boolean clear) {
        SpHelper.put(App.getContext(), "sp_clear_old_media", clear);
    }

    public static void setSetDaemonDefault(boolean setDaemonDefault) {
        // This flag is stored separately from SP_ENABLE_DAEMON_SERVICE, so writing one leaves the
        // other as it was.
        SpHelper.put(App.getContext(), "SP_SET_DAEMON_DEFAULT", setDaemonDefault);
    }

    public static boolean isSetDaemonDefault() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_SET_DAEMON_DEFAULT", false);
    }

    public static void setWebviewType(int webviewType) {
        SpHelper.put(App.getContext(), "SP_WEBVIEW_TYPE", webviewType);
    }

    public static int getWebviewType() {
        return (Integer) SpHelper.get(App.getContext(), "SP_WEBVIEW_TYPE", 0);
    }

    public static void setIgnoreUpdateApp(IgnoreUpdateVersionEntity entity) {
        // The entity is stored as a JSON string, and getIgnoreUpdateApp parses it back into the
        // same type.
        SpHelper.put(App.getContext(), "SP_IGNORE_UPDATE_APP", JsonUtils.toJson(entity));
    }

    public static IgnoreUpdateVersionEntity getIgnoreUpdateApp() {
        String json = (String) SpHelper.get(App.getContext(), "SP_IGNORE_UPDATE_APP", "");
        // A missing or empty entry returns null instead of being parsed, so callers must handle
        // null.
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, IgnoreUpdateVersionEntity.class);
        }
        return null;
    }

    public static void setEnvironment(String value) {
        SpHelper.put(App.getContext(), "SP_ENVIRONMENT", value);
    }

    public static String getEnvironment() {
        // Returns "ENVIRONMENT_PROD" until another value has been stored.
        return (String) SpHelper.get(App.getContext(), "SP_ENVIRONMENT", "ENVIRONMENT_PROD");
    }

    public static void setWebviewScale(int scale) {
        SpHelper.put(App.getContext(), "WEBVIEW_SCALE", scale);
    }

    public static int getWebviewScale() {
        // The webview scale is an int that defaults to 100. It is unrelated to the float under the
        // "scale" key, which defaults to 1.0f.
        return (int) SpHelper.get(App.getContext(), "WEBVIEW_SCALE", 100);
    }

    public static void setScale(float scale) {
        SpHelper.put(App.getContext(), "scale", scale);
    }

    public static float getScale() {
        return (float) SpHelper.get(App.getContext(), "scale", 1.0f);
    }

    public static void setUpdateOldDeviceId(boolean updated) {
        SpHelper.put(App.getContext(), "update_old_device_id", updated);
    }

    public static boolean isUpdateOldDeviceId() {
        return (boolean) SpHelper.get(App.getContext(), "update_old_device_id", false);
    }

    public static boolean isPrivacyShown() {
        return (boolean) SpHelper.get(App.getContext(), "SP_PRIVACY_SHOWN", false);
    }

    public static void setPrivacyShown(boolean shown) {
        SpHelper.put(App.getContext(), "SP_PRIVACY_SHOWN", shown);
    }

    public static void setAppConfig(String config) {
        SpHelper.put(App.getContext(), "APP_CONFIG", config);
    }

    public static String getAppConfig() {
        return (String) SpHelper.get(App.getContext(), "APP_CONFIG", "");
    }

    public static void setShowDebug(boolean showDebug) {
        SpHelper.put(App.getContext(), "SP_SHOW_DEBUG", showDebug);
    }

    public static boolean isShowDebug() {
        return (boolean) SpHelper.get(App.getContext(), "SP_SHOW_DEBUG", false);
    }

    public static void setExoEnableTextureView(boolean enable) {
        SpHelper.put(App.getContext(), "SP_EXO_ENABLE_TEXTURE_VIEW", enable);
    }

    public static boolean isExoEnableTextureView() {
        return (boolean) SpHelper.get(App.getContext(), "SP_EXO_ENABLE_TEXTURE_VIEW", false);
    }

    public static void setChangeDeviceConfig(boolean enable) {
        SpHelper.put(App.getContext(), "SP_CHANGE_DEVICE_CONFIG", enable);
    }

    public static boolean isChangeDeviceConfig() {
        return (boolean) SpHelper.get(App.getContext(), "SP_CHANGE_DEVICE_CONFIG", false);
    }

    public static void setPlayMode(String playMode) {
        // The stored mode is only returned while isChangeDeviceConfig() is true; otherwise
        // getPlayMode ignores it.
        SpHelper.put(App.getContext(), "playMode", playMode);
    }

    public static String getPlayMode() {
        // 修改过设备配置时读取本地保存的播放方式，否则使用平台下发的配置
        if (isChangeDeviceConfig()) {
            // If the flag is on but no mode was ever saved, "DefaultPlayMode" is returned.
            return (String) SpHelper.get(App.getContext(), "playMode", "DefaultPlayMode");
        }
        return ConfigManager.getInstance().getPlayMode();
    }

    public static boolean isUseMatrix() {
        return (boolean) SpHelper.get(App.getContext(), "SP_USE_MATRIX", false);
    }

    public static void setUseMatrix(boolean useMatrix) {
        SpHelper.put(App.getContext(), "SP_USE_MATRIX", useMatrix);
    }

    public static int getMatrixAdjust() {
        return (int) SpHelper.get(App.getContext(), "SP_MATRIX_ADJUST", 0);
    }

    public static void setImageSaturation(float value) {
        SpHelper.put(App.getContext(), "SP_IMAGE_SATURATION", value);
    }

    public static float getImageSaturation() {
        return (float) SpHelper.get(App.getContext(), "SP_IMAGE_SATURATION", 1.0f);
    }

    public static void setMatrixAdjust(int matrixAdjust) {
        // This setter writes the same SP_MATRIX_ADJUST key that getMatrixAdjust reads, even though
        // the two sit apart in the class.
        SpHelper.put(App.getContext(), "SP_MATRIX_ADJUST", matrixAdjust);
    }

    public static String getDeviceSoftInfo() {
        return (String) SpHelper.get(App.getContext(), deviceSoftInfoKey, "");
    }

    public static void setDeviceSoftInfo(String softInfo) {
        SpHelper.put(App.getContext(), deviceSoftInfoKey, softInfo);
    }

    public static void setMatrixRefTimeType(String refTimeType) {
        SpHelper.put(App.getContext(), "SP_MATRIX_REF_TIME_TYPE", refTimeType);
    }

    public static String getMatrixRefTimeType() {
        // Returns this fixed string until a reference time type has been stored.
        return (String) SpHelper.get(App.getContext(), "SP_MATRIX_REF_TIME_TYPE", "QI_PING_TIME");
    }

    public static void setToken(String token) {
        // Only the masked form of the token reaches the report, as it does in every log call in
        // this method.
        LogUploader.reportError("设置SP文件新token：" + maskToken(token), "warning");
        // The preference is written before the try block, so it stays written even if the database
        // step that follows throws.
        SpHelper.put(App.getContext(), "token", token);
        try {
            if (!TextUtils.isEmpty(token)) {
                LogUploader.reportError("设置SP文件新token之写入：" + maskToken(token), "warning");
                DeviceInfoEntity entity = new DeviceInfoEntity();
                entity.setToken(token);
                // LitePal's saveOrUpdate updates the rows whose token column equals the new token,
                // or inserts a row if none match. Saving "A" twice leaves one row, but saving "A"
                // and then "B" leaves two, and getToken's fallback uses the last one returned.
                entity.saveOrUpdate("token=?", token);
            } else {
                LogUploader.reportError("设置SP文件新token之清除：" + maskToken(token), "warning");
                // An empty or null token clears the whole table, so getToken's fallback cannot
                // bring the old token back.
                LitePal.deleteAll(DeviceInfoEntity.class);
                LogUtil.debug(TAG, "LitePal.deleteAll ");
            }
        } catch (Exception e) {
            // Database failures are printed and reported but not rethrown, so the caller cannot
            // tell that the table was not updated.
            e.printStackTrace();
            LogUploader.reportError("设置SP文件新token异常：" + e.getMessage(), "warning");
        }
    }

    public static String getToken() {
        String token = (String) SpHelper.get(App.getContext(), "token", "");
        // The database is only queried when the preference holds null or an empty string.
        if (TextUtils.isEmpty(token)) {
            LogUploader.reportError("SP文件token为空", "warning");
            // SP 中没有时回退到数据库中最后一条记录
            List<DeviceInfoEntity> infoEntities = LitePal.findAll(DeviceInfoEntity.class);
            if (infoEntities != null && !infoEntities.isEmpty()) {
                // Takes the last row of findAll's result as the token to use.
                token = infoEntities.get(infoEntities.size() - 1).getToken();
                // Copies the value back into the preferences, so the next call returns it without
                // querying the database.
                SpHelper.put(App.getContext(), "token", token);
                LogUploader.reportError("读取数据库token：" + maskToken(token), "warning");
            }
        }
        // This report runs on every call, including plain successful reads.
        LogUploader.reportError("获取SP文件token：" + maskToken(token), "warning");
        return token;
    }

    // 上报日志中不输出 token 原文
    private static String maskToken(String token) {
        // Both null and "" map to "", and any other token, such as "abc123", maps to "***". The
        // report therefore shows only whether a token exists, never its length or content.
        return TextUtils.isEmpty(token) ? "" : "***";
    }

    public static void setDeviceId(String deviceId) {
        SpHelper.put(App.getContext(), "deviceId", deviceId);
    }

    public static String getDeviceId() {
        return (String) SpHelper.get(App.getContext(), "deviceId", "");
    }

    public static void setPlayerViewInfo(String value) {
        if (value == null) {
            // Turning null into "" means the stored value is always a string, so a cleared value
            // and a never-set value read back the same.
            value = "";
        }
        SpHelper.put(App.getContext(), "SP_PLAYER_VIEW_INFO", value);
    }

    public static String getPlayerViewInfo() {
        return (String) SpHelper.get(App.getContext(), "SP_PLAYER_VIEW_INFO", "");
    }

    public static void setStorageInFiles(boolean storage) {
        SpHelper.put(App.getContext(), "SP_STORAGE_IN_FILES", storage);
    }

    public static boolean isStorageInFiles() {
        return (boolean) SpHelper.get(App.getContext(), "SP_STORAGE_IN_FILES", false);
    }

    public static void setOriginLauncher(String launcher) {
        SpHelper.put(App.getContext(), "origin_launcher", launcher);
    }

    public static String getOriginLauncher() {
        return (String) SpHelper.get(App.getContext(), "origin_launcher", "");
    }

    public static void setEnableSaveLocalLog(boolean save) {
        SpHelper.put(App.getContext(), "SP_ENABLE_SAVE_LOCAL_LOG", save);
    }

    public static boolean isEnableSaveLocalLog() {
        return (boolean) SpHelper.get(App.getContext(), "SP_ENABLE_SAVE_LOCAL_LOG", false);
    }

    public static void setMediaDefinition(String value) {
        SpHelper.put(App.getContext(), "MEDIA_DEFINITION", value);
    }

    public static String getMediaDefinition() {
        return (String) SpHelper.get(App.getContext(), "MEDIA_DEFINITION", "");
    }

    public static void setSet4kVideoManually(boolean manually) {
        SpHelper.put(App.getContext(), "SP_SET_4K_VIDEO_MANUALLY", manually);
    }

    public static boolean isSet4kVideoManually() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_SET_4K_VIDEO_MANUALLY", false);
    }

    public static void setOriginProgramList(String programList) {
        // Writes SP_PROGRAM_LIST_DETAIL, the same key that getProgramListDetail reads, so these
        // two methods form one pair despite their different names.
        SpHelper.put(App.getContext(), "SP_PROGRAM_LIST_DETAIL", programList);
    }

    public static String getProgramListDetail() {
        return (String) SpHelper.get(App.getContext(), "SP_PROGRAM_LIST_DETAIL", "");
    }

    public static void setModifyDefaultMediaDefinition(boolean modify) {
        SpHelper.put(App.getContext(), "MODIFY_DEFAULT_MEDIA_DEFINITION", modify);
    }

    public static boolean isModifyDefaultMediaDefinition() {
        return (Boolean) SpHelper.get(App.getContext(), "MODIFY_DEFAULT_MEDIA_DEFINITION", false);
    }

    public static void setModifyDefaultPortraitVideoDefinition(boolean modify) {
        SpHelper.put(App.getContext(), "SP_MODIFY_DEFAULT_PORTRAIT_VIDEO_DEFINITION", modify);
    }

    public static boolean isModifyDefaultPortraitVideoDefinition() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_MODIFY_DEFAULT_PORTRAIT_VIDEO_DEFINITION", false);
    }

    public static void setModifyDefaultImageDefinition(boolean modify) {
        SpHelper.put(App.getContext(), "SP_MODIFY_DEFAULT_IMAGE_DEFINITION", modify);
    }

    public static boolean isModifyDefaultImageDefinition() {
        return (Boolean) SpHelper.get(App.getContext(), "SP_MODIFY_DEFAULT_IMAGE_DEFINITION", false);
    }

    public static boolean isPreloadImageWhenMatrix() {
        // Defaults to true, unlike most of the flags here.
        return (Boolean) SpHelper.get(App.getContext(), "SP_PRELOAD_IMAGE_WHEN_MATRIX", true);
    }

    public static void setPreloadImageWhenMatrix(boolean preload) {
        SpHelper.put(App.getContext(), "SP_PRELOAD_IMAGE_WHEN_MATRIX", preload);
    }

    public static void setDeviceOrientation(int deviceOrientation) {
        SpHelper.put(App.getContext(), "SP_DEVICE_ORIENTATION", deviceOrientation);
    }

    public static int getDeviceOrientation() {
        return (int) SpHelper.get(App.getContext(), "SP_DEVICE_ORIENTATION", 0);
    }

    public static void setUseMusicStreamToCallNumber(boolean useMusicStream) {
        SpHelper.put(App.getContext(), "SP_USE_MUSIC_STREAM_TO_CALL_NUMBER", useMusicStream);
    }

    public static boolean isUseMusicStreamToCallNumber() {
        // Also defaults to true when it has never been set.
        return (boolean) SpHelper.get(App.getContext(), "SP_USE_MUSIC_STREAM_TO_CALL_NUMBER", true);
    }

    public static void setImageScaleType(String scaleType) {
        SpHelper.put(App.getContext(), "SP_IMAGE_SCALE_TYPE", scaleType);
    }

    public static String getImageScaleType() {
        return (String) SpHelper.get(App.getContext(), "SP_IMAGE_SCALE_TYPE", "DEFAULT");
    }

    public static boolean isUseNewPlayerFragment() {
        return (boolean) SpHelper.get(App.getContext(), "SP_USE_NEW_PLAYER_FRAGMENT", false);
    }

    public static boolean isFirstEnter() {
        // Reads true until setFirstEnter(false) has been stored.
        return (boolean) SpHelper.get(App.getContext(), "SP_FIRST_ENTER", true);
    }

    public static void setFirstEnter(boolean value) {
        SpHelper.put(App.getContext(), "SP_FIRST_ENTER", value);
    }
}
