/*
 * Callback pair for a refresh layout: onStart and onStop each receive the RefreshLayout they
 * concern.
 */
package app.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 刷新、加载回调监听器
 */
public interface OnRefreshLoadMoreListener {
    void onStart(@NonNull RefreshLayout refreshLayout);
    void onStop(@NonNull RefreshLayout refreshLayout);
}
