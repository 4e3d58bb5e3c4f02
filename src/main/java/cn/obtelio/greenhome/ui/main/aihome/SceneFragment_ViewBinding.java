/*
 * Connects SceneFragment to its layout: the constructor looks up four numbered groups of value,
 * unit and name text views, plus a pager and an empty-state text view, and stores each in the
 * field named in its lookup. unbind releases the target and sets all fourteen fields to null, so
 * the fragment no longer holds the views.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class SceneFragment_ViewBinding implements Unbinder {
  public SceneFragment target;

  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the view tree or is not of the given class, so
    // the layout must contain all fourteen views.
    target.textValue2 = Utils.findRequiredViewAsType(source, R.id.text_value2, "field 'textValue2'", TextView.class);
    target.textUnit2 = Utils.findRequiredViewAsType(source, R.id.text_unit2, "field 'textUnit2'", TextView.class);
    target.textName2 = Utils.findRequiredViewAsType(source, R.id.text_name2, "field 'textName2'", TextView.class);
    target.textValue4 = Utils.findRequiredViewAsType(source, R.id.text_value4, "field 'textValue4'", TextView.class);
    target.textUnit4 = Utils.findRequiredViewAsType(source, R.id.text_unit4, "field 'textUnit4'", TextView.class);
    target.textName4 = Utils.findRequiredViewAsType(source, R.id.text_name4, "field 'textName4'", TextView.class);
    target.textValue1 = Utils.findRequiredViewAsType(source, R.id.text_value1, "field 'textValue1'", TextView.class);
    target.textUnit1 = Utils.findRequiredViewAsType(source, R.id.text_unit1, "field 'textUnit1'", TextView.class);
    target.textName1 = Utils.findRequiredViewAsType(source, R.id.text_name1, "field 'textName1'", TextView.class);
    target.textValue3 = Utils.findRequiredViewAsType(source, R.id.text_value3, "field 'textValue3'", TextView.class);
    target.textUnit3 = Utils.findRequiredViewAsType(source, R.id.text_unit3, "field 'textUnit3'", TextView.class);
    target.textName3 = Utils.findRequiredViewAsType(source, R.id.text_name3, "field 'textName3'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    // Only one unbind is allowed; a repeated call finds target null and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list also has to be
    // added to the other.
    target.textValue2 = null;
    target.textUnit2 = null;
    target.textName2 = null;
    target.textValue4 = null;
    target.textUnit4 = null;
    target.textName4 = null;
    target.textValue1 = null;
    target.textUnit1 = null;
    target.textName1 = null;
    target.textValue3 = null;
    target.textUnit3 = null;
    target.textName3 = null;
    target.mViewPager = null;
    target.mEmptyTextView = null;
  }
}
