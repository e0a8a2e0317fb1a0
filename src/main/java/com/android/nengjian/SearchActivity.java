/*
 * Runs a search page with two fragments stacked in one container: a default page fed with the
 * stored keyword history, and a result page. A search from the keyboard's search action or from a
 * tapped history keyword hands the keyword to the result fragment, swaps which fragment is visible
 * and records the keyword with SearchHostManager. Emptying the box swaps back to the default page.
 * Category additions from result items, from LabelManager's temp map or from a returning activity
 * mark isAddCate. finish turns that flag into result code 1 and then saves the keyword history.
 */
package com.android.nengjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nengjian.bean.CategoryListBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.fragment.SearchDefaultFragment;
import com.android.nengjian.fragment.SearchResultFragment;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.LabelManager;
import com.android.nengjian.manager.SearchHostManager;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.MyItemSearchResultLinearLayout;
import com.android.nengjian.view.MyLayoutViewgroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends FragmentActivity {

    private SearchHostManager sManager;
    private SearchDefaultFragment defaultFragment;
    private SearchResultFragment resultFragment;
    private EditText keyEd;
    private View cancelTv;
    private DataManager dataManager;
    /**
     * Set by every category addition and by a successful return for request 115; finish reads it
     * to decide whether to set result 1.
     */
    private boolean isAddCate = false;
    private boolean isSub = false;
    private LabelManager lManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);

        // The same SearchHostManager instance is read for the history here, given each searched
        // keyword by addKeyWord and asked to save in finish.
        sManager = SearchHostManager.getInstance();
        lManager = LabelManager.getInstance(this);

        cancelTv = findViewById(R.id.at_tv_search_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        keyEd = (EditText) this.findViewById(R.id.at_home_et_search);

        // On recreation the fragment manager restores its own, found by their tags; adding again
        // would stack duplicates in the container. Either way they get the callbacks here.
        defaultFragment = savedInstanceState == null ? new SearchDefaultFragment()
                : (SearchDefaultFragment) getSupportFragmentManager().findFragmentByTag("default");
        // iok and iadd are field initializers, so they are already assigned when onCreate runs and
        // can be handed to the fragments here.
        defaultFragment.iOk = iok;
        defaultFragment.hostLogs = getHostLog();
        resultFragment = savedInstanceState == null ? new SearchResultFragment()
                : (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        resultFragment.iadd = iadd;
        if (savedInstanceState == null)
            addFragment();

        keyEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box brings the history page back.
                if (s.length() == 0)
                    showDefaultFragment();
            }
        });
        keyEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed so that a box holding only spaces counts as empty, and searchKeyWord
                    // then ignores it.
                    String keyword = keyEd.getText().toString().trim();
                    searchKeyWord(keyword);
                }
                // Returning false leaves the action unconsumed, so the editor's own handling still
                // runs after the search.
                return false;
            }
        });
    }

    /**
     * The temp map's values are appended through addLsCate, in the map's iteration order, only
     * when LabelManager reports added labels. The temp map is cleared in both cases, so its
     * entries never carry over to a later finish.
     */
    private void handlerAddLabel() {
        if (lManager.isAddLable()) {
            List<CategorySubBean> lsCsb = new ArrayList<CategorySubBean>();
            for (Map.Entry<String, CategorySubBean> entry : lManager.tempMap.entrySet()) {
                lsCsb.add(entry.getValue());
            }
            addLsCate(lsCsb);
        }
        lManager.clearTempMap();
    }

    /**
     * Appends the same list to both favbean and cbean. Each is saved separately: favbean with
     * true, cbean with false. Where a bean has no data or tags yet, a new CategoryListBean is
     * created around the list, for cbean around a copy, so the two never share one list.
     */
    private void addLsCate(List<CategorySubBean> lsCsb) {
        isAddCate = true;
        if (ProvideUtils.favbean.getData() != null && ProvideUtils.favbean.getData().getTags() != null)
            ProvideUtils.favbean.getData().getTags().addAll(lsCsb);
        else {
            CategoryListBean clb = new CategoryListBean();
            clb.setTags(lsCsb);
            ProvideUtils.favbean.setData(clb);
        }
        DataManager.getInstance(getApplicationContext()).saveCategoryBean(ProvideUtils.favbean, true);

        if (ProvideUtils.cbean.getData() != null && ProvideUtils.cbean.getData().getTags() != null)
            ProvideUtils.cbean.getData().getTags().addAll(lsCsb);
        else {
            CategoryListBean clb = new CategoryListBean();
            clb.setTags(new ArrayList<CategorySubBean>(lsCsb));
            ProvideUtils.cbean.setData(clb);
        }

        DataManager.getInstance(getApplicationContext()).saveCategoryBean(ProvideUtils.cbean, false);
    }

    /**
     * The keyword is set on the result fragment before that fragment is shown, and only then
     * appended to the history. A null or empty keyword does nothing and leaves the current page in
     * place.
     */
    private void searchKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            resultFragment.setKeyWord(keyWord);
            showFragment(resultFragment, defaultFragment);
            addKeyWord(keyWord);
        }

    }


    private void addKeyWord(String keyWord) {
        sManager.addKeyWord(keyWord);
    }

    private List<String> getHostLog() {
        return sManager.getKeyWords(this.getApplicationContext());
    }

    private void saveLog() {
        sManager.saveKeyWords(this.getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 115 returning RESULT_OK refreshes the result fragment's labels and
        // counts as a category change for finish.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            if (resultFragment != null) {
                resultFragment.changeLabel();
                isAddCate = true;
            }
        }
    }

    /**
     * Tapping a history keyword writes it into the box and searches it. The text is then not
     * empty, so the text watcher does not switch back to the default page.
     */
    MyLayoutViewgroup.IOnckickKeyWord iok = new MyLayoutViewgroup.IOnckickKeyWord() {
        @Override
        public void onClick(String keyword) {
            keyEd.setText(keyword);
            searchKeyWord(keyword);
        }
    };

    /**
     * Adds one category from a result item. Unlike addLsCate, it only touches favbean, saved with
     * true, and leaves cbean alone.
     */
    MyItemSearchResultLinearLayout.IRearchAddCate iadd = new MyItemSearchResultLinearLayout.IRearchAddCate() {
        @Override
        public void addCate(CategorySubBean csb) {
            isAddCate = true;
            if (ProvideUtils.favbean.getData() != null && ProvideUtils.favbean.getData().getTags() != null)
                ProvideUtils.favbean.getData().getTags().add(csb);
            else {
                CategoryListBean clb = new CategoryListBean();
                List<CategorySubBean> item = new ArrayList<CategorySubBean>();
                item.add(csb);
                clb.setTags(item);
                ProvideUtils.favbean.setData(clb);
            }
            DataManager.getInstance(getApplicationContext()).saveCategoryBean(ProvideUtils.favbean, true);
        }
    };

    /**
     * handlerAddLabel runs first because it may set isAddCate, and setResult has to come before
     * super.finish for the code to reach the caller. The history is saved last, after the exit
     * transition is set.
     */
    @Override
    public void finish() {
        handlerAddLabel();
        if (isAddCate) {
            this.setResult(1);
        }
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
        saveLog();
    }

    /**
     * Adds both fragments to the same container under the tags that onCreate looks up after
     * recreation, and hides the result page so the history page shows first. Called only on a
     * fresh start.
     */
    private void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.at_search_content_rl, resultFragment, "result");
        ft.add(R.id.at_search_content_rl, defaultFragment, "default");
        ft.hide(resultFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides one fragment and shows the other in a single transaction, so the container never shows
     * both. commitAllowingStateLoss lets the swap commit even after state has been saved, but the
     * swap is then left out of that saved state.
     */
    private void showFragment(Fragment showFg, Fragment hideFg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(hideFg);
        ft.show(showFg);
        ft.commitAllowingStateLoss();
    }

    /**
     * Skips the transaction when the default page is already showing.
     */
    private void showDefaultFragment() {
        if (defaultFragment.isHidden())
            showFragment(defaultFragment, resultFragment);
    }
}
