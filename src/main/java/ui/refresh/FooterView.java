package ui.refresh;

import android.annotation.SuppressLint;
import android.view.View;

import api.FooterComponent;
import wrapper.InternalViewWrapper;

/**
 * 将任意 View 包装为加载尾部
 */
@SuppressLint("ViewConstructor")
public class FooterView extends InternalViewWrapper implements FooterComponent {

  /**
   * The wrapped view supplies the content; no footer-specific behaviour is added here.
   */
  public FooterView(View wrapped) {
    super(wrapped);
  }
}
