/*
 * Declares LoginDataSaveInterface, a single-method callback that receives a Users object.
 */
package com.zalvenex.foreign.sdk.preset;

import com.zalvenex.foreign.sdk.data.Users;

public interface UserInterface {

    interface LoginDataSaveInterface {
        void saveUserData(Users user);
    }
}
