/*
 * Connects RobotVoiceActivity's seven view fields to views found by id, and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument one accepts
 * any root, and Utils.findRequiredViewAsType fails when an id is absent or has another type.
 * unbind nulls every field once.
 */
package com.solvevio.invoiceapplication.ui.activity.alivoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class RobotVoiceActivity_ViewBinding implements Unbinder {
  private RobotVoiceActivity target;

  public RobotVoiceActivity_ViewBinding(RobotVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobotVoiceActivity_ViewBinding(RobotVoiceActivity target, View source) {
    this.target = target;

    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.tv_sec_title = Utils.findRequiredViewAsType(source, R.id.tv_sec_title, "field 'tv_sec_title'", TextView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.et_voice = Utils.findRequiredViewAsType(source, R.id.et_voice, "field 'et_voice'", EditText.class);
    target.rv_voice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rv_voice'", RecyclerView.class);
    target.img_voice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field 'img_voice'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  public void unbind() {
    RobotVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the null check above and throws
    // instead of running silently.
    this.target = null;

    target.tv_top_title = null;
    target.tv_sec_title = null;
    target.ll_voice = null;
    target.et_voice = null;
    target.rv_voice = null;
    target.img_voice = null;
    target.btn_submit = null;
  }
}
