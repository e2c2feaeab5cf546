/*
 * Static helpers that look up a fragment by class in an activity's support fragment manager, or
 * build a new one through its no-argument constructor.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.box;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;

public class FragmentHelper {
    public static Fragment findOrCreateFragment(FragmentActivity fact,Class<? extends Fragment> fragmentClass){
        Fragment finded= FragmentUtils.findFragment(fact.getSupportFragmentManager(),fragmentClass);
        if (finded==null){
            try {
                // A reflection failure, such as a missing public no-argument constructor or an
                // abstract class, is printed and null is returned.
                finded=fragmentClass.newInstance();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return finded;
    }
    /**
     * Always builds a fresh instance, ignoring the activity and any fragment of that class already
     * added.
     */
    public static Fragment createFragment(FragmentActivity fact,Class<? extends Fragment> fragmentClass){
        Fragment finded=null;
            try {
                finded=fragmentClass.newInstance();
            }catch (Exception e){
                e.printStackTrace();
            }
        return finded;
    }
    public static Fragment findFragment(FragmentActivity fact,Class<? extends Fragment> fragmentClass){
        return FragmentUtils.findFragment(fact.getSupportFragmentManager(),fragmentClass);
    }
}
