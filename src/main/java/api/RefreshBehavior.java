/*
 * Two separate yes-or-no checks that implementers answer independently.
 */
package api;

/**
 * 内容能否刷新、加载
 */
public interface RefreshBehavior {
    boolean canRefresh();
    boolean canLoadMore();
}
