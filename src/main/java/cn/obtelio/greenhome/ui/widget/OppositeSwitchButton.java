package cn.obtelio.greenhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A switch whose checked state (isChecked, and what the change listener gets) is the opposite of what
 * it shows: the shown state is isReallyChecked().
 */
public class OppositeSwitchButton extends AppCompatCheckBox {

    private OnCheckedChangeListener listener;

    public OppositeSwitchButton(Context context) {
        super(context);
    }

    public OppositeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public boolean isReallyChecked() {
        return !isChecked();
    }

    /**
     * Shows the given state without telling the change listener.
     */
    public void setReallyCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(!checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        int[] shown = new int[state.length];
        int n = 0;
        for (int s : state) {
            if (s != 0 && s != android.R.attr.state_checked) shown[n++] = s;
        }
        if (isReallyChecked()) shown[n] = android.R.attr.state_checked;
        return shown;
    }
}
