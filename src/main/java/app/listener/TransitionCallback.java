package app.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 状态转变回调
 */
public interface TransitionCallback {
    /**
     * 当检测到状态转变时
     * @param refreshLayout 刷新组件
     * @param oldTransition 先前状态
     * @param newTransition 当前状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onTransition(@NonNull RefreshLayout refreshLayout,
                      @NonNull RefreshState oldTransition,
                      @NonNull RefreshState newTransition);
}
