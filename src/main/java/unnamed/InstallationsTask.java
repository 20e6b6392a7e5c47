/*
 * Runnable that passes the stored FirebaseInstallations instance and its boolean to one of two
 * static methods, chosen by kind. Kind 0 calls FirebaseInstallations.c.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {
    public final int kind;
    public final FirebaseInstallations installations;
    public final boolean recursive;

    public InstallationsTask(FirebaseInstallations firebaseInstallations, boolean z, int i) {
        this.kind = i;
        this.installations = firebaseInstallations;
        this.recursive = z;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.recursive;
        FirebaseInstallations firebaseInstallations = this.installations;
        switch (i) {
            case 0:
                FirebaseInstallations.c(firebaseInstallations, z);
                return;
            // Any kind other than 0, not only 1, calls FirebaseInstallations.b.
            default:
                FirebaseInstallations.b(firebaseInstallations, z);
                return;
        }
    }
}
