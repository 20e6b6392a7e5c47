package com.belbeza.gsma.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.belbeza.gs.plugin.core.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The Sharing class has the main logic of setting the basic classes up and going.
 * To get started just initialize this class with an Activity and call one of the
 * share methods to start this.
 */
public class Sharing {
    // region Fields

    /**
     * The blacklisted apps SharedPreferences key.
     */
    public final static String BLACKLIST_KEY = "blacklistedApps";

    /**
     * The Activity which started this sharing dialog.
     */
    private final Activity activity;

    // endregion

    // region Constructor

    /**
     * Constructor used to instance this Sharing.
     *
     * @param act The activity which started this Sharing.
     */
    public Sharing(final Activity act) {
        this.activity = act;
    }

    // endregion

    // region Public Methods

    /**
     * Share a title
     *
     * @param title The title of the sharing.
     * @param text  The text of the sharing.
     */
    public void share(final String title, final String text) {
        // The (String[]) cast picks the array overload; a bare null would match both four-argument
        // overloads and not compile.
        share(title, text, null, (String[]) null);
    }

    /**
     * Share a title with url and image
     *
     * @param title The title of the sharing.
     * @param text  The text of the sharing.
     * @param url   The url if there is any.
     * @param image The image if there is any.
     */
    public void share(final String title, final String text, final String url, final String image) {
        // A null image becomes a null array, so no images key is written at all.
        share(title, text, url, (image != null) ? new String[]{image} : null);
    }

    /**
     * The main method to start the sharing.
     *
     * @param title  The title of the sharing.
     * @param text   The text of the sharing.
     * @param url    The url if there is any.
     * @param images The images if there is any.
     */
    public void share(final String title, final String text, final String url, final String[] images) {
        // Builds the extras and opens SharingActivity, which reads them in onCreate. Empty title,
        // text or url values and an empty image array are left out of the bundle.
        final Intent sharingIntent = new Intent(activity, SharingActivity.class);
        final Bundle sharingBundle = sharingBundle(title, text, url, images);
        sharingIntent.putExtras(sharingBundle);

        activity.startActivity(sharingIntent);
    }

    /**
     * Empty strings are left out, so SharingActivity reads them back as null.
     */
    private Bundle sharingBundle(final String title, final String text, final String url, final String[] images) {
        final Bundle sharingBundle = new Bundle();

        if (!stringNullOrEmpty(title))
            sharingBundle.putString(SharingActivity.BUNDLE_TITLE, title);
        if (!stringNullOrEmpty(text))
            sharingBundle.putString(SharingActivity.BUNDLE_TEXT, text);
        if (!stringNullOrEmpty(url))
            sharingBundle.putString(SharingActivity.BUNDLE_URL, url);
        if (images != null && images.length > 0) {
            final ArrayList<String> imagesList = new ArrayList<>(images.length);
            imagesList.addAll(Arrays.asList(images));
            sharingBundle.putStringArrayList(SharingActivity.BUNDLE_IMAGES, imagesList);
        }

        return sharingBundle;
    }

    private boolean stringNullOrEmpty(final String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Sets the list of apps which will be blacklisted.
     *
     * @param packageNames The blacklisted app names or packageNames.
     */
    public void setBlacklistApps(final String[] packageNames) {
        // A null or empty array clears the stored list. Otherwise the stored set is replaced as a
        // whole, not merged with earlier calls.
        final SharedPreferences.Editor editor = SharingActivity.getPrefs(activity).edit();
        if (packageNames != null && packageNames.length != 0) {
            final Set<String> packageNamesSet = convertAppNameToPackageName(packageNames);
            editor.putStringSet(BLACKLIST_KEY, packageNamesSet);
            // String.join exists only from API 26, so the list is logged only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Logger.debug(String.format("Blacklisted apps: %s", String.join("-", packageNamesSet)));
        } else {
            editor.remove(BLACKLIST_KEY);
            Logger.debug("Cleaned list of blacklisted apps");
        }
        // apply() commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Turns known names into package fragments, which SharingActivity matches as substrings of
     * package names. For example, "facebook" becomes "com.facebook" and hides every package
     * starting with it. Both weibo names add the same two fragments. Unknown names are kept as
     * given, so raw package names also work. The set drops duplicates.
     */
    private static Set<String> convertAppNameToPackageName(final String[] packageNames) {
        final Set<String> packageNamesSet = new HashSet<>();
        for (final String packageName : packageNames) {
            switch (packageName) {
                case "facebook":
                    packageNamesSet.add("com.facebook");
                    break;
                case "twitter":
                    packageNamesSet.add("com.twitter");
                    break;
                case "sina_weibo":
                case "tencent_weibo":
                    packageNamesSet.add("weibo");
                    packageNamesSet.add("weico");
                    break;
                case "flickr":
                    packageNamesSet.add("flickr");
                    break;
                case "vimeo":
                    packageNamesSet.add("com.vimeo");
                    break;
                case "email":
                    packageNamesSet.add("com.google.android.gm");
                    break;
                case "bluetooth":
                    packageNamesSet.add("com.android.bluetooth");
                    break;
                case "clipboard":
                    packageNamesSet.add("com.google.android.apps.docs");
                    break;
                default:
                    packageNamesSet.add(packageName);
                    Logger.debug(String.format("Adding custom package: %s to the ignored packages", packageName));
                    break;
            }
        }
        return packageNamesSet;
    }

    // endregion
}
