/*
 * Binds public-area camera entries to list rows, each showing the camera's location, a thumbnail
 * and a status line. createViewHolder inflates item_monitor for a new row, and bindViewHolder
 * fills it. With a thumbnail URL, the image is loaded through ImageUtility and the loader
 * callbacks switch the status text between loading, hidden and failed; without one, the image is
 * cleared and the no-photo text is shown. Unlike MonitorListAdapter, online state plays no part
 * here.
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
import cn.obtelio.greenhomelib.gen.GHIpc;

import com.obtelio.gwh.pro.R;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class IPCListAdapter extends BaseListAdapter<GHIpc, IPCListAdapter.ViewHolder> {

    /**
     * Used only to inflate rows.
     */
    public Context context;

    public IPCListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // parent is not used; inflateView gets only the context and the layout id.
        return new ViewHolder(inflateView(context, R.layout.item_monitor));
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, GHIpc item, int position) {
        holder.textPosition.setText(item.getLocation());
        if (!TextUtils.isEmpty(item.getThumbUrl())) {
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
            // The image is cleared explicitly because a reused row may still show the previous
            // item's thumbnail.
            holder.iconImageView.setImageDrawable(null);
            holder.textTips.setVisibility(View.VISIBLE);
            holder.textTips.setText(R.string.no_photo);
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
