/*
 * Holds the views of fragment_home as fields. inflate reads the layout and optionally adds it to a
 * parent. bind finds fab, then listView, under the root and throws a NullPointerException with the
 * name of the first one missing.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvolia.nytsq.R;

/**
 * Binds R.layout.fragment_home: the manuscript list and the add button.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ListView listView;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.fab = fab;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // HomeFragment passes its container with attachToParent false, so the fragment manager, not
    // this call, adds the view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both lookups, so a wrong root type shows
      // up as a ClassCastException only when fab and listView exist.
      return new FragmentHomeBinding((FrameLayout) rootView, fab, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
