/*
 * Gives each tab one listener that creates its fragment on first selection and keeps it. The
 * fragment is detached on unselect and attached again on the next select, so the same instance
 * survives tab switches. The listener builds and commits its own transactions from the activity's
 * support FragmentManager and ignores the one the ActionBar passes in.
 */
package com.belneren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** Shows one fragment per action bar tab in the activity's content area. */
public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {

    private final AppCompatActivity activity;
    private final String tag;
    private final Class<T> fragmentClass;
    private Fragment fragment;

    public FragmentTabListener(AppCompatActivity activity, String tag, Class<T> fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ignored) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), new Bundle());
            // Added into android.R.id.content, the activity's root content frame, under tag.
            ft.add(android.R.id.content, fragment, tag);
        } else {
            // Attach rebuilds the view of a fragment detached earlier, while the fragment object
            // and its state are kept.
            ft.attach(fragment);
        }
        ft.commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ignored) {
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ignored) {
    }
}
