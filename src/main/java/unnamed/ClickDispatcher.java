/*
 * One click listener class serves several click actions, picked by kind. onClick casts the target
 * and the three argument objects to the types that action expects, and passes the clicked view
 * along where the helper takes it. Case 0 changes the player's track selection directly, while the
 * other cases delegate to static helpers.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.usercentrics.sdk.ui.components.UCTextView;
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel;
import com.usercentrics.sdk.ui.firstLayer.component.UCFirstLayerMessageAndReadMoreKt;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Picks the action: 0, 1 and 2 each have their own branch, and any other value takes the
     * default branch.
     */
    public final int kind;

    public ClickDispatcher(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object target = this.target;
        // The casts run at click time, so an argument of the wrong type shows up as a
        // ClassCastException only when the view is clicked.
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.l l1 = (com.google.android.exoplayer2.ui.l) target;
                Player player = (Player) arg1;
                TrackGroup group = (TrackGroup) arg2;
                TrackOption option = (TrackOption) arg3;
                // Rebuilds the current parameters with an override that limits this track group to
                // the option's single track index, and re-enables the option group's track type in
                // case it was switched off. Then it applies them.
                player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                        .buildUpon()
                        .setOverrideForType(
                                        new TrackSelectionOverride(
                                        group,
                                        ListFactory.of(Integer.valueOf(option.trackIndex))))
                        .setTrackTypeDisabled(option.trackGroup.getType(), false)
                        .build());
                l1.d(option.label);
                l1.j.settingsWindow.dismiss();
                break;
            case 1:
                UCFirstLayerMessageAndReadMoreKt.a((UCFirstLayerViewModel) target, (LinearLayoutCompat) arg1, (UCTextView) arg2, (UCTextView) arg3, view);
                break;
            case 2:
                com.applovin.impl.b2.U((com.applovin.impl.b2) target, (com.applovin.impl.sdk.ad.b) arg1,
                        (com.applovin.impl.sdk.l) arg2, (Activity) arg3, view);
                break;
            default:
                com.applovin.impl.c2.W((com.applovin.impl.c2) target, (com.applovin.impl.sdk.ad.b) arg1,
                        (com.applovin.impl.sdk.l) arg2, (Activity) arg3, view);
                break;
        }
    }
}
