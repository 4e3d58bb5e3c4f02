/*
 * The zones passed in are copied into a list the dialog owns. setData replaces that list and
 * setSelected replaces the selection. Each of them refreshes the adapter, but only once onCreate
 * has created it. Calls made before the first show therefore only change the state that
 * ZoneAdapter reads when it is built. ZoneAdapter binds one zone to each cell and colours the
 * selected cell through isSelected. A tap records the zone, closes the dialog and hands the zone
 * to the listener.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelio.greenhomelib.gen.GHDeviceZone;

import com.obtelio.gwh.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddModeValue;
import unnamed.Listener;

/**
 * A grid of zones to pick one from (mode CHOOSE_ZONE): the current one is marked, a tap reports the
 * picked zone to the listener and closes the dialog.
 */
public class GridChooseDialog extends Dialog {

    /**
     * Holds the dialog's own copy of the list. A caller's later changes to its own list reach the
     * grid only through setData.
     */
    private final List<GHDeviceZone> zones = new ArrayList<>();
    private final Listener<GHDeviceZone> listener;
    private final AddModeValue mode;
    private GHDeviceZone selected;
    /**
     * Null until onCreate, which is why every refresh checks it first.
     */
    private ZoneAdapter adapter;

    public GridChooseDialog(Context context, List<GHDeviceZone> zones, Listener<GHDeviceZone> listener, AddModeValue mode) {
        super(context, R.style.CustomDialog);
        if (zones != null) this.zones.addAll(zones);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grid_choose);
        // getWindow can return null. When it is present, the dialog becomes a full-width sheet at
        // the bottom of the screen.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView title = findViewById(R.id.text_title);
        // In any other mode the title keeps the layout's own text.
        if (mode == AddModeValue.CHOOSE_ZONE) {
            title.setText(R.string.choose_zone);
        }
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        // Three zones per row. For example, 7 zones take three rows, and the last row holds one
        // zone.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ZoneAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<GHDeviceZone> zones) {
        this.zones.clear();
        // A null list leaves the grid empty instead of failing.
        if (zones != null) this.zones.addAll(zones);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setSelected(GHDeviceZone zone) {
        selected = zone;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setSelectedItem(GHDeviceZone zone) {
        setSelected(zone);
    }

    /**
     * A zone counts as selected if it is the same object or has an equal non-null id. A zone from
     * a fresh list, such as one passed through setData, still shows as chosen when its id matches.
     * If the selection's id is null, only the identical object matches.
     */
    private boolean isSelected(GHDeviceZone zone) {
        return selected != null && (selected == zone
                || (selected.getId() != null && selected.getId().equals(zone.getId())));
    }

    private class ZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GHDeviceZone zone = zones.get(position);
            TextView name = (TextView) holder.itemView;
            name.setText(zone.getName());
            boolean chosen = isSelected(zone);
            // The colours are set again on every bind, so after setSelected triggers
            // notifyDataSetChanged the accent moves to the new zone. The chosen cell gets an
            // accent background and white text; the others get the app background and black text.
            name.setBackgroundColor(getContext().getColor(chosen ? R.color.smart_accent : R.color.general_app_bg));
            name.setTextColor(getContext().getColor(chosen ? R.color.white : R.color.black_text_color));
            name.setOnClickListener(v -> {
                // The selection is stored before closing, so showing the same dialog again marks
                // this zone. The listener is called after dismiss, and is skipped if null.
                selected = zone;
                dismiss();
                if (listener != null) listener.onConfirm(zone);
            });
        }

        @Override
        public int getItemCount() {
            return zones.size();
        }
    }
}
