/*
 * Single-constant dialog feature naming the story share action and the minimum version 20170417 it
 * needs.
 */
package unnamed;

import com.facebook.internal.DialogFeature;

public enum ShareStoryAssetFeature implements DialogFeature {
    SHARE_STORY_ASSET;

    public final String getAction() {
        return "com.facebook.platform.action.request.SHARE_STORY";
    }

    public final int getMinVersion() {
        return 20170417;
    }
}
