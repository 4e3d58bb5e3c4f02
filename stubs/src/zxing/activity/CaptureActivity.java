// Stand-in for the QR scanner screen (a local module of the original, not served by any registry): the camera
// is a device, so the text a scan would give is typed into a field and OK stands for "scanned". The text goes
// back under ExtraKey.VALUE, its first word under ExtraKey.SN and its second under ExtraKey.VERIFY_CODE (words
// split at spaces, commas, semicolons or line breaks), as a result when the caller waits for one. Started
// without a result but with a mode (adding a behaviour sensor), it opens the sensor form with the SN; a plain
// scan opens a web address in the app's browser, or shows the text.
package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AddModeValue;
import unnamed.ExtraKey;

public class CaptureActivity extends Activity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText(getIntent().getBooleanExtra(ExtraKey.SN.getKey(), false)
                ? "Scan: type the serial number and the verify code" : "Scan: type the text of the QR code");
        root.addView(label);
        editText = new EditText(this);
        editText.setMinLines(2);
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onScanned(editText.getText().toString().trim()));
        root.addView(ok);
        setContentView(root);
    }

    private void onScanned(String text) {
        String[] words = text.isEmpty() ? new String[0] : text.split("[\\s,;]+");
        String sn = words.length > 0 ? words[0] : "";
        String verifyCode = words.length > 1 ? words[1] : "";
        Intent data = new Intent();
        data.putExtra(ExtraKey.VALUE.getKey(), text);
        data.putExtra(ExtraKey.SN.getKey(), sn);
        data.putExtra(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
        setResult(RESULT_OK, data);
        if (getCallingActivity() == null) openScanned(text, sn);
        finish();
    }

    /** Started without waiting for a result: the scan itself leads on. */
    private void openScanned(String text, String sn) {
        if (getIntent().getIntExtra(ExtraKey.VALUE.getKey(), 0) == AddModeValue.ADD_BEHAVIOR_SENSOR.getValue()) {
            Intent form = new Intent().setClassName(this, "cn.obtelio.greenhome.ui.device.AddHumanBehaviorSensorActivity");
            form.putExtra(ExtraKey.SN.getKey(), sn);
            startActivity(form);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent browser = new Intent().setClassName(this, "cn.obtelio.greenhome.ui.BrowserActivity");
            browser.putExtra(ExtraKey.URL.getKey(), text);
            startActivity(browser);
        } else if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }
}
