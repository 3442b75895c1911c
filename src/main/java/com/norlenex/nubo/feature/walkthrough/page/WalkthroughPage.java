/*
 * Holds the four resource ids that describe one walkthrough page (image, overlay color, title,
 * message) and makes them Parcelable so a page can be passed inside a Bundle or Intent. The Parcel
 * constructor reads the ints in the same order that writeToParcel writes them, and CREATOR routes
 * all unparcelling through that constructor. createFragment passes this page to
 * WalkthroughPageFragment.newInstance, and subclasses override it to pick a different fragment.
 */
package com.norlenex.nubo.feature.walkthrough.page;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import walkthrough.WalkthroughPageFragment;

public class WalkthroughPage implements Parcelable {
    // Drawable resource id of the image shown on the walkthrough page.
    @DrawableRes
    public int imageResId;

    // Color resource id of the overlay shown over the image `imageResId'.
    @ColorRes
    public int overlayColorId;

    // String resource id of the walkthrough page title.
    @StringRes
    public int titleStringId;

    // String resource id of the walkthrough page message.
    @StringRes
    public int messageStringId;

    public WalkthroughPage(@DrawableRes final int imageResId, @ColorRes final int overlayColorId,
                           @StringRes final int titleStringId, @StringRes final int messageStringId) {
        this.imageResId = imageResId;
        this.overlayColorId = overlayColorId;
        this.titleStringId = titleStringId;
        this.messageStringId = messageStringId;
    }

    /**
     * Leaves all four ids at 0, so a page built this way names no resources until its public
     * fields are set.
     */
    public WalkthroughPage() {
    }

    public static WalkthroughPage create(@DrawableRes final int imageResId,
                                         @ColorRes final int overlayColorId,
                                         @StringRes final int titleStringId,
                                         @StringRes final int messageStringId) {
        return new WalkthroughPage(imageResId, overlayColorId, titleStringId, messageStringId);
    }

    public Fragment createFragment() {
        return WalkthroughPageFragment.newInstance(this);
    }

    @DrawableRes
    public int getImageResId() {
        return imageResId;
    }

    @StringRes
    public int getMessageStringId() {
        return messageStringId;
    }

    @StringRes
    public int getTitleStringId() {
        return titleStringId;
    }

    @ColorRes
    public int getOverlayColorId() {
        return overlayColorId;
    }


    /**
     * Field order here must match writeToParcel exactly, since Parcel ints carry no names;
     * swapping two reads would, for example, show the title string as the message.
     */
    public WalkthroughPage(final Parcel in) {
        imageResId = in.readInt();
        overlayColorId = in.readInt();
        titleStringId = in.readInt();
        messageStringId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only plain ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(imageResId);
        dest.writeInt(overlayColorId);
        dest.writeInt(titleStringId);
        dest.writeInt(messageStringId);
    }

    /**
     * CREATOR always builds a base WalkthroughPage, whatever subclass was written.
     */
    public static final Parcelable.Creator<WalkthroughPage> CREATOR = new Parcelable
            .Creator<WalkthroughPage>() {
        @Override
        public WalkthroughPage createFromParcel(final Parcel source) {
            return new WalkthroughPage(source);
        }

        @Override
        public WalkthroughPage[] newArray(final int size) {
            return new WalkthroughPage[size];
        }
    };
}
