/*
 * The picture URL can arrive before or after the layout exists. setPicture stores it and tries to
 * show it, and onCreate tries again, so whichever of the two runs last starts the load.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelio.gwh.pro.R;

/**
 * The home page's daily-learning card: one picture (loaded from its URL) and a close button.
 */
public class LearningDialog extends Dialog {

    private String picture;

    public LearningDialog(Activity activity) {
        super(activity, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_learning);
        findViewById(R.id.image_close).setOnClickListener(v -> dismiss());
        // Covers a URL that was set before the dialog was first shown.
        showPicture();
    }

    public void setPicture(String picture) {
        this.picture = picture;
        showPicture();
    }

    private void showPicture() {
        ImageView imageView = findViewById(R.id.image_picture);
        // Does nothing while the layout is not set yet or no URL has been given; the next call to
        // showPicture tries again.
        if (imageView != null && picture != null) {
            ImageLoader.getInstance().displayImage(picture, imageView);
        }
    }
}
