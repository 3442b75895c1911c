/*
 * Holds typed references to the views of the account settings layout, so screen code reads fields
 * instead of searching the view tree by id. There are two ways to get an instance: the inflate
 * methods build the tree from R.layout.activity_account_settings, and bind wraps a tree that
 * already exists from that layout. Each entry point without a component passes DataBindingUtil's
 * default component to its deprecated overload, which calls ViewDataBinding and casts the result.
 * Every field is final and is set once by the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

/**
 * Abstract because ViewDataBinding.inflateInternal and ViewDataBinding.bind create the concrete
 * subclass for this layout and return it; callers only ever hold this type.
 */
public abstract class ActivityAccountSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final LinearLayout containerAbout;

  @NonNull
  public final LinearLayout containerAccountSettings;

  @NonNull
  public final LinearLayout containerRoot;

  @NonNull
  public final Guideline guidelineToolbar;

  @NonNull
  public final SettingsButton rowChangeEmail;

  @NonNull
  public final SettingsButton rowChangePassword;

  @NonNull
  public final SettingsButton rowFingerprintAuth;

  @NonNull
  public final SettingsButton rowHelp;

  @NonNull
  public final SettingsButton rowHelpdesk;

  @NonNull
  public final SettingsButton rowPersonalDetails;

  @NonNull
  public final SettingsButton rowPushNotifications;

  @NonNull
  public final SettingsButton rowTerms;

  @NonNull
  public final SettingsButton rowVersion;

  @NonNull
  public final TextView textAccountSettingsTitle;

  @NonNull
  public final TextView textHelpdeskDescription;

  @NonNull
  public final TextView textNotificationSettingsTitle;

  @NonNull
  public final TextView textSupportTitle;

  @NonNull
  public final TextView toolbarTitleView;

  /**
   * Arguments come in the same order as the fields are declared. _localFieldCount goes to
   * ViewDataBinding, which uses it to size its tracking of the layout's observable variables.
   */
  public ActivityAccountSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView aboutView, ImageView backView, TextView btnLogout,
      LinearLayout containerAbout, LinearLayout containerAccountSettings,
      LinearLayout containerRoot, Guideline guidelineToolbar, SettingsButton rowChangeEmail,
      SettingsButton rowChangePassword, SettingsButton rowFingerprintAuth, SettingsButton rowHelp,
      SettingsButton rowHelpdesk, SettingsButton rowPersonalDetails,
      SettingsButton rowPushNotifications, SettingsButton rowTerms, SettingsButton rowVersion,
      TextView textAccountSettingsTitle, TextView textHelpdeskDescription,
      TextView textNotificationSettingsTitle, TextView textSupportTitle, TextView toolbarTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutView = aboutView;
    this.backView = backView;
    this.btnLogout = btnLogout;
    this.containerAbout = containerAbout;
    this.containerAccountSettings = containerAccountSettings;
    this.containerRoot = containerRoot;
    this.guidelineToolbar = guidelineToolbar;
    this.rowChangeEmail = rowChangeEmail;
    this.rowChangePassword = rowChangePassword;
    this.rowFingerprintAuth = rowFingerprintAuth;
    this.rowHelp = rowHelp;
    this.rowHelpdesk = rowHelpdesk;
    this.rowPersonalDetails = rowPersonalDetails;
    this.rowPushNotifications = rowPushNotifications;
    this.rowTerms = rowTerms;
    this.rowVersion = rowVersion;
    this.textAccountSettingsTitle = textAccountSettingsTitle;
    this.textHelpdeskDescription = textHelpdeskDescription;
    this.textNotificationSettingsTitle = textNotificationSettingsTitle;
    this.textSupportTitle = textSupportTitle;
    this.toolbarTitleView = toolbarTitleView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component, which is whatever DataBindingUtil.setDefaultComponent last
    // stored and may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the new tree is added to root. If it is false, root only supplies
    // layout params and the caller must add the view.
    return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached tree, ready for a call such as
    // setContentView(binding.getRoot()).
    return (ActivityAccountSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_settings, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSettingsBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAccountSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_settings, root, attachToRoot, component);
  }

  /**
   * Wraps a tree already inflated from activity_account_settings. The layout id passed below tells
   * the data binding library which view ids to look up.
   */
  public static ActivityAccountSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAccountSettingsBinding)ViewDataBinding.bind(component, view, R.layout.activity_account_settings);
  }
}
