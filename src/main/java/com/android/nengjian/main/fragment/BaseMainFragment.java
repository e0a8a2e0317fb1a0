/*
 * Base for tab containers that keep a stack of child screens above a root fragment inside one
 * container view. onCreateView inflates the subclass layout and puts the root in with replace;
 * addHideFragment pushes a screen and hides the one below, canBackFragment pops the top and shows
 * the one beneath, and showMainFragment removes every stacked screen. All transactions use
 * commitAllowingStateLoss, so they may be issued after state is saved but can be lost on restore.
 */
package com.android.nengjian.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;

import java.util.LinkedList;

public abstract class BaseMainFragment extends Fragment {

    /**
     * Stack of child fragments above the root, last element on top; only addHideFragment pushes,
     * while getShowFragment and showMainFragment shrink it.
     */
    public LinkedList<Fragment> itemFgs = new LinkedList<>();


    public BaseMainFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a request to the collector; the runtime may ignore it.
        System.gc();
        View v = getView(inflater);
        // replace() empties the container, so the main fragment starts with nothing stacked above
        // it, and the stack is emptied to match.
        itemFgs.clear();
        addFragment(getMainFragment());
        return v;
    }

    public abstract View getView(LayoutInflater inflater);

    /**
     * Id of the container view, inside the getView layout, that holds the root and the stacked
     * fragments.
     */
    public abstract int getLayoutId();


    public abstract Fragment getMainFragment();

    /**
     * Returns false with nothing stacked; otherwise removes the top and shows the one below.
     * Example: [A, B] removes B and shows A; [A] removes A and shows getMainFragment().
     */
    public boolean canBackFragment() {
        boolean canBack = true;
        if (itemFgs.isEmpty()) {
            canBack = false;
        } else {
            canBack = true;
            // Must be read before getShowFragment, which pops this very entry.
            Fragment removeFg = getCurrFragment();
            Fragment showFg = getShowFragment();
            if (showFg == null) {
                showFg = getMainFragment();
            }
            removeFragment(removeFg, showFg);
        }
        return canBack;
    }

    public Fragment getCurrFragment() {
        return itemFgs.isEmpty() ? getMainFragment() : itemFgs.getLast();
    }

    /**
     * Pops the top entry and returns the new top, or null when the pop leaves the stack empty.
     */
    private Fragment getShowFragment() {
        Fragment showFg = null;
        if (!itemFgs.isEmpty()) {
            itemFgs.removeLast();
            if (!itemFgs.isEmpty()) {
                showFg = itemFgs.getLast();
            }
        }
        return showFg;
    }

    public void showMainFragment() {
        gotoMainFragment();
        // Cleared only after gotoMainFragment has iterated the list to queue its removals.
        if (!itemFgs.isEmpty()) {
            itemFgs.clear();
        }
    }

    private void gotoMainFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
        for (Fragment fg : itemFgs) {
            ft.remove(fg);
        }
        ft.show(getMainFragment());
        ft.commitAllowingStateLoss();

    }

    /**
     * When nothing is stacked, getCurrFragment yields getMainFragment() as the fragment to hide.
     */
    public void addHideFragment(Fragment addFg) {
        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.right_in_anim, R.anim.fade_no);
        ft.add(getLayoutId(), addFg);
        Fragment hideFg = getCurrFragment();
        if (hideFg != null) {
            ft.hide(hideFg);
        }
        itemFgs.add(addFg);
        ft.commitAllowingStateLoss();

    }

    public void addFragment(Fragment addFg) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(getLayoutId(), addFg);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment removeFg, Fragment showFg) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
        ft.remove(removeFg);
        if (showFg != null) {
            ft.show(showFg);
        }
        ft.commitAllowingStateLoss();
    }
}
