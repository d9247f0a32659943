/*
 * Cycles the reference time type on every third click, keeping the count in
 * MenuActivity.refTimeTapCount and toasting the new type.
 */
package com.ixsatix.okscreen.activity;

import android.view.View;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.utils.ToastUtil;

/**
 * 连续点击切换参考时间类型
 */
class RefTimeTypeTapListener implements View.OnClickListener {
    final MenuActivity menuActivity;

    RefTimeTypeTapListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onClick(View v) {
        this.menuActivity.refTimeTapCount++;
        if (this.menuActivity.refTimeTapCount == 3) {
            String timeType = AppSettings.getInstance().getRefTimeType();
            // The cycle is ALI_TRUE_TIME, QI_PING_TIME, ROUTER_TIME and back to the start. A null
            // or unknown stored value restarts at ALI_TRUE_TIME. For example, a stored
            // QI_PING_TIME becomes ROUTER_TIME.
            String newTimeType = "ALI_TRUE_TIME";
            if ("ALI_TRUE_TIME".equals(timeType)) {
                newTimeType = "QI_PING_TIME";
            } else if ("QI_PING_TIME".equals(timeType)) {
                newTimeType = "ROUTER_TIME";
            } else if ("ROUTER_TIME".equals(timeType)) {
                newTimeType = "ALI_TRUE_TIME";
            }
            AppSettings.getInstance().setRefTimeType(newTimeType);
            ToastUtil.show(this.menuActivity, this.menuActivity.getString(R.string.change_ref_time_type) + newTimeType);
            this.menuActivity.refTimeTapCount = 0;
        }
    }
}
