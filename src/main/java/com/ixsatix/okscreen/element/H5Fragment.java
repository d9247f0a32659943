/*
 * Shows a program's web page element. newInstance stores the element as JSON under "data".
 * BaseFragment then calls initView, which sets up the WebView with JavaScript and DOM storage, and
 * after that loadArguments, which parses the element back and loads its url.
 */
package com.ixsatix.okscreen.element;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.base.BaseFragment;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;

/**
 * 网页元素：WebView 显示元素的 url
 */
public class H5Fragment extends BaseFragment {
    private static final String TAG = "H5Fragment";
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5;
    }

    @Override
    protected void initView() {
        webView = mView.findViewById(R.id.wv_h5);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内跳转留在本窗口
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadArguments() {
        // Missing arguments, unparsable JSON and a null url all end the same way: one logged error
        // and a blank page.
        ProgramEntity.LayoutsBean.ElementsBean element = getArguments() == null ? null
                : JsonUtils.fromJson(getArguments().getString("data"), ProgramEntity.LayoutsBean.ElementsBean.class);
        if (element == null || element.getUrl() == null) {
            LogUtil.error(TAG, "no page to show");
            return;
        }
        webView.loadUrl(element.getUrl());
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed along with the view, so every later onCreateView gets a fresh
        // one from initView.
        webView.destroy();
        super.onDestroyView();
    }

    public static H5Fragment newInstance(int id, ProgramEntity.LayoutsBean.ElementsBean element) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // The element travels as JSON text, so only its serialized fields reach loadArguments.
        bundle.putString("data", JsonUtils.toJson(element));
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
