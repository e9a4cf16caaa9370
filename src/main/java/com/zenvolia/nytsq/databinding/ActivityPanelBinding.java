/*
 * Turns the inflated activity_panel layout into one object whose fields are its views, so callers
 * never look up ids themselves. inflate reads the layout and hands its root to bind. bind finds
 * each view under that root in a fixed order and builds the object only when all are present. The
 * first lookup that returns null ends the search and raises a NullPointerException naming that
 * id's resource. Every inflate or bind call makes a new binding object.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

/**
 * Binds R.layout.activity_panel. drawerLayout is the root itself; every other view is required.
 */
public final class ActivityPanelBinding implements ViewBinding {
  /**
   * Held only so that getRoot can return it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView appset;

  @NonNull
  public final RadioGroup bgColorGroup;

  @NonNull
  public final TextView closeDrawer;

  @NonNull
  public final SwitchCompat direction;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Found by R.id.icon_edit. As with iconFloat, the field name is the id in camel case.
   */
  @NonNull
  public final ImageView iconEdit;

  @NonNull
  public final ImageView iconFloat;

  @NonNull
  public final SwitchCompat mirror;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView reset;

  @NonNull
  public final SwitchCompat shadowSwitch;

  /**
   * An ImageView. The seek bar and its value label are the separate speedSeekBar and speedValue.
   */
  @NonNull
  public final ImageView speed;

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView speedValue;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RadioGroup textColorGroup;

  /**
   * A TextView bound to R.id.textSize, not a number.
   */
  @NonNull
  public final TextView textSize;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final SeekBar wordCountSeekBar;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private ActivityPanelBinding(@NonNull DrawerLayout rootView, @NonNull ImageView appset,
      @NonNull RadioGroup bgColorGroup, @NonNull TextView closeDrawer,
      @NonNull SwitchCompat direction, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView iconEdit, @NonNull ImageView iconFloat, @NonNull SwitchCompat mirror,
      @NonNull ImageView play, @NonNull TextView reset, @NonNull SwitchCompat shadowSwitch,
      @NonNull ImageView speed, @NonNull SeekBar speedSeekBar, @NonNull TextView speedValue,
      @NonNull SurfaceView surfaceView, @NonNull RadioGroup textColorGroup,
      @NonNull TextView textSize, @NonNull Toolbar toolBar, @NonNull SeekBar wordCountSeekBar) {
    this.rootView = rootView;
    this.appset = appset;
    this.bgColorGroup = bgColorGroup;
    this.closeDrawer = closeDrawer;
    this.direction = direction;
    this.drawerLayout = drawerLayout;
    this.iconEdit = iconEdit;
    this.iconFloat = iconFloat;
    this.mirror = mirror;
    this.play = play;
    this.reset = reset;
    this.shadowSwitch = shadowSwitch;
    this.speed = speed;
    this.speedSeekBar = speedSeekBar;
    this.speedValue = speedValue;
    this.surfaceView = surfaceView;
    this.textColorGroup = textColorGroup;
    this.textSize = textSize;
    this.toolBar = toolBar;
    this.wordCountSeekBar = wordCountSeekBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the container applies none of the layout attributes of the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, because with attach true LayoutInflater
    // returns the parent instead of the layout's root and bind would search the wrong tree. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanelBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup jumps past the return to the throw below, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.appset;
      // The order of lookups decides which id is reported. With both appset and play absent, the
      // message names appset.
      ImageView appset = ViewBindings.findChildViewById(rootView, id);
      if (appset == null) {
        break missingId;
      }

      id = R.id.bgColorGroup;
      RadioGroup bgColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (bgColorGroup == null) {
        break missingId;
      }

      id = R.id.closeDrawer;
      TextView closeDrawer = ViewBindings.findChildViewById(rootView, id);
      if (closeDrawer == null) {
        break missingId;
      }

      id = R.id.direction;
      SwitchCompat direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      // The root is cast, not looked up. A layout whose root is not a DrawerLayout therefore fails
      // here with a ClassCastException rather than the missing-id message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.icon_edit;
      ImageView iconEdit = ViewBindings.findChildViewById(rootView, id);
      if (iconEdit == null) {
        break missingId;
      }

      id = R.id.icon_float;
      ImageView iconFloat = ViewBindings.findChildViewById(rootView, id);
      if (iconFloat == null) {
        break missingId;
      }

      id = R.id.mirror;
      SwitchCompat mirror = ViewBindings.findChildViewById(rootView, id);
      if (mirror == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.shadowSwitch;
      SwitchCompat shadowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shadowSwitch == null) {
        break missingId;
      }

      id = R.id.speed;
      ImageView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speedSeekBar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.speedValue;
      TextView speedValue = ViewBindings.findChildViewById(rootView, id);
      if (speedValue == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.textColorGroup;
      RadioGroup textColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (textColorGroup == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.wordCountSeekBar;
      SeekBar wordCountSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (wordCountSeekBar == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so a binding never has a null view field.
      return new ActivityPanelBinding((DrawerLayout) rootView, appset, bgColorGroup, closeDrawer,
          direction, drawerLayout, iconEdit, iconFloat, mirror, play, reset, shadowSwitch, speed, speedSeekBar, speedValue, surfaceView, textColorGroup, textSize, toolBar, wordCountSeekBar);
    }
    // getResourceName gives the full name, in the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
