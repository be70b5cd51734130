package ui.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import api.HeaderComponent;
import wrapper.InternalViewWrapper;

/**
 * 将任意 View 包装为刷新头部
 */
@SuppressLint("ViewConstructor")
public class HeaderView extends InternalViewWrapper implements HeaderComponent {

  /**
   * The wrapped view supplies the content; no header-specific behaviour is added here.
   */
  public HeaderView(View wrapped) {
    super(wrapped);
  }
}
