/*
 * Reads the title, text, url and image paths from the launching intent's extras, asks the package
 * manager for activities that accept a send intent of the matching type, and drops those whose
 * package name contains any stored blacklist entry. It then opens the system chooser with one
 * intent per remaining app, each aimed at that app's exact activity. On LOLLIPOP_MR1 and later,
 * TargetChosenReceiver is told which app was picked and stores it through SetShareResult. When the
 * chooser returns, onActivityResult hands that stored pick, or nulls, to the MobileAdditions
 * callbacks and finishes. Image paths starting with "app:/" are copied from assets into the
 * external cache before being shared as FileProvider content URIs.
 */
package com.belbeza.gsma.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gsma.utils.IMobileAdditionsCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The SharingActivity class has the logic of building all the plugins supported apps
 * then sending that to the native system to process.
 */
public class SharingActivity extends Activity {
    // region Fields

    /**
     * Keys used to get the data put into the bundle.
     */
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_TEXT = "text";
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_IMAGES = "images";
    /**
     * Request code for the chooser; onActivityResult reports to the callbacks only for this code.
     */
    public static final int SHARE_CALLBACK_CODE = 743;

    /**
     * Packages in this list get only the url as plain text, without the text, title or images,
     * whenever a url is present.
     */
    private final List<String> urlOverImagePriority = Collections.singletonList("com.facebook.katana");

    private static final String SHARE_MESSAGE = "Share with...";
    /**
     * Static so TargetChosenReceiver, which holds no reference to this activity, can hand over the
     * pick; null until the receiver runs, and reset after every chooser result.
     */
    private static ShareResult shareResult;

    // endregion

    /**
     * Stores the app the user picked in the chooser.
     */
    public static void SetShareResult(final String activity, final String appName) {
        // Called by TargetChosenReceiver with the chosen package name as activity and its label as
        // appName; onActivityResult reads it afterwards.
        shareResult = new ShareResult(activity, appName);
    }

    // region Activity Flow

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        // Missing extras end the start of the activity with an error instead of opening an empty
        // share.
        if (bundle == null)
            throw new ExceptionInInitializerError("Bundle shouldn't be null");

        final String title = bundle.getString(BUNDLE_TITLE);
        final String text = bundle.getString(BUNDLE_TEXT);
        final String url = bundle.getString(BUNDLE_URL);
        final ArrayList<String> images = bundle.getStringArrayList(BUNDLE_IMAGES);

        final Intent sendIntent = getShareBaseIntent((images != null) ? images.size() : 0);
        final List<ResolveInfo> detectedApps = getPackageManager().queryIntentActivities(sendIntent, 0);
        final List<ResolveInfo> shownApps = filterApps(detectedApps);
        // With no app to take the share, it is reported as a share with no pick, as a closed
        // chooser is.
        if (shownApps.isEmpty()) {
            // Must run before shareWithNativeChooser would be reached, because that method takes
            // the first list entry and would fail on an empty list.
            shareCompleted(null);
            finish();
            return;
        }
        shareWithNativeChooser(shownApps, title, text, url, images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a closed chooser and a completed pick both report here; if
        // the receiver never ran, shareResult is null and the callbacks get nulls.
        if (requestCode == SHARE_CALLBACK_CODE) {
            shareCompleted(shareResult);
        }

        // Cleared so a pick from this share is never reported for a later one.
        shareResult = null;
        finish();
    }

