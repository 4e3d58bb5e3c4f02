/*
 * ListView adapter base that recycles rows through a holder kept in a view tag: subclasses create
 * a holder and bind a model into it, and setItems swaps the list and redraws.
 */
package cn.obtelio.greenhome.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obtelio.gwh.pro.R;

import java.util.List;

public abstract class BaseListAdapter<K, V extends BaseListAdapter.ItemViewHolder> extends BaseAdapter {
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<K> items;
    public abstract V createViewHolder(ViewGroup parent);
    public abstract void bindViewHolder(V holder, K model, int position);

    public View inflateView(Context ctx, int layoutId) {
        return LayoutInflater.from(ctx).inflate(layoutId, null);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem for a row.
        if (items == null) return 0;
        else return items.size();
    }

    @Override
    public K getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holderTemp;
        View view;
        if (convertView == null) {
            holderTemp = createViewHolder(parent);
            view = holderTemp.itemView;
            // The holder is stored under its own key, leaving the plain tag free for the row's
            // model.
            holderTemp.itemView.setTag(R.id.viewHolder, holderTemp);
        } else {
            view = convertView;
            holderTemp = (ItemViewHolder) convertView.getTag(R.id.viewHolder);
        }
        // The plain tag is reset to the current model on each bind, so handlers can read the row's
        // item from the view.
        holderTemp.itemView.setTag(getItem(position));
        //noinspection unchecked
        bindViewHolder((V) holderTemp, getItem(position), position);
        return view;
    }

    public void setItems(List<K> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
