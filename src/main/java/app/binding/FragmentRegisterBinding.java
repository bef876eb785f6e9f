/*
 * Binds the fragment_register layout: a create-account button, an AppCheckBox, email and password
 * AppEditText inputs, and four AppCompatTextView rows. inflate turns the layout resource into a
 * view tree and hands it to bind, which resolves the eight children in order. The result holds
 * them in final fields, and any absent id aborts with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.AppCheckBox;
import ro.cynetor.cards.views.AppEditText;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to that class; getRoot returns this same object.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnCreateAccount;

  @NonNull
  public final AppCheckBox cbAcceptedTosPp;

  @NonNull
  public final AppEditText etEmail;

  @NonNull
  public final AppEditText etPassword;

  @NonNull
  public final AppCompatTextView tvAlreadyHaveAccount;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvTosPp;

  /**
   * Holds references only. The non-null guarantee comes from bind, which builds an instance only
   * after every lookup succeeds.
   */
  public FragmentRegisterBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnCreateAccount, @NonNull AppCheckBox cbAcceptedTosPp,
      @NonNull AppEditText etEmail, @NonNull AppEditText etPassword,
      @NonNull AppCompatTextView tvAlreadyHaveAccount, @NonNull AppCompatTextView tvCountry,
      @NonNull AppCompatTextView tvLocation, @NonNull AppCompatTextView tvTosPp) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.cbAcceptedTosPp = cbAcceptedTosPp;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvAlreadyHaveAccount = tvAlreadyHaveAccount;
    this.tvCountry = tvCountry;
    this.tvLocation = tvLocation;
    this.tvTosPp = tvTosPp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root. With attachToParent true, the
    // root is added to parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // Every lookup shares the single id variable and breaks out of this block on failure. The
    // block ends in a return, so the code after it runs only on failure.
    missingId: {
      id = R.id.btn_create_account;
      AppCompatButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.cb_accepted_tos_pp;
      // The AppCheckBox type is set at the call site, so a cb_accepted_tos_pp view of another
      // class throws ClassCastException rather than reporting a missing id.
      AppCheckBox cbAcceptedTosPp = ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptedTosPp == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_already_have_account;
      AppCompatTextView tvAlreadyHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyHaveAccount == null) {
        break missingId;
      }

      id = R.id.tv_country;
      AppCompatTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_location;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_tos_pp;
      // Example: with tv_country and tv_tos_pp both absent, the sixth lookup breaks first and the
      // message names tv_country; tv_tos_pp is never checked.
      AppCompatTextView tvTosPp = ViewBindings.findChildViewById(rootView, id);
      if (tvTosPp == null) {
        break missingId;
      }

      // Four AppCompatTextView arguments sit side by side here, so their order must match the
      // constructor or text rows are wired to the wrong fields.
      return new FragmentRegisterBinding((ScrollView) rootView, btnCreateAccount, cbAcceptedTosPp,
          etEmail, etPassword, tvAlreadyHaveAccount, tvCountry, tvLocation, tvTosPp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
