/*
 * Gives typed access to the dialog_choose_language layout: four LinearLayout rows and two
 * TextViews under a RelativeLayout root. inflate creates the view tree and passes its root to
 * bind. bind fetches the six children in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class ChooseLanguageDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  public final LinearLayout llDe;

  public final LinearLayout llEn;

  public final LinearLayout llHu;

  public final LinearLayout llRo;

  public final TextView tvCancel;

  public final TextView tvTitle;

  /**
   * Assigns the references without checking them; non-null values are guaranteed only when
   * construction goes through bind.
   */
  public ChooseLanguageDialogBinding(RelativeLayout root, LinearLayout llDe,
      LinearLayout llEn, LinearLayout llHu, LinearLayout llRo,
      TextView tvCancel, TextView tvTitle) {
    this.root = root;
    this.llDe = llDe;
    this.llEn = llEn;
    this.llHu = llHu;
    this.llRo = llRo;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ChooseLanguageDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; parent, when given, only supplies layout params for the
    // root. The branch below attaches the view by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the children of rootView. If rootView is not a ViewGroup, the first lookup
   * returns null and the error names ll_de.
   */
  public static ChooseLanguageDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_de;
      LinearLayout llDe = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDe == null) {
        break missingId;
      }

      id = R.id.ll_en;
      LinearLayout llEn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEn == null) {
        break missingId;
      }

      id = R.id.ll_hu;
      LinearLayout llHu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHu == null) {
        break missingId;
      }

      id = R.id.ll_ro;
      LinearLayout llRo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRo == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a root of the wrong type surfaces as ClassCastException only
      // when all six children exist.
      return new ChooseLanguageDialogBinding((RelativeLayout) rootView, llDe, llEn, llHu, llRo,
          tvCancel, tvTitle);
    }
    // This line is reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
