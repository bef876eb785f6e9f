/*
 * Holds typed references to the views of the edit-profile layout, so callers use fields instead of
 * repeated id lookups. inflate builds the view tree from R.layout.activity_edit_profile and passes
 * its root to bind. bind resolves each required child by id and either returns a fully populated
 * instance or throws, naming the first id it could not find. The instance keeps no state beyond
 * these references, and getRoot exposes the ConstraintLayout that the caller places on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.AppEditText;

/**
 * Every field is final and set once in the constructor; when an instance comes from bind, none of
 * them is null, because bind refuses to construct it if any lookup fails.
 */
public final class EditProfileBinding implements ViewBinding {
  /**
   * Same object that bind received as rootView, cast to ConstraintLayout; it is what getRoot
   * returns.
   */
  public final ConstraintLayout rootLayout;

  public final Button btnAddPhoto;

  /**
   * The three guidelines are only positional anchors, yet bind still requires each to exist, so
   * removing one from the layout makes bind throw.
   */
  public final Guideline contentLeftGuideline;

  public final Guideline contentLeftPaddingGuideline;

  public final Guideline contentRightGuideline;

  public final View dividerCountry;

  public final View dividerLocation;

  public final AppEditText etDescription;

  public final AppEditText etFirstName;

  public final AppEditText etLastName;

  public final AppEditText etNickname;

  public final ImageView ivCountry;

  public final ImageView ivLocation;

  public final ImageView ivNotes;

  public final ImageView ivPhoto;

  public final ImageView ivPhotoIcon;

  public final ImageView ivUserNickname;

  public final TextView tvCountry;

  public final TextView tvCountryValue;

  public final TextView tvLocation;

  public final TextView tvLocationValue;

  /**
   * Stores the arguments as given with no null checks; the non-null guarantee comes only from
   * bind, so code calling this constructor directly must supply every view itself.
   */
  public EditProfileBinding(ConstraintLayout rootLayout, Button btnAddPhoto,
      Guideline contentLeftGuideline, Guideline contentLeftPaddingGuideline,
      Guideline contentRightGuideline, View dividerCountry, View dividerLocation,
      AppEditText etDescription, AppEditText etFirstName, AppEditText etLastName,
      AppEditText etNickname, ImageView ivCountry, ImageView ivLocation, ImageView ivNotes,
      ImageView ivPhoto, ImageView ivPhotoIcon, ImageView ivUserNickname, TextView tvCountry,
      TextView tvCountryValue, TextView tvLocation, TextView tvLocationValue) {
    this.rootLayout = rootLayout;
    this.btnAddPhoto = btnAddPhoto;
    this.contentLeftGuideline = contentLeftGuideline;
    this.contentLeftPaddingGuideline = contentLeftPaddingGuideline;
    this.contentRightGuideline = contentRightGuideline;
    this.dividerCountry = dividerCountry;
    this.dividerLocation = dividerLocation;
    this.etDescription = etDescription;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etNickname = etNickname;
    this.ivCountry = ivCountry;
    this.ivLocation = ivLocation;
    this.ivNotes = ivNotes;
    this.ivPhoto = ivPhoto;
    this.ivPhotoIcon = ivPhotoIcon;
    this.ivUserNickname = ivUserNickname;
    this.tvCountry = tvCountry;
    this.tvCountryValue = tvCountryValue;
    this.tvLocation = tvLocation;
    this.tvLocationValue = tvLocationValue;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Form with no parent: the root gets no parent-specific layout params and is attached nowhere,
   * so the caller must add getRoot() to a container or set it as content.
   */
  public static EditProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching is requested, then adds the root itself;
   * inflating with true would return the parent instead of the layout's root, and bind needs the
   * layout's root. A non-null parent still lets the inflater build layout params suited to it.
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in a fixed order and stops at the first absent view, so only one id is
   * reported even if several are missing; a layout lacking both et_first_name and tv_country fails
   * on et_first_name. Lookups search below rootView, not rootView itself.
   */
  public static EditProfileBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still holding the failed lookup's id; only the return
    // inside the block avoids the throw below it.
    missingId: {
      id = R.id.btn_add_photo;
      Button btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.content_left_guid_line;
      Guideline contentLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftGuideline == null) {
        break missingId;
      }

      id = R.id.content_left_padding_guid_line;
      Guideline contentLeftPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.content_right_guid_line;
      Guideline contentRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (contentRightGuideline == null) {
        break missingId;
      }

      id = R.id.divider_country;
      View dividerCountry = ViewBindings.findChildViewById(rootView, id);
      if (dividerCountry == null) {
        break missingId;
      }

      id = R.id.divider_location;
      View dividerLocation = ViewBindings.findChildViewById(rootView, id);
      if (dividerLocation == null) {
        break missingId;
      }

      id = R.id.et_description;
      AppEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      AppEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      AppEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      AppEditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_notes;
      ImageView ivNotes = ViewBindings.findChildViewById(rootView, id);
      if (ivNotes == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo_icon;
      ImageView ivPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_nickname;
      ImageView ivUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivUserNickname == null) {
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

      // The cast runs only after every lookup succeeds, so a layout whose root is not a
      // ConstraintLayout raises ClassCastException here rather than the missing-view error.
      return new EditProfileBinding((ConstraintLayout) rootView, btnAddPhoto,
          contentLeftGuideline, contentLeftPaddingGuideline, contentRightGuideline, dividerCountry,
          dividerLocation, etDescription, etFirstName, etLastName, etNickname, ivCountry, ivLocation,
          ivNotes, ivPhoto, ivPhotoIcon, ivUserNickname, tvCountry, tvCountryValue, tvLocation,
          tvLocationValue);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
