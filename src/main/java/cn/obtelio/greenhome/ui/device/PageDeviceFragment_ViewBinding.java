/*
 * Looks up PageDeviceFragment's recycler view and empty-state text view by id and assigns them in
 * the constructor; unbind nulls both fields.
 */
package cn.obtelio.greenhome.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.widget.GridRecyclerView;

import com.obtelio.gwh.pro.R;

public class PageDeviceFragment_ViewBinding implements Unbinder {
    public PageDeviceFragment target;

    public PageDeviceFragment_ViewBinding(PageDeviceFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", GridRecyclerView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mEmptyTextView'", TextView.class);

    }

    @Override
    public void unbind() {
        PageDeviceFragment target = this.target;
        // Calling unbind a second time throws IllegalStateException, because target was already
        // set to null by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyTextView = null;
    }
}
