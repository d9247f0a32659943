/*
 * Base for the app's fragments: onCreateView inflates the subclass's layout into mView without
 * attaching it, then runs initView before loadArguments, so argument handling can already use the
 * views that initView found.
 */
package com.ixsatix.okscreen.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类：加载 getLayoutId() 到 mView，先 initView() 再 loadArguments()
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Passing false leaves attaching to the fragment manager; the inflated root is what
        // onCreateView returns.
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        loadArguments();
        return mView;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void loadArguments() {
    }
}
