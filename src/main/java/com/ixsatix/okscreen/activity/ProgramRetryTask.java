/*
 * Retries server time sync after a failed attempt, calling the ProgramActivity held by the
 * ProgramLoadCallback that scheduled this task.
 */
package com.ixsatix.okscreen.activity;

/**
 * 时间校准失败后重试
 */
class ProgramRetryTask implements Runnable {
    final ProgramLoadCallback programLoadCallback;

    ProgramRetryTask(ProgramLoadCallback programLoadCallback) {
        this.programLoadCallback = programLoadCallback;
    }

    @Override
    public void run() {
        this.programLoadCallback.programActivity.syncServerTime();
    }
}
