/*
 * Gives typed access to the fourteen views of the popupwindow_view layout: two RadioGroups, four
 * SeekBars with four matching value TextViews, two SwitchCompats, a close TextView and a close
 * row. Callers either inflate the layout through one of the inflate overloads or pass an existing
 * root to bind. Both routes end in bind, which looks up each child ID under the root and only then
 * calls the private constructor. The result is that every public field is set and non-null, or no
 * object is returned at all.
 */
package com.zenvolia.nytsq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolia.nytsq.R;

public final class PopupwindowViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioGroup bgColorGroup;

  @NonNull
  public final TextView closePopSetting;

  /**
   * Typed only as View, so callers need a cast to use anything beyond View methods on this row.
   */
  @NonNull
  public final View closeSettingRow;

  @NonNull
  public final SeekBar delaySeekBar;

  @NonNull
  public final TextView delayValue;

  @NonNull
  public final SwitchCompat direction;

  @NonNull
  public final SwitchCompat shadowSwitch;

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView speedValue;

  @NonNull
  public final RadioGroup textColorGroup;

  @NonNull
  public final SeekBar textSizeSeekBar;

  @NonNull
  public final TextView textSizeValue;

  @NonNull
  public final SeekBar transparencySeekBar;

  @NonNull
  public final TextView transparencyValue;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has succeeded.
   */
  private PopupwindowViewBinding(@NonNull View rootView, @NonNull RadioGroup bgColorGroup,
      @NonNull TextView closePopSetting, @NonNull View closeSettingRow,
      @NonNull SeekBar delaySeekBar, @NonNull TextView delayValue, @NonNull SwitchCompat direction,
      @NonNull SwitchCompat shadowSwitch, @NonNull SeekBar speedSeekBar,
      @NonNull TextView speedValue, @NonNull RadioGroup textColorGroup,
      @NonNull SeekBar textSizeSeekBar, @NonNull TextView textSizeValue,
      @NonNull SeekBar transparencySeekBar, @NonNull TextView transparencyValue) {
    this.rootView = rootView;
    this.bgColorGroup = bgColorGroup;
    this.closePopSetting = closePopSetting;
    this.closeSettingRow = closeSettingRow;
    this.delaySeekBar = delaySeekBar;
    this.delayValue = delayValue;
    this.direction = direction;
    this.shadowSwitch = shadowSwitch;
    this.speedSeekBar = speedSeekBar;
    this.speedValue = speedValue;
    this.textColorGroup = textColorGroup;
    this.textSizeSeekBar = textSizeSeekBar;
    this.textSizeValue = textSizeValue;
    this.transparencySeekBar = transparencySeekBar;
    this.transparencyValue = transparencyValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. The parent
    // is still passed so that layout params are built for it. Attaching is then done by hand
    // below, which lets the method keep a handle on the inflated root itself rather than on the
    // parent. If attachToParent is true while parent is null, the addView call throws.
    View root = inflater.inflate(R.layout.popupwindow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the same subtree is searched either way.
    return bind(root);
  }

  @NonNull
  public static PopupwindowViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each break skips the return and falls through to the throw below. The lookups run in a fixed
    // order, so only the first missing ID is reported. For example, if both delayValue and
    // speedValue are absent, the error names delayValue.
    missingId: {
      id = R.id.bgColorGroup;
      // Searches the descendants of rootView for the ID and returns null when nothing matches,
      // which is what each check below relies on.
      RadioGroup bgColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (bgColorGroup == null) {
        break missingId;
      }

      id = R.id.closePopSetting;
      TextView closePopSetting = ViewBindings.findChildViewById(rootView, id);
      if (closePopSetting == null) {
        break missingId;
      }

      id = R.id.closeSettingRow;
      View closeSettingRow = ViewBindings.findChildViewById(rootView, id);
      if (closeSettingRow == null) {
        break missingId;
      }

      id = R.id.delaySeekBar;
      SeekBar delaySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (delaySeekBar == null) {
        break missingId;
      }

      id = R.id.delayValue;
      TextView delayValue = ViewBindings.findChildViewById(rootView, id);
      if (delayValue == null) {
        break missingId;
      }

      id = R.id.direction;
      SwitchCompat direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.shadowSwitch;
      SwitchCompat shadowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shadowSwitch == null) {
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

      id = R.id.textColorGroup;
      RadioGroup textColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (textColorGroup == null) {
        break missingId;
      }

      id = R.id.textSizeSeekBar;
      SeekBar textSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.textSizeValue;
      TextView textSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (textSizeValue == null) {
        break missingId;
      }

      id = R.id.transparencySeekBar;
      SeekBar transparencySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (transparencySeekBar == null) {
        break missingId;
      }

      id = R.id.transparencyValue;
      TextView transparencyValue = ViewBindings.findChildViewById(rootView, id);
      if (transparencyValue == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new PopupwindowViewBinding(rootView, bgColorGroup, closePopSetting, closeSettingRow,
          delaySeekBar, delayValue, direction, shadowSwitch, speedSeekBar, speedValue,
          textColorGroup, textSizeSeekBar, textSizeValue, transparencySeekBar, transparencyValue);
    }
    // Turns the numeric ID into its resource name, so the error message shows a readable
    // identifier instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
