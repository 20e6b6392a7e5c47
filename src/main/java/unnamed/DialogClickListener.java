/*
 * Dialog button listener whose kind chooses the handler. Kind 0 passes the dialog and pressed
 * button to a TrackSelectionDialogBuilder handler with its TrackSelectionView. Every other kind
 * passes them to a different handler along with a Uri.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object first;
   public final Object second;

   public DialogClickListener(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0:
         TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder)this.first, (TrackSelectionView)this.second, dialog, which);
         break;
      default:
         com.applovin.impl.v0.b((com.applovin.impl.v0)this.first, (Uri)this.second, dialog, which);
      }

   }
}
