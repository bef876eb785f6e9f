/*
 * Builds a typed holder for the activity_change_password screen: the change button, three
 * AppEditText password inputs with their icons, three guidelines and the included toolbar. inflate
 * builds the view tree from the layout resource and hands it to bind. bind resolves every child in
 * a fixed order and stops at the first one that is absent. A successful bind gives an object whose
 * fields are all set once, because every field is final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.AppEditText;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final AppCompatButton btnChangePassword;

  @NonNull
  public final AppEditText etCurrentPassword;

  @NonNull
  public final AppEditText etNewPassword;

  @NonNull
  public final AppEditText etNewPasswordRepeat;

  @NonNull
  public final ImageView ivCurrentPassword;

  @NonNull
  public final ImageView ivNewPassword;

  @NonNull
  public final ImageView ivNewPasswordRepeat;

  @NonNull
  public final Guideline leftGuidContent;

  @NonNull
  public final Guideline leftGuidLine;

  @NonNull
  public final Guideline rightGuidLine;

  /**
   * Holds a nested binding rather than a raw View, so the toolbar's own children are reached
   * through it. bind builds it from the view with id toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  public ActivityChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnChangePassword, @NonNull AppEditText etCurrentPassword,
      @NonNull AppEditText etNewPassword, @NonNull AppEditText etNewPasswordRepeat,
      @NonNull ImageView ivCurrentPassword, @NonNull ImageView ivNewPassword,
      @NonNull ImageView ivNewPasswordRepeat, @NonNull Guideline leftGuidContent,
      @NonNull Guideline leftGuidLine, @NonNull Guideline rightGuidLine,
      @NonNull ToolbarBinding toolbarLayout) {
    this.root = rootView;
    this.btnChangePassword = btnChangePassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etNewPasswordRepeat = etNewPasswordRepeat;
    this.ivCurrentPassword = ivCurrentPassword;
    this.ivNewPassword = ivNewPassword;
    this.ivNewPasswordRepeat = ivNewPasswordRepeat;
    this.leftGuidContent = leftGuidContent;
    this.leftGuidLine = leftGuidLine;
    this.rightGuidLine = rightGuidLine;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent, this is the same as inflating with a null parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the layout root, so
    // attachment is done separately below; addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // A failed lookup jumps straight to the error path. The block ends in a return, so the lines
    // after it run only after a break.
    missingId: {
      id = R.id.btn_change_password;
      AppCompatButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      AppEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      AppEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      // Lookups run in this order. If both et_new_password_repeat and iv_current_password are
      // absent, id still holds et_new_password_repeat at the break, and that is the name reported.
      id = R.id.et_new_password_repeat;
      AppEditText etNewPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (etNewPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.iv_current_password;
      ImageView ivCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentPassword == null) {
        break missingId;
      }

      id = R.id.iv_new_password;
      ImageView ivNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPassword == null) {
        break missingId;
      }

      id = R.id.iv_new_password_repeat;
      ImageView ivNewPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.left_guid_content;
      Guideline leftGuidContent = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidContent == null) {
        break missingId;
      }

      id = R.id.left_guid_line;
      Guideline leftGuidLine = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidLine == null) {
        break missingId;
      }

      id = R.id.right_guid_line;
      Guideline rightGuidLine = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidLine == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Only the included toolbar's root is found here. ToolbarBinding.bind handles its inner
      // views, and it runs only after every other lookup on this screen has succeeded.
      ToolbarBinding toolbarLayoutBinding = ToolbarBinding.bind(toolbarLayout);

      // The three AppEditText arguments share a type, so swapping two of them would still compile
      // but attach the wrong field to each input. The arguments must keep the constructor's order.
      return new ActivityChangePasswordBinding((ScrollView) rootView, btnChangePassword,
          etCurrentPassword, etNewPassword, etNewPasswordRepeat, ivCurrentPassword, ivNewPassword,
          ivNewPasswordRepeat, leftGuidContent, leftGuidLine, rightGuidLine, toolbarLayoutBinding);
    }
    // getResourceName turns the numeric id into a package:type/entry string; for an absent
    // btn_change_password, the message ends in id/btn_change_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
