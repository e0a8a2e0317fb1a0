/*
 * Data tab container: inflates fragment_main_data, stacks child screens in its fg_main_data_rl
 * view and uses DataNewFragment as root, with each getMainFragment call creating a new instance.
 */
package com.android.nengjian.main.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nengjian.R;
import com.android.nengjian.fragment.DataNewFragment;

public class DataMainFragment extends BaseMainFragment {


    public DataMainFragment() {

    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_data, null);
    }


    @Override
    public int getLayoutId() {
        return R.id.fg_main_data_rl;
    }

    @Override
    public Fragment getMainFragment() {
        return new DataNewFragment();
    }

}
