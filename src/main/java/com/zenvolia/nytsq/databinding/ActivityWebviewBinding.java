/*
 * Binds activity_webview so its toolbar and web view are reached as fields. inflate reads the
 * layout and passes the root to bind. bind checks each required child in turn and throws a
 * NullPointerException that names the first missing id.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

/**
 * Binds R.layout.activity_webview. main is the root LinearLayout itself.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull Toolbar toolBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.main = main;
    this.toolBar = toolBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException before any id is checked.
      LinearLayout main = (LinearLayout) rootView;

      // toolBar is looked up before webView, so when both are missing the message names toolBar.
      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((LinearLayout) rootView, main, toolBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
