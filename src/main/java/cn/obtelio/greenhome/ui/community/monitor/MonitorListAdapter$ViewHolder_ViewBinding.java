/*
 * Connects a MonitorListAdapter.ViewHolder to its row layout by looking up three views in the row
 * and assigning them to the holder's fields, and clears those fields again on unbind. unbind can
 * succeed only once, because a second call finds target already null and throws.
 */
package cn.obtelio.greenhome.ui.community.monitor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.widget.DrawableTextView;
import cn.obtelio.greenhome.ui.widget.imageview.TopRoundAngleImageView;

import com.obtelio.gwh.pro.R;

public class MonitorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MonitorListAdapter.ViewHolder target;

  public MonitorListAdapter$ViewHolder_ViewBinding(MonitorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view id is missing or has another type, so the row
    // layout must contain all three views.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", TopRoundAngleImageView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", DrawableTextView.class);
  }

  @Override
  public void unbind() {
    MonitorListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.textPosition = null;
    target.textTips = null;
  }
}
