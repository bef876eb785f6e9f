/*
 * Binds fragment_forgot_password: a button, the email field and a text view below them. Only the
 * three-argument inflate exists, so callers pass a parent, or null with attachToParent false. bind
 * resolves the three views in order and throws naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.AppEditText;

/**
 * Holds direct references to the views of the fragment_forgot_password layout.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  public final RelativeLayout rootLayout;

  public final AppCompatButton btnCreateAccount;

  public final AppEditText etEmail;

  public final AppCompatTextView tvCreateAccountOrSignIn;

  public ForgotPasswordBinding(RelativeLayout rootLayout, AppCompatButton btnCreateAccount,
      AppEditText etEmail, AppCompatTextView tvCreateAccountOrSignIn) {
    this.rootLayout = rootLayout;
    this.btnCreateAccount = btnCreateAccount;
    this.etEmail = etEmail;
    this.tvCreateAccountOrSignIn = tvCreateAccountOrSignIn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ForgotPasswordBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_create_account;
      AppCompatButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.et_email;
      // The lookup's generic result is assigned to the app's AppEditText, so a plain EditText
      // under et_email would fail here with ClassCastException.
      AppEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tv_create_account_or_sign_in;
      AppCompatTextView tvCreateAccountOrSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccountOrSignIn == null) {
        break missingId;
      }

      return new ForgotPasswordBinding((RelativeLayout) rootView, btnCreateAccount, etEmail,
          tvCreateAccountOrSignIn);
    }
    // id still holds the last looked-up id, which is the first missing view's, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
