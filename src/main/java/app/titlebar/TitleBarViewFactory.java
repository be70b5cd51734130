package app.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏视图创建工厂
 */
public interface TitleBarViewFactory {

    /**
     * 标题栏背景
     * @param context 上下文对象
     * @return 背景
     */
    Drawable createBackground(Context context);

    /**
     * 中间标题
     * @param context 上下文对象
     * @return 标题对象
     */
    TextView createTitleView(Context context);

    /**
     * 左边视图
     * @param context 上下文对象
     * @return 返回左视图
     */
    TextView createLeftView(Context context);

    /**
     * 右边视图
     * @param context 上下文对象
     * @return 视图对象
     */
    TextView createRightView(Context context);

    /**
     * 内容子View
     * @param context 上下文对象
     * @return 内容View
     */
    View createContentView(Context context);
}
