// Stand-in for the permission.support helper library the app imports (no artifact is served):
// only the member the app calls, answering from the platform's own permission check.
package permission.support;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionHelper {

    /** Whether every one of the permissions is granted to the app. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
