/*
 * Binds the sign-in fragment layout to typed fields for its sign-in button, email and password
 * inputs, and the create-account and forgot-password texts. Only the three-argument inflate
 * exists; it passes the inflated root to bind, which returns a complete instance or throws, naming
 * the first missing id.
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

public final class SignInBinding implements ViewBinding {
  /**
   * Root of fragment_sign_in, cast from rootView in bind; a root of another type raises
   * ClassCastException after all lookups succeed.
   */
  public final RelativeLayout rootLayout;

  public final AppCompatButton btnSignIn;

  public final AppEditText etEmail;

  public final AppEditText etPassword;

  public final AppCompatTextView tvCreateAccountThen;

  public final AppCompatTextView tvForgotPassword;

  public SignInBinding(RelativeLayout rootLayout, AppCompatButton btnSignIn, AppEditText etEmail,
      AppEditText etPassword, AppCompatTextView tvCreateAccountThen,
      AppCompatTextView tvForgotPassword) {
    this.rootLayout = rootLayout;
    this.btnSignIn = btnSignIn;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvCreateAccountThen = tvCreateAccountThen;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachToRoot false and attaches by hand only when asked, so bind always gets the
   * layout's own root. attachToParent true with a null parent fails at addView.
   */
  public static SignInBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five children in order: button, email, password, create-account text,
   * forgot-password text. It reports only the first one missing.
   */
  public static SignInBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_sign_in;
      AppCompatButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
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

      id = R.id.tv_create_account_then;
      AppCompatTextView tvCreateAccountThen = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccountThen == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      AppCompatTextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      return new SignInBinding((RelativeLayout) rootView, btnSignIn, etEmail, etPassword,
          tvCreateAccountThen, tvForgotPassword);
    }
    // id still holds the lookup that failed, so getResourceName names that view in the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
