/*
 * Builds a settings row that pairs a label with one trailing value style: plain text, text with a
 * trailing icon, or a switch. Each constructor inflates the row layout into itself and then calls
 * initViews, which finds the child views and, when XML attributes are given, applies the label,
 * value type and line limit. The post methods queue the matching direct method with View.post, so
 * it runs later on the UI thread in queue order. setEnabled changes the base state at once and
 * applies clickability, switch dimming and greying one queued message later.
 */
package com.norlenex.nubo.feature.common.button.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class SettingsButton extends LinearLayout {
    /**
     * These child views are public and stay null until initViews assigns them from the inflated
     * layout.
     */
    public TextView labelView;
    public TextView contentView;
    public ImageView contentIconView;
    public ImageView buttonIconView;
    public SwitchCompat switchView;


    // Values of the value_type attribute.
    public static final int TYPE_TEXT = 1;
    /**
     * Any other value_type reaches the default branch, which leaves every value view as the layout
     * defines it.
     */
    public static final int TYPE_TEXT_AND_BUTTON_ICON = 2;
    public static final int TYPE_SWITCH = 3;



    public SettingsButton(Context context) {
        super(context);
        // Inflating must happen before initViews, because findViewById only finds children that
        // are already attached under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_settings_button, this, true);
        // A null array skips all attribute binding, so the row keeps its layout defaults until a
        // setter runs.
        initViews(null);
    }

    public SettingsButton(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_settings_button, this, true);
        TypedArray attributes = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.SettingsButton
        );
        initViews(attributes);
        // Recycling comes after initViews because the bind methods still read from the array.
        attributes.recycle();
    }

    public SettingsButton(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_settings_button, this, true);
        TypedArray attributes = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.SettingsButton,
                defStyleAttr,
                0
        );
        initViews(attributes);
        attributes.recycle();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled runs first, so show methods that are already queued see the new
        // isEnabled() value and skip colouring a disabled row.
        post(() -> applyEnabledState(enabled));
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void postLabel(String label, @ColorInt int color) {
        post(() -> setLabel(label, color));
    }

    public void postButtonIconVisible(boolean showButtonIcon) {
        post(() -> setButtonIconVisible(showButtonIcon));
    }

    public void postContentIconVisible(boolean showContentIcon) {
        post(() -> setContentIconVisible(showContentIcon));
    }

    public void postContentText(String contentText, @ColorInt int color) {
        post(() -> showContentText(contentText, color));
    }

    public void postContentIcon(String contentText, @ColorInt int color, @DrawableRes int drawable) {
        // The drawable moves to the first argument here to match the parameter order of
        // showContentIcon.
        post(() -> showContentIcon(drawable, contentText, color));
    }

    public void postButtonIcon(String contentText, @ColorInt int color, @DrawableRes int drawable) {
        post(() -> showButtonIcon(contentText, color, drawable));
    }

    public void postShowSwitchOnly() {
        post(this::showSwitchOnly);
    }

    public final void setLabel(String label, @ColorInt int color) {
        labelView.setText(label);
        labelView.setTextColor(color);
    }

    public final void setButtonIconVisible(boolean showButtonIcon) {
        buttonIconView.setVisibility(showButtonIcon ? VISIBLE : GONE);
    }

    public final void setContentIconVisible(boolean showContentIcon) {
        contentIconView.setVisibility(showContentIcon ? VISIBLE : GONE);
    }

    public final void showContentText(String contentText, @ColorInt int color) {
        switchView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        contentView.setText(contentText);
        // forceLayout marks the view to be measured again on the next layout pass, so a longer or
        // shorter text gets a new width.
        contentView.forceLayout();
        // Colour is applied only while enabled, so the grey set by applyEnabledState stays in
        // place.
        if (isEnabled()) {
            contentView.setTextColor(color);
        }
    }

    public final void showContentIcon(@DrawableRes int drawable, String contentText, @ColorInt int color) {
        contentIconView.setVisibility(VISIBLE);
        contentIconView.setImageResource(drawable);
        // The text is posted again, so it lands one message after the icon. Through
        // postContentIcon that makes two queued hops.
        postContentText(contentText, color);
    }

    public final void showButtonIcon(String contentText, @ColorInt int color, @DrawableRes int drawable) {
        postContentText(contentText, color);
        if (isEnabled()) {
            // The tint uses the same colour as the text and is skipped when disabled so the row's
            // disabled look is kept.
            buttonIconView.setColorFilter(color);
        }
        buttonIconView.setImageResource(drawable);
        buttonIconView.setVisibility(VISIBLE);
    }

    public final void showSwitchOnly() {
        buttonIconView.setVisibility(GONE);
        contentIconView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        switchView.setVisibility(VISIBLE);
    }


    public final void initViews(@Nullable TypedArray attributes) {
        labelView = findViewById(R.id.label_view);
        contentView = findViewById(R.id.content_view);
        contentIconView = findViewById(R.id.content_icon_view);
        buttonIconView = findViewById(R.id.button_icon_view);
        switchView = findViewById(R.id.switch_view);


        if (attributes != null) {
            labelView.setText(attributes.getString(R.styleable.SettingsButton_label_text));
            // A missing value_type counts as TYPE_TEXT.
            int ret = attributes.getInt(R.styleable.SettingsButton_value_type, TYPE_TEXT);
            switch (ret) {
                case TYPE_TEXT:
                    bindText(attributes);
                    break;
                case TYPE_TEXT_AND_BUTTON_ICON:
                    bindTextAndButtonIcon(attributes);
                    break;
                case TYPE_SWITCH:
                    showSwitch();
                    break;
                default:
                    break;
            }
            // Without the attribute the layout's own maxLines is kept. When it is present, the
            // fallback of 1 is never read.
            if (attributes.hasValue(R.styleable.SettingsButton_multiline)) {
                contentView.setMaxLines(attributes.getInt(R.styleable.SettingsButton_multiline, 1));
            }
        }

    }

    public final void showSwitch() {
        // Unlike showSwitchOnly, this leaves the text and icon views as they are.
        switchView.setVisibility(VISIBLE);
    }

    public final void bindTextAndButtonIcon(TypedArray attributes) {
        String text = attributes.getString(R.styleable.SettingsButton_content_text);
        contentView.setText(text == null ? "" : text);
        // Without a button_icon attribute the chevron_right drawable is used.
        buttonIconView.setImageResource(attributes.getResourceId(R.styleable.SettingsButton_button_icon, R.drawable.chevron_right));
        contentView.setVisibility(VISIBLE);
        buttonIconView.setVisibility(VISIBLE);
        contentView.forceLayout();
    }

    public final void bindText(TypedArray attributes) {
        String text = attributes.getString(R.styleable.SettingsButton_content_text);
        contentView.setVisibility(VISIBLE);
        contentView.setText(text == null ? "" : text);
        contentView.forceLayout();
    }

    public final void applyEnabledState(boolean isEnabled) {
        setClickable(isEnabled);
        switchView.setClickable(isEnabled);
        // A disabled row shows its switch at half opacity.
        switchView.setAlpha(isEnabled ? 1f : 0.5f);
        if (!isEnabled) {
            // Disabling only applies grey. Re-enabling does not restore the earlier colours, which
            // come back only when a show method recolours the views.
            buttonIconView.setVisibility(GONE);
            contentIconView.setColorFilter(ColorUtils.getColor(R.color.cool_gray));
            contentView.setTextColor(ColorUtils.getColor(R.color.cool_gray));
        } else {
            // Enabling makes the button icon VISIBLE whatever the row type, including rows where
            // it was GONE before.
            buttonIconView.setVisibility(VISIBLE);
        }
    }



}
