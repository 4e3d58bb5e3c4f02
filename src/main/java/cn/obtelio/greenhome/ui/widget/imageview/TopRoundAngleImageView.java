/*
 * Clips the image to a rectangle whose top two corners are rounded, by building a path of the
 * view's size on each draw and clipping the canvas to it.
 */
package cn.obtelio.greenhome.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded top corners (8dp), square bottom corners.
 */
public class TopRoundAngleImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final float radius;

    public TopRoundAngleImageView(Context context) {
        this(context, null);
    }

    public TopRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8dp in pixels, e.g. 24px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the first two corners are rounded.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
