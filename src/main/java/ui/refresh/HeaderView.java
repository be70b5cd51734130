/*
 * Passes the wrapped view to SimpleComponent and adds the RefreshHeader interface, so the result
 * can be used wherever a header is expected.
 */
package ui.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 将任意 View 包装为刷新头部
 */
@SuppressLint("ViewConstructor")
public class HeaderView extends SimpleComponent implements RefreshHeader {

  public HeaderView(View wrapped) {
    super(wrapped);
  }
}
