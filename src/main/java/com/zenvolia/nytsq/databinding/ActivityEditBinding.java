/*
 * Binds the edit-screen layout to eight typed view fields: two text inputs, two image views, three
 * buttons and a toolbar. Both inflate overloads end in bind, which looks each view up by ID in a
 * fixed order and builds the binding only when all of them are found. Otherwise it throws, naming
 * the first missing ID. The root must be a LinearLayout, because bind casts it.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

public final class ActivityEditBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; unlike the public fields, it is not one of
   * the looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText content;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final Button fileimport;

  @NonNull
  public final Button floatbtn;

  @NonNull
  public final Button fullscreenbtn;

  @NonNull
  public final EditText title;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView uploadManuscript;

  private ActivityEditBinding(@NonNull LinearLayout rootView, @NonNull EditText content,
      @NonNull ImageView delete, @NonNull Button fileimport, @NonNull Button floatbtn,
      @NonNull Button fullscreenbtn, @NonNull EditText title, @NonNull Toolbar toolBar,
      @NonNull ImageView uploadManuscript) {
    this.rootView = rootView;
    this.content = content;
    this.delete = delete;
    this.fileimport = fileimport;
    this.floatbtn = floatbtn;
    this.fullscreenbtn = fullscreenbtn;
    this.title = title;
    this.toolBar = toolBar;
    this.uploadManuscript = uploadManuscript;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is always the layout
    // root rather than the parent; the parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: each null lookup breaks out with id still set
    // to the missing view. For example, a layout lacking fileimport fails after content and delete
    // were found, and the message reports fileimport.
    missingId: {
      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.fileimport;
      Button fileimport = ViewBindings.findChildViewById(rootView, id);
      if (fileimport == null) {
        break missingId;
      }

      id = R.id.floatbtn;
      Button floatbtn = ViewBindings.findChildViewById(rootView, id);
      if (floatbtn == null) {
        break missingId;
      }

      id = R.id.fullscreenbtn;
      Button fullscreenbtn = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenbtn == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.uploadManuscript;
      ImageView uploadManuscript = ViewBindings.findChildViewById(rootView, id);
      if (uploadManuscript == null) {
        break missingId;
      }

      return new ActivityEditBinding((LinearLayout) rootView, content, delete, fileimport, floatbtn,
          fullscreenbtn, title, toolBar, uploadManuscript);
    }
    // getResourceName turns the numeric ID into its package-qualified name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
