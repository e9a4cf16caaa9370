/*
 * Binds fragment_myself so its entries are reached as fields. bind checks aboutus, exitLogin,
 * privacypolicy and useragreement in that order and throws a NullPointerException naming the first
 * missing one. The two optional lookups sit between these checks and never end the search.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

/**
 * Binds R.layout.fragment_myself. share and feedback are optional and stay null when the layout
 * lacks them.
 */
public final class FragmentMyselfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutus;

  @NonNull
  public final TextView exitLogin;

  @Nullable
  public final TextView feedback;

  @NonNull
  public final TextView privacypolicy;

  /**
   * Nullable, so Kotlin callers must test it before use.
   */
  @Nullable
  public final View share;

  @NonNull
  public final TextView useragreement;

  private FragmentMyselfBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutus,
      @NonNull TextView exitLogin, @Nullable TextView feedback, @NonNull TextView privacypolicy,
      @Nullable View share, @NonNull TextView useragreement) {
    this.rootView = rootView;
    this.aboutus = aboutus;
    this.exitLogin = exitLogin;
    this.feedback = feedback;
    this.privacypolicy = privacypolicy;
    this.share = share;
    this.useragreement = useragreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout's root.
    View root = inflater.inflate(R.layout.fragment_myself, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyselfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aboutus;
      TextView aboutus = ViewBindings.findChildViewById(rootView, id);
      if (aboutus == null) {
        break missingId;
      }

      id = R.id.exitLogin;
      TextView exitLogin = ViewBindings.findChildViewById(rootView, id);
      if (exitLogin == null) {
        break missingId;
      }

      // The id is passed straight in rather than through id, so a missing feedback never changes
      // which id the error message names.
      TextView feedback = ViewBindings.findChildViewById(rootView, R.id.feedback);

      id = R.id.privacypolicy;
      TextView privacypolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacypolicy == null) {
        break missingId;
      }

      // Typed as plain View, so a view of any class with this id is accepted.
      View share = ViewBindings.findChildViewById(rootView, R.id.share);

      id = R.id.useragreement;
      TextView useragreement = ViewBindings.findChildViewById(rootView, id);
      if (useragreement == null) {
        break missingId;
      }

      // Reached once the four required views exist; feedback and share may still be null here.
      return new FragmentMyselfBinding((LinearLayout) rootView, aboutus, exitLogin, feedback,
          privacypolicy, share, useragreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
