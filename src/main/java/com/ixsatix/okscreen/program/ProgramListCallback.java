/*
 * Handles the program-list response. It stores the optional platform config and optional
 * linked-screen task, then parses the programs array and passes it to ProgramManager.setPrograms.
 * Any non-200 code is only logged through onFailed.
 */
package com.ixsatix.okscreen.program;

import com.ixsatix.okscreen.beans.ProgramTaskEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 节目接口的回调：保存平台配置、联屏任务和节目列表
 */
class ProgramListCallback implements StringCallBack {
    private static final String TAG = "ProgramListCallback";
    final ProgramManager programManager;

    ProgramListCallback(ProgramManager programManager) {
        this.programManager = programManager;
    }

    @Override
    public void onSuccess(int code, String result) {
        // A reply with a non-200 code still comes through onSuccess, so it is routed to the
        // failure path here.
        if (code != 200) {
            onFailed(code, result);
            return;
        }
        try {
            JSONObject reply = new JSONObject(result);
            JSONObject config = reply.optJSONObject("config");
            if (config != null) {
                // Config and task are each saved only when present, and both are saved before
                // programs are read. A reply with a bad programs array therefore still updates
                // them.
                AppSettings2.setAppConfig(config.toString());
            }
            JSONObject task = reply.optJSONObject("task");
            if (task != null) {
                ProgramConfig.setTask(JsonUtils.fromJson(task.toString(), ProgramTaskEntity.class));
            }
            // getJSONArray throws when "programs" is missing or is not an array, and that ends in
            // the alert below without changing the current programs.
            JSONArray programs = reply.getJSONArray("programs");
            programManager.setPrograms(ProgramManager.parse(programs.toString()));
        } catch (Exception e) {
            // Any parse or handling error, including one thrown inside setPrograms, is reported as
            // illegal program data.
            AlertReporter.alert(AlertReporter.AlertType.ILLEGAL_PROGRAM_DATA, "bad program data: " + e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String reason) {
        LogUtil.warn(TAG, "get programs failed: " + code + " " + reason);
    }
}
