/*
 * Binds the login-screen layout to typed fields: the phone and verification-code inputs, the login
 * and verification-code buttons, a toolbar and the verification LinearLayout. Callers either
 * inflate the layout or bind an existing view. bind resolves the six children by ID in field order
 * and throws NullPointerException naming the first one it cannot find.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is non-null once construction succeeds, because bind
   * refuses to build the object while any lookup has returned null.
   */
  @NonNull
  public final Button login;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final EditText verificationCode;

  @NonNull
  public final Button verificationCodeBtn;

  @NonNull
  public final LinearLayout verificationLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button login,
      @NonNull EditText phoneNumber, @NonNull Toolbar toolBar, @NonNull EditText verificationCode,
      @NonNull Button verificationCodeBtn, @NonNull LinearLayout verificationLayout) {
    this.rootView = rootView;
    this.login = login;
    this.phoneNumber = phoneNumber;
    this.toolBar = toolBar;
    this.verificationCode = verificationCode;
    this.verificationCodeBtn = verificationCodeBtn;
    this.verificationLayout = verificationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root itself, then attaches it
    // manually when asked; the parent, if given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical field order, so the reported ID is the first absent one in that
    // order. For example, if both phone_number and verification_code are missing, only
    // phone_number is named.
    missingId: {
      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.verification_code;
      EditText verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.verification_code_btn;
      Button verificationCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeBtn == null) {
        break missingId;
      }

      id = R.id.verification_layout;
      LinearLayout verificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, login, phoneNumber, toolBar,
          verificationCode, verificationCodeBtn, verificationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
