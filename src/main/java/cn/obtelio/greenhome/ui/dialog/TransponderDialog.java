/*
 * Reuses the grid-choice layout as a one-column list with its own title. setDeviceList fills the
 * owned devices list; setData just forwards to it. The adapter only exists after onCreate and is
 * refreshed only if present, so a list set before show is drawn once the dialog is created.
 * DeviceAdapter shows each device by name, or by address when it has none. A tap on a row closes
 * the dialog, then reports that device.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ;

import com.obtelio.gwh.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Listener;

/**
 * The list of IR transponders (hubs) a remote controller can be added to: a tap reports the chosen one
 * to the listener and closes the dialog.
 */
public class TransponderDialog extends Dialog {

    /**
     * Replaced as a whole by setDeviceList. A null list clears it.
     */
    private final List<GHGetIrDeviceQ> devices = new ArrayList<>();
    private final Listener<GHGetIrDeviceQ> listener;
    /**
     * Null until onCreate, which is why setDeviceList checks it before refreshing.
     */
    private DeviceAdapter adapter;

    public TransponderDialog(Context context, Listener<GHGetIrDeviceQ> listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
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
        ((TextView) findViewById(R.id.text_title)).setText(R.string.choose_transponder);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        // One transponder per row, unlike the three-column zone grid that uses the same layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setDeviceList(List<GHGetIrDeviceQ> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setData(List<GHGetIrDeviceQ> list) {
        setDeviceList(list);
    }

    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GHGetIrDeviceQ device = devices.get(position);
            // A transponder without a name is shown by its address.
            ((TextView) holder.itemView).setText(TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName());
            holder.itemView.setOnClickListener(v -> {
                // Closes first, then reports. With a null listener it only closes.
                dismiss();
                if (listener != null) listener.onConfirm(device);
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
