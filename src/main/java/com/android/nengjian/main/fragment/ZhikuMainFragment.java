/*
 * Zhiku tab container: inflates fragment_main_zhiku, stacks child screens in its fg_main_zhiku_rl
 * view and uses ZhikuFragment as root, with each getMainFragment call creating a new instance.
 */
package com.android.nengjian.main.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nengjian.R;
import com.android.nengjian.fragment.ZhikuFragment;

public class ZhikuMainFragment extends BaseMainFragment {


    public ZhikuMainFragment() {

    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_zhiku, null);
    }


    @Override
    public int getLayoutId() {
        return R.id.fg_main_zhiku_rl;
    }

    @Override
    public Fragment getMainFragment() {
        return new ZhikuFragment();
    }
}
