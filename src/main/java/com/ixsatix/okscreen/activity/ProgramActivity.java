/*
 * Plays the current program by turning each element into a fragment inside an absolutely placed
 * box, and replaces that set only when the layout key changes. Start-up shows the privacy dialog
 * if it has not been shown. In local mode it then loads programs at once; otherwise it hands
 * ServerTimeSync a ProgramLoadCallback. Loading posts HeartbeatTask and ProgramRefreshTask on
 * mHandler, while EventBus events and NetworkTipReceiver drive later layout and tip changes.
 * onDestroy cancels all posted work and unregisters both listeners.
 */
package com.ixsatix.okscreen.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.ProgramEntity.LayoutsBean.ElementsBean;
import com.ixsatix.okscreen.event.ResourceReadyStateEvent;
import com.ixsatix.okscreen.event.ShowTipViewEvent;
import com.ixsatix.okscreen.event.StopProgramEvent;
import com.ixsatix.okscreen.heartbeat.HeartbeatManager;
import com.ixsatix.okscreen.mode.LocalModeManager;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.report.FragmentFactory;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ServerTimeSync;
import com.ixsatix.okscreen.wiget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.langrui.okscreen.R;

/**
 * 节目页：校准服务器时间后布局当前节目的各元素，并运行心跳和节目刷新任务
 */
public class ProgramActivity extends FragmentActivity {
    static final String TAG = "ProgramActivity";
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final HeartbeatManager heartbeatManager = new HeartbeatManager();
    boolean refreshStarted;
    /**
     * refreshRequested is set by NetworkTipReceiver; both flags are package-private so the helpers
     * given this activity can use them.
     */
    boolean refreshRequested;
    private final HeartbeatTask heartbeatTask = new HeartbeatTask(this);
    private final ProgramRefreshTask refreshTask = new ProgramRefreshTask(this);
    /**
     * Holds the fragments added for the shown layout so the next layout can remove them.
     */
    private final List<Fragment> elementFragments = new ArrayList<>();
    /**
     * Starts null, so the first showProgram call always lays out.
     */
    private String shownLayout;
    private FrameLayout programContainer;
    private View tipView;
    private NetworkTipReceiver networkTipReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        programContainer = findViewById(R.id.fl_program);
        tipView = findViewById(R.id.tv_network_tip);
        EventBus.getDefault().register(this);
        networkTipReceiver = new NetworkTipReceiver(this);
        registerReceiver(networkTipReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (!AppSettings2.isPrivacyShown()) {
            CustomDialog dialog = new CustomDialog.Builder().setTitle(getString(R.string.program_dialog_title))
                    .setContent(getString(R.string.program_dialog_content)).setConfirmText(getString(R.string.program_dialog_ok))
                    .setCancelText(getString(R.string.program_dialog_cancel)).build();
            dialog.setOnDialogListener(new ProgramDialogCallback(this));
            dialog.show(getSupportFragmentManager(), TAG);
        }
        // 离线模式不依赖服务器
        if (LocalModeManager.getInstance().isLocalMode()) {
            loadPrograms();
        } else {
            syncServerTime();
        }
    }

    void syncServerTime() {
        ServerTimeSync.sync(new ProgramLoadCallback(this));
    }

    void loadPrograms() {
        List<ProgramEntity> programs = ProgramManager.getInstance().getPrograms();
        // Only the first program is shown; a null or empty list passes null.
        showProgram(programs == null || programs.isEmpty() ? null : programs.get(0));
        // Both tasks run on mHandler, whose queue onDestroy clears.
        mHandler.post(heartbeatTask);
        mHandler.post(refreshTask);
    }

    // 按元素的位置和大小布局节目，布局不变时保持当前播放
    private void showProgram(ProgramEntity program) {
        String layout = ProgramManager.layoutKey(program);
        // The key is compared, not the program object, so a new program with an equal key changes
        // nothing on screen.
        if (layout.equals(shownLayout)) {
            return;
        }
        shownLayout = layout;
        LogUtil.debug(TAG, "show program " + layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Old fragments are removed in the same transaction that adds the new ones, while the
        // container's views are cleared directly.
        for (Fragment fragment : elementFragments) {
            transaction.remove(fragment);
        }
        elementFragments.clear();
        programContainer.removeAllViews();
        List<ElementsBean> elements = ProgramManager.elementsOf(program);
        for (int i = 0; i < elements.size(); i++) {
            ElementsBean element = elements.get(i);
            // A null fragment skips the element, so it gets no box either.
            Fragment fragment = FragmentFactory.createFragment(0, i, i, element);
            if (fragment == null) {
                continue;
            }
            FrameLayout box = new FrameLayout(this);
            // Each box needs its own view id because the transaction attaches the fragment by
            // container id.
            box.setId(View.generateViewId());
            // Sizes and offsets are cast to int, which drops any fraction; e.g. a left of 10.7
            // becomes a 10 px margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) element.getWidth(), (int) element.getHeight());
            params.leftMargin = (int) element.getLeft();
            params.topMargin = (int) element.getTop();
            programContainer.addView(box, params);
            transaction.add(box.getId(), fragment);
            elementFragments.add(fragment);
        }
        // commitAllowingStateLoss lets a layout change from an event or callback go through even
        // after the activity's state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceReady(ResourceReadyStateEvent event) {
        // ThreadMode.MAIN puts both subscribers on the main thread, where the views are touched.
        showProgram(event.programEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopProgram(StopProgramEvent event) {
        showProgram(null);
    }

    /**
     * Called directly by NetworkTipReceiver rather than through EventBus; show true makes the tip
     * visible.
     */
    void showTipViewEvent(ShowTipViewEvent event) {
        tipView.setVisibility(event.show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            startActivity(new Intent(this, MenuActivity.class));
            // Returning true consumes the menu key so no other handler receives it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops queued heartbeat and refresh runs; both unregistrations pair
        // with the registrations in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkTipReceiver);
        super.onDestroy();
    }
}
