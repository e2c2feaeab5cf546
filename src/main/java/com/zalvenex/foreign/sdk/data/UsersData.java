package com.zalvenex.foreign.sdk.data;

/**
 * In-memory holder of the current user; null while nobody is logged in.
 */
public class UsersData {
    private static UsersData instance;
    private Users users;

    private UsersData() {

    }

    public static UsersData getInstance() {
        if (instance == null) {
            instance = new UsersData();
        }
        return instance;
    }

    public Users getUsers() {
        return users;
    }

    public void setUsers(Users users) {
        this.users = users;
    }

    public void clearLoginData() {
        this.users = null;
    }
}
