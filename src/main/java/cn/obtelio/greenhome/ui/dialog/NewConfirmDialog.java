package cn.obtelio.greenhome.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.obtelio.gwh.pro.R;

import unnamed.Listener;

/**
 * The confirm dialog of an action that cannot be undone (deleting the account): the confirm button
 * is red.
 */
public class NewConfirmDialog extends ConfirmDialog {

    public NewConfirmDialog(Context context, Listener listener) {
        super(context, listener);
        ((Button) findViewById(R.id.btn_confirm)).setTextColor(Color.parseColor("#FF2323"));
    }
}
