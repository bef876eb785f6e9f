/*
 * Binds the fragment_player_about layout and exposes its parts: the rank block, the user data
 * card, and the country, description, location and rank rows with their icons. It also holds the
 * dividers, a bottom fill view and a guideline. This class has only the three-argument inflate,
 * which builds the tree and delegates to bind. bind looks up all nineteen children in a fixed
 * order, stops at the first one missing and reports it by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class FragmentPlayerAboutBinding implements ViewBinding {
  /**
   * The layout's root, typed ConstraintLayout by the cast in bind; getRoot returns this same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id cl_rank below the root; it is a separate container, not the
   * root.
   */
  @NonNull
  public final ConstraintLayout clRank;

  @NonNull
  public final Guideline contentLeftGuidLine2;

  @NonNull
  public final CardView cvUserData;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivDescription;

  @NonNull
  public final ImageView ivPlayerRank;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryValue;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionText;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationValue;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankValue;

  @NonNull
  public final View viewBottomFill;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final View viewDividerVertical1;

  /**
   * Stores the given views without checking them. Only bind's lookups ensure each argument is
   * non-null, so a direct caller must keep that rule itself.
   */
  public FragmentPlayerAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRank, @NonNull Guideline contentLeftGuidLine2,
      @NonNull CardView cvUserData, @NonNull ImageView ivCountry, @NonNull ImageView ivDescription,
      @NonNull ImageView ivPlayerRank, @NonNull ImageView ivRank, @NonNull TextView tvCountry,
      @NonNull TextView tvCountryValue, @NonNull TextView tvDescription,
      @NonNull TextView tvDescriptionText, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationValue, @NonNull TextView tvRank, @NonNull TextView tvRankValue,
      @NonNull View viewBottomFill, @NonNull View viewDivider2, @NonNull View viewDivider3,
      @NonNull View viewDividerVertical1) {
    this.rootView = rootView;
    this.clRank = clRank;
    this.contentLeftGuidLine2 = contentLeftGuidLine2;
    this.cvUserData = cvUserData;
    this.ivCountry = ivCountry;
    this.ivDescription = ivDescription;
    this.ivPlayerRank = ivPlayerRank;
    this.ivRank = ivRank;
    this.tvCountry = tvCountry;
    this.tvCountryValue = tvCountryValue;
    this.tvDescription = tvDescription;
    this.tvDescriptionText = tvDescriptionText;
    this.tvLocation = tvLocation;
    this.tvLocationValue = tvLocationValue;
    this.tvRank = tvRank;
    this.tvRankValue = tvRankValue;
    this.viewBottomFill = viewBottomFill;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.viewDividerVertical1 = viewDividerVertical1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout params. With attachToParent false, the caller gets back a
   * detached root and must add it where it belongs.
   */
  @NonNull
  public static FragmentPlayerAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root rather than parent. If
    // attachToParent is true, a null parent causes a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_player_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerAboutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // The labelled block ends in a return, so control reaches the lines after it only through a
    // break from a failed lookup.
    missingId: {
      id = R.id.cl_rank;
      // The target type comes from the variable. A view with id cl_rank that is not a
      // ConstraintLayout therefore throws ClassCastException here instead of taking the
      // missing-view path.
      ConstraintLayout clRank = ViewBindings.findChildViewById(rootView, id);
      if (clRank == null) {
        break missingId;
      }

      id = R.id.content_left_guid_line_2;
      Guideline contentLeftGuidLine2 = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftGuidLine2 == null) {
        break missingId;
      }

      id = R.id.cv_user_data;
      CardView cvUserData = ViewBindings.findChildViewById(rootView, id);
      if (cvUserData == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_description;
      ImageView ivDescription = ViewBindings.findChildViewById(rootView, id);
      if (ivDescription == null) {
        break missingId;
      }

      id = R.id.iv_player_rank;
      ImageView ivPlayerRank = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerRank == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_country_value;
      TextView tvCountryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryValue == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_description_text;
      TextView tvDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionText == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_value;
      TextView tvLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationValue == null) {
        break missingId;
      }

      // Example: with tv_rank and view_divider_3 both absent, the break happens at tv_rank, the
      // fourteenth lookup. view_divider_3 is then never checked or reported.
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_rank_value;
      TextView tvRankValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRankValue == null) {
        break missingId;
      }

      id = R.id.view_bottom_fill;
      View viewBottomFill = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomFill == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      id = R.id.view_divider_vertical_1;
      View viewDividerVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerVertical1 == null) {
        break missingId;
      }

      // The arguments follow the constructor order exactly. Many share a type (eight TextViews,
      // four Views), so a swap would still compile but attach the wrong view to a field.
      return new FragmentPlayerAboutBinding((ConstraintLayout) rootView, clRank,
          contentLeftGuidLine2, cvUserData, ivCountry, ivDescription, ivPlayerRank, ivRank,
          tvCountry, tvCountryValue, tvDescription, tvDescriptionText, tvLocation,
          tvLocationValue, tvRank, tvRankValue, viewBottomFill, viewDivider2, viewDivider3,
          viewDividerVertical1);
    }
    // The resource name has the form package:type/entry; a missing view_bottom_fill gives a
    // message ending in id/view_bottom_fill.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: one missing child throws away every view found before it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
