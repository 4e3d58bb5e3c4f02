/*
 * The only view is built in code instead of from a layout. It is an ImageView as wide as the
 * screen, and adjustViewBounds with WRAP_CONTENT makes its height follow the picture's aspect
 * ratio. setBitmap can be called before or after show.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtelio.gwh.pro.R;

/**
 * Shows one picture (an enlarged QR code) over the screen; a tap closes it.
 */
public class ImageDialog extends Dialog {

    private final ImageView imageView;

    public ImageDialog(Context context) {
        super(context, R.style.TransparentDialog);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // A tap on the picture itself closes the dialog.
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
