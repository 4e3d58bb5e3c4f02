/*
 * ButterKnife binding for BaseListFragment: the constructor looks up each bound view in source,
 * checks its type, stores it in the fragment and wires the retry button to onViewClicked. unbind
 * clears all of it again.
 */
package cn.obtelio.greenhome.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.widget.pulltorefresh.PullToRefreshListView;

import com.obtelio.gwh.pro.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  public BaseListFragment target;

  public View btnRefreshView;

  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain all five ids.
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'imgEmpty'", ImageView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    btnRefreshView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has
    // finished with the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
    target.imgEmpty = null;
    target.textEmpty = null;
    target.layoutEmpty = null;
    target.btnRefresh = null;

    // Removing the listener stops the button from holding on to the fragment.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
