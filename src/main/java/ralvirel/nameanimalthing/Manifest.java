/*
 * Holds the C2D_MESSAGE permission name string used for messaging.
 */
package ralvirel.nameanimalthing;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="nameanimalthing.android.gcm.permission.C2D_MESSAGE";
    }
}
