/*
 * Binds entrance and exit monitor devices to list rows showing location, a thumbnail and a status
 * line. bindViewHolder loads a thumbnail only when the device is online and has a non-empty
 * thumbnail URL. Otherwise it clears the image and shows the offline text, or, for an online
 * device without a URL, the no-photo text. During a load, the loader callbacks switch the status
 * text between loading, hidden and failed, in the same way as IPCListAdapter, whose item_monitor
 * layout this adapter also uses.
 */
package cn.obtelio.greenhome.ui.community.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obtelio.greenhome.ui.base.BaseListAdapter;
import cn.obtelio.greenhome.ui.widget.DrawableTextView;
import cn.obtelio.greenhome.ui.widget.imageview.TopRoundAngleImageView;
import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhomelib.gen.GHMonitorInfo;

import com.obtelio.gwh.pro.R;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class MonitorListAdapter extends BaseListAdapter<GHMonitorInfo, MonitorListAdapter.ViewHolder> {

    /**
     * Used only to inflate rows.
     */
    public Context context;

    public MonitorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // parent is not used; inflateView gets only the context and the layout id.
        return new ViewHolder(inflateView(context, R.layout.item_monitor));
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, GHMonitorInfo item, int position) {
        holder.textPosition.setText(item.getLocation());
        // Both conditions must hold for a load; TextUtils.isEmpty treats a null URL as empty.
        if (!TextUtils.isEmpty(item.getThumbUrl()) && item.getOnline()) {
            // Timestamp parameter makes the thumbnail load fresh each time
            String url = item.getThumbUrl() + "?ts=" + System.currentTimeMillis() / 1000;
            ImageUtility.displayImageWithListener(holder.iconImageView, url, 1, new ImageLoadingListener() {
                // Failure and cancellation both centre the view's content and show the failure
                // text, which is still visible from onLoadingStarted.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.textTips.setText(R.string.loading_failed);
                }

                // Clears any image a recycled row still holds from an earlier item, then shows the
                // loading text.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((ImageView) view).setImageDrawable(null);
                    holder.textTips.setVisibility(View.VISIBLE);
                    holder.textTips.setText(R.string.loading);
                }

                // The loaded thumbnail is stretched to the view's bounds, and the status text is
                // hidden with INVISIBLE, so it keeps its space in the layout.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.textTips.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.textTips.setText(R.string.loading_failed);
                }
            });
        } else {
            // The offline text wins: a device that is offline and has no thumbnail shows offline,
            // not no-photo. Together, the two branches cover every case that reaches else, so each
            // reused row has its image and status reset.
            if (!item.getOnline()) {
                holder.iconImageView.setImageDrawable(null);
                holder.textTips.setVisibility(View.VISIBLE);
                holder.textTips.setText(R.string.device_offline);
            } else if (TextUtils.isEmpty(item.getThumbUrl())) {
                holder.iconImageView.setImageDrawable(null);
                holder.textTips.setVisibility(View.VISIBLE);
                holder.textTips.setText(R.string.no_photo);
            }
        }
    }

    public class ViewHolder extends ItemViewHolder {
        @BindView(R.id.iconImageView)
        public TopRoundAngleImageView iconImageView;
        @BindView(R.id.text_position)
        public TextView textPosition;
        @BindView(R.id.text_tips)
        public DrawableTextView textTips;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
