/*
 * Stacks a full-size Lottie animation and a centred TextView in one frame, taking the text from
 * the android:text attribute of the layout XML.
 */
package cn.obtelio.greenhome.ui.widget.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A button made of a Lottie animation with its text (android:text) on top. */
public class MyLottieText extends FrameLayout {

    public MyLottieAnimationView animationView;
    public TextView textView;

    public MyLottieText(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationView = new MyLottieAnimationView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Only android:text is requested, so it sits at index 0, and the array is recycled right
        // after it is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The text is added after the animation, so it is drawn over it.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
