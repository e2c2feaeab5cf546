// Stand-in for com.blankj.utilcode.util.FragmentUtils (utilcode is served only for AndroidX): the same calls on the support library's FragmentManager.
package com.blankj.utilcode.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A fragment's tag (and back stack name) is its class name, which findFragment looks up. Its
 * container id is kept in its arguments under "args_id", which replaceFragment(src, dest) reads.
 */
public final class FragmentUtils {

    private static final String ARGS_ID = "args_id";

    private FragmentUtils() {
    }

    public static Fragment findFragment(FragmentManager fragmentManager, Class<? extends Fragment> findClazz) {
        return fragmentManager.findFragmentByTag(findClazz.getName());
    }

    /**
     * Adds without back stack. The add is only committed: it runs with the manager's next
     * transactions, so a removeAllFragments right after it leaves this fragment shown.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        addTransaction(fragmentManager, fragment, containerId, false, false).commitAllowingStateLoss();
    }

    /**
     * Adds on top at once. isHide adds it hidden; isAddStack puts the add on the back stack, so
     * popFragment takes it off again.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                   boolean isHide, boolean isAddStack) {
        commit(fragmentManager, addTransaction(fragmentManager, fragment, containerId, isHide, isAddStack));
    }

    /**
     * Puts dest in src's container in place of what is there, without back stack.
     */
    public static void replaceFragment(Fragment srcFragment, Fragment destFragment) {
        Bundle args = srcFragment.getArguments();
        int containerId = args != null ? args.getInt(ARGS_ID, srcFragment.getId()) : srcFragment.getId();
        replaceFragment(srcFragment.getFragmentManager(), destFragment, containerId, false);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                       boolean isAddStack) {
        putContainerId(fragment, containerId);
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        if (isAddStack) {
            transaction.addToBackStack(tag);
        }
        commit(fragmentManager, transaction);
    }

    /**
     * Undoes the last back stack entry; false when there was none.
     */
    public static boolean popFragment(FragmentManager fragmentManager) {
        return fragmentManager.popBackStackImmediate();
    }

    /**
     * Undoes every back stack entry.
     */
    public static void popFragments(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Does nothing for a fragment that is no longer in a manager.
     */
    public static void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        commit(fragmentManager, fragmentManager.beginTransaction().remove(fragment));
    }

    /**
     * Removes the fragments the manager holds now; an add still waiting to run is not among them.
     */
    public static void removeAllFragments(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        commit(fragmentManager, transaction);
    }

    private static FragmentTransaction addTransaction(FragmentManager fragmentManager, Fragment fragment,
                                                      int containerId, boolean isHide, boolean isAddStack) {
        putContainerId(fragment, containerId);
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            // findOrCreateFragment can hand back a screen that is already shown lower down: its
            // view is rebuilt on top instead.
            transaction.detach(fragment).attach(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (isHide) {
            transaction.hide(fragment);
        }
        if (isAddStack) {
            transaction.addToBackStack(tag);
        }
        return transaction;
    }

    private static void putContainerId(Fragment fragment, int containerId) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt(ARGS_ID, containerId);
    }

    /**
     * Runs the transaction now, so callers find its result right after.
     */
    private static void commit(FragmentManager fragmentManager, FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called from a fragment's callback while the manager is running transactions (as
            // SetFragment.onDestroyView does): this one then runs when the manager is done.
        }
    }
}