    private void shareWithNativeChooser(final List<ResolveInfo> sharingApps, final String title, final String text, final String url, final ArrayList<String> images) {
        final List<Intent> targetedShareIntents = new ArrayList<>();

        for (ResolveInfo app : sharingApps) {
            final Intent targetedShare = generateShareIntent(app, title, text, url, images);
            // Together with the class name set in generateShareIntent, this pins each intent to
            // one resolved activity.
            targetedShare.setPackage(app.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
        }
        Intent chooserIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final Intent broadcastIntent = new Intent(this, TargetChosenReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares; it is
            // mutable so the chooser can fill in the chosen component.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // The first targeted intent becomes the chooser's main intent and the rest go in as
            // EXTRA_INITIAL_INTENTS, so every shown app appears once.
            chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), SHARE_MESSAGE, pendingIntent.getIntentSender());
        } else {
            // Without an IntentSender the receiver is never called, so shareResult stays null and
            // the callbacks receive nulls.
            chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), SHARE_MESSAGE);
        }

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
        startActivityForResult(chooserIntent, SHARE_CALLBACK_CODE);
    }

    // endregion

    private void shareCompleted(final ShareResult shareResult) {
        // With no registered callbacks the result is dropped without notice.
        final IMobileAdditionsCallback callbacks = MobileAdditions.getCallbacks();
        if (callbacks != null) {
            if (shareResult != null)
                callbacks.shareCallback(shareResult.activity, shareResult.appName);
            else
                callbacks.shareCallback(null, null);
        }
    }

    // region Plumbing Methods

    /**
     * Gets the shared preferences from the activity.
     *
     * @param act The Activity whose package name will be used to store.
     * @return a SharedPreferences with this Apps package name.
     */
    public static SharedPreferences getPrefs(Activity act) {
        // File name is the package name plus ".blacklist"; Sharing.setBlacklistApps writes the
        // same file under BLACKLIST_KEY.
        return act.getSharedPreferences(act.getPackageName() + ".blacklist", Context.MODE_PRIVATE);
    }

    /**
     * Copies the asset at filePath to the same relative path under the external cache dir, e.g.
     * "img/a.png" becomes <cache>/img/a.png, and returns its absolute path, or null on any
     * exception such as a missing asset.
     */
    private String moveFileToExternalStorage(final String filePath) {
        try (final InputStream myInput = getAssets().open(filePath)) {
            final File file = new File(getExternalCacheDir(), filePath);
            // mkdirs also returns false when the folders already exist, so this warning shows on
            // repeated shares without any real failure.
            if (!file.getParentFile().mkdirs()) {
                Logger.warn("Couldn't make dirs", null);
            }
            try (final OutputStream myOutput = new FileOutputStream(file)) {
                final byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                for (int length = myInput.read(buffer); length != -1; length = myInput.read(buffer)) {
                    myOutput.write(buffer, 0, length);
                }
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        return null;
    }

    /**
     * Substring match, so an entry such as "com.example" also blocks "com.example.app"; an empty
     * set blocks nothing.
     */
    private Boolean isAppBlacklisted(final String packageName, final Set<String> blackList) {
        for (final String blackListedApp : blackList) {
            if (packageName.contains(blackListedApp)) {
                return true;
            }
        }

        return false;
    }

    private List<ResolveInfo> filterApps(final List<ResolveInfo> detectedApps) {
        final List<ResolveInfo> shownApps = new ArrayList<>(detectedApps);
        final List<ResolveInfo> appsToRemove = new ArrayList<>();
        // getStringSet returns null when no blacklist has been stored, which is checked below.
        final Set<String> blackListedApps = getBlackListedApps();

        if (blackListedApps != null && blackListedApps.size() > 0) {
            for (final ResolveInfo app : shownApps) {
                final String packageName = app.activityInfo.packageName;
                if (isAppBlacklisted(packageName, blackListedApps)) {
                    appsToRemove.add(app);
                }
            }
        }

        // Removal happens after the loop so the list is not changed while it is being iterated.
        shownApps.removeAll(appsToRemove);
        Logger.debug(String.format("Showing apps: %s, blacklisting apps: %s", resolveInfoListToString(shownApps), resolveInfoListToString(appsToRemove)));
        return shownApps;
    }

    private String resolveInfoListToString(final List<ResolveInfo> resolvesInfo) {
        if (resolvesInfo == null || resolvesInfo.size() == 0) {
            return "";
        }

        final String[] s = new String[resolvesInfo.size()];
        for (int i = 0; i < resolvesInfo.size(); i++) {
            // Logs activity class names, not package names.
            s[i] = resolvesInfo.get(i).activityInfo.name;
        }

        return TextUtils.join(" - ", s);
    }

    private Set<String> getBlackListedApps() {
        return getPrefs(this).getStringSet(Sharing.BLACKLIST_KEY, null);
    }

    private Intent getShareBaseIntent(int imagesQty) {
        final String intentAction;
        String intentType = "image/*";
        if (imagesQty > 1) {
            intentAction = Intent.ACTION_SEND_MULTIPLE;
        } else {
            intentAction = Intent.ACTION_SEND;
            if (imagesQty == 0) {
                intentType = "text/plain";
            }
        }

        final Intent sendIntent = new Intent(intentAction);
        sendIntent.setType(intentType);
        return sendIntent;
    }

    /**
     * Builds the share intent targeted at the given app.
     *
     * @param app    The ResolveInfo for this app
     * @param title  The title of the share
     * @param text   The text of the share
     * @param url    The url of the share
     * @param images the images
     * @return the intent to start
     */
    private Intent generateShareIntent(final ResolveInfo app, final String title, final String text, final String url, final ArrayList<String> images) {
        // Empty strings count as absent, the same rule Sharing applies before filling the bundle.
        final boolean titleAvailable = title != null && title.length() > 0;
        final boolean textAvailable = text != null && text.length() > 0;
        final boolean urlAvailable = url != null && url.length() > 0;
        final Intent shareIntent;

        // Some apps prefer the url over the images; those only get the url as text.
        if (urlAvailable && urlOverImagePriority.contains(app.activityInfo.packageName)) {
            shareIntent = getShareBaseIntent(0);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        } else {
            shareIntent = getShareBaseIntent((images != null) ? images.size() : 0);
            // The intent type comes from the number of image paths given, not from how many turn
            // into URIs below.
            String resultText = "";

            if (textAvailable) {
                resultText = text;
            }

            if (urlAvailable) {
                // Example: text "Hi" and url "u" give "Hi\nu"; with no text the result is just
                // "u". With neither, an empty EXTRA_TEXT is still set.
                resultText += String.format((resultText.length() > 0) ? "\n%s" : "%s", url);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, resultText);

            if (titleAvailable) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }

            if (images != null && images.size() > 0) {
                final ArrayList<Uri> uriArrayList = new ArrayList<>();
                for (String imagePath : images) {
                    // The "app:/" prefix marks an asset path; substring(5) strips it, so
                    // "app:/img/a.png" becomes "img/a.png". A failed copy returns null and that
                    // image is skipped.
                    if (imagePath != null && imagePath.indexOf("app:/") == 0) {
                        try {
                            imagePath = moveFileToExternalStorage(imagePath.substring(5));
                        } catch (Exception e) {
                            Logger.log(PluginLog.LogSeverity.ERROR, String.format("Couldn't move %s to internal storage", imagePath), e);
                        }
                    }
                    if (imagePath != null) {
                        final File photoFile = new File(imagePath);
                        // The authority is the application package plus ".share.provider";
                        // FileProvider.getUriForFile maps the file to a content URI under it.
                        final String authority = String.format("%s.share.provider", getApplicationContext().getPackageName());
                        Logger.debug(String.format("Adding %s", imagePath));
                        // Paths that point to no existing file are left out after the debug log.
                        if (photoFile.exists()) {
                            final Uri photoURI = FileProvider.getUriForFile(this, authority, photoFile);
                            uriArrayList.add(photoURI);
                        }
                    }
                }
                // Two or more URIs, or any URIs on a multiple-send intent, go as a list; otherwise
                // one goes as a single Parcelable. With no URIs, EXTRA_STREAM is not set.
                if (uriArrayList.size() > 1 || (uriArrayList.size() == 1 && Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction()))) {
                    // Example: two paths where one file is missing gives an ACTION_SEND_MULTIPLE
                    // intent with one URI, which still has to go as a list for that action.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
                } else if (uriArrayList.size() == 1) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriArrayList.get(0));
                }
            }
        }


        // An explicit component makes the chooser entry start exactly the activity that was
        // resolved for this app.
        shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
        return shareIntent;
    }

    // endregion

    /**
     * Class to map result.
     */
    public static class ShareResult {
        /**
         * Holds the chosen package name; appName holds its user-visible label. Both are read by
         * shareCompleted.
         */
        String activity;
        String appName;

        ShareResult(String activity, String appName) {
            this.activity = activity;
            this.appName = appName;
        }
    }
}
