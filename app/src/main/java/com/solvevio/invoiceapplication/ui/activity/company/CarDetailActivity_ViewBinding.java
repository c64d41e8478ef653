/*
 * Butter Knife binding for CarDetailActivity. The constructor looks up eight text fields and the
 * save button in the source view and assigns them to the activity. It also sends button clicks
 * through a debouncing listener to the activity's onClick. unbind clears those same references and
 * the click listener, and it may run only once per binding.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class CarDetailActivity_ViewBinding implements Unbinder {
  private CarDetailActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View viewBtnSave;

  public CarDetailActivity_ViewBinding(CarDetailActivity target) {
    // With no explicit source, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CarDetailActivity_ViewBinding(final CarDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.et_carno = Utils.findRequiredViewAsType(source, R.id.et_carno, "field 'et_carno'", EditText.class);
    target.et_drive_name = Utils.findRequiredViewAsType(source, R.id.et_drive_name, "field 'et_drive_name'", EditText.class);
    target.et_car_type = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'et_car_type'", EditText.class);
    target.tv_car_info = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tv_car_info'", TextView.class);
    target.tv_check_date = Utils.findRequiredViewAsType(source, R.id.tv_check_date, "field 'tv_check_date'", TextView.class);
    target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    target.edit_memo = Utils.findRequiredViewAsType(source, R.id.edit_memo, "field 'edit_memo'", EditText.class);
    View view;
    // Looked up as a plain View first, so the one reference can be cast for the field and also
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarDetailActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_carno = null;
    target.et_drive_name = null;
    target.et_car_type = null;
    target.tv_car_info = null;
    target.tv_check_date = null;
    target.tv_start_date = null;
    target.tv_end_date = null;
    target.edit_memo = null;
    target.btn_save = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
