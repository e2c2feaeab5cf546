/*
 * Keeps a process-wide, in-memory list of user names that lives only as long as the process, with
 * each name moved to the front when it is added.
 */
package com.zalvenex.foreign.sdk.tools;

import java.util.LinkedList;

/**
 * The accounts logged in during this run, newest first, each once.
 */
public class RecentAccount {
    private static RecentAccount instance;
    private final LinkedList<String> accounts = new LinkedList<>();

    private RecentAccount() {

    }

    public static RecentAccount getInstance() {
        if (instance == null) {
            instance = new RecentAccount();
        }
        return instance;
    }

    public synchronized void add(String userName) {
        if (userName == null) {
            return;
        }
        // Removing before addFirst keeps one entry per name, so adding "b" to [a, b] gives [b, a].
        // Null names are ignored.
        accounts.remove(userName);
        accounts.addFirst(userName);
    }
}
