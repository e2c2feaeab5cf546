// Stand-in for the Facebook SDK's Profile: the signed-in account's name and photo, which the
// Graph stand-in answers /me and /{id}/picture from. Cleared by LoginManager.logOut().
package com.facebook;

public final class Profile {

    private static Profile sCurrentProfile;

    private final String mId;
    private final String mName;
    private final String mPhotoUrl;

    public Profile(String id, String name, String photoUrl) {
        this.mId = id;
        this.mName = name;
        this.mPhotoUrl = photoUrl;
    }

    public static synchronized Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    String id() {
        return mId;
    }

    String name() {
        return mName;
    }

    String photoUrl() {
        return mPhotoUrl;
    }
}
