// Stand-in for the game platform's API (com.zenvovo.platform.android): outcome of a runtime-permission request.
package com.zenvovo.platform.android.permissions;

import java.util.List;

public interface ZenvovoPermissionsCallbacks {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
