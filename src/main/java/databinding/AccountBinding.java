/*
 * Holds direct references to the views of the fragment_account layout, each found once when the
 * binding is made. inflate builds the layout and hands its root to bind. bind looks up each child
 * by id and passes them all to the private constructor. Callers then use the public final fields
 * and getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * The left menu (layout fragment_account): the user row and the five menu items.
 */
public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final LinearLayout llUserData;

  @NonNull
  public final TextView tvMenuItem1;

  @NonNull
  public final TextView tvMenuItem2;

  @NonNull
  public final TextView tvMenuItem3;

  @NonNull
  public final TextView tvMenuItem4;

  @NonNull
  public final TextView tvMenuItem5;

  @NonNull
  public final TextView tvMyAccount;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so a binding can only be made through bind or inflate.
   */
  private AccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserIcon,
      @NonNull LinearLayout llUserData, @NonNull TextView tvMenuItem1, @NonNull TextView tvMenuItem2,
      @NonNull TextView tvMenuItem3, @NonNull TextView tvMenuItem4, @NonNull TextView tvMenuItem5,
      @NonNull TextView tvMyAccount, @NonNull TextView tvUserEmail, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.llUserData = llUserData;
    this.tvMenuItem1 = tvMenuItem1;
    this.tvMenuItem2 = tvMenuItem2;
    this.tvMenuItem3 = tvMenuItem3;
    this.tvMenuItem4 = tvMenuItem4;
    this.tvMenuItem5 = tvMenuItem5;
    this.tvMyAccount = tvMyAccount;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the same LinearLayout the binding was built from.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so a root of any other type throws ClassCastException;
    // each child is searched for by id below that root, in the constructor's argument order.
    return new AccountBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.iv_user_icon),
        ViewBindings.findChildViewById(rootView, R.id.ll_user_data),
        ViewBindings.findChildViewById(rootView, R.id.tv_menu_item1),
        ViewBindings.findChildViewById(rootView, R.id.tv_menu_item2),
        ViewBindings.findChildViewById(rootView, R.id.tv_menu_item3),
        ViewBindings.findChildViewById(rootView, R.id.tv_menu_item4),
        ViewBindings.findChildViewById(rootView, R.id.tv_menu_item5),
        ViewBindings.findChildViewById(rootView, R.id.tv_my_account),
        ViewBindings.findChildViewById(rootView, R.id.tv_user_email),
        ViewBindings.findChildViewById(rootView, R.id.tv_user_name));
  }
}
