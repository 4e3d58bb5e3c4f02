package cn.obtelio.greenhome.ui.widget.anim;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie view that BaseAnimActivity plays by its rule: a comma list of "s:sec" (start),
 * "p:sec" (pause) and "e:sec" (jump to the end); no rule starts it on the next tick.
 */
public class MyLottieAnimationView extends LottieAnimationView {

    private String rule;

    public MyLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLottieAnimationView(Context context) {
        super(context);
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void startPlay() {
        playAnimation();
    }

    public void pausePlay() {
        pauseAnimation();
    }
}
