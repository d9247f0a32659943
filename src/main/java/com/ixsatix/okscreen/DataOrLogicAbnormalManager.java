/*
 * Turns one abnormal case into a text record and sends it three ways: the warning log, the stored
 * last-abnormal setting and an alert of type DATA_LOGIC_ABNORMAL.
 */
package com.ixsatix.okscreen;

import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.LogUtil;

/**
 * 数据或逻辑异常：保存最近一次异常并上报
 */
public class DataOrLogicAbnormalManager {
    private static final String TAG = "DataOrLogicAbnormal";
    private static final DataOrLogicAbnormalManager INSTANCE = new DataOrLogicAbnormalManager();

    public static DataOrLogicAbnormalManager getInstance() {
        return INSTANCE;
    }

    public void report(AbnormalType type, String deviceCode, String reason) {
        // For JUMP_TO_BIND, device D1 and reason no token, the record is "JUMP_TO_BIND,
        // deviceCode: D1, no token".
        String record = type.name() + ", deviceCode: " + deviceCode + ", " + reason;
        LogUtil.warn(TAG, record);
        AppSettings2.setDataLogicAbnormal(record);
        AlertReporter.alert(AlertReporter.AlertType.DATA_LOGIC_ABNORMAL, record);
    }

    public enum AbnormalType {
        JUMP_TO_BIND
    }
}
