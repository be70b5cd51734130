/*
 * Passes the wrapped view to SimpleComponent and adds the RefreshFooter interface, so the result
 * can be used wherever a footer is expected.
 */
package ui.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 将任意 View 包装为加载尾部
 */
@SuppressLint("ViewConstructor")
public class FooterView extends SimpleComponent implements RefreshFooter {

  public FooterView(View wrapped) {
    super(wrapped);
  }
}
