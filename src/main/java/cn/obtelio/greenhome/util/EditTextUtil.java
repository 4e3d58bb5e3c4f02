package cn.obtelio.greenhome.util;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.obtelio.gwh.pro.R;

/**
 * Input limits for text fields.
 */
public class EditTextUtil {

    /**
     * Caps the field at maxLength characters; input beyond it is cut off with a toast.
     */
    public static void addInputLengthLimit(Context context, EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    ToastUtil.showToastResource(context, R.string.input_out_of_limit);
                }
                return result;
            }
        }});
    }
}
