/*
 * Builds a search result block with a title, a list of categories and a list of labels, hiding
 * each section when its list is null or empty. setData stores the callback and rebuilds both lists
 * from scratch. Tapping a category's add icon reports it to the IRearchAddCate callback and
 * removes that row, and the section is hidden once no rows remain. Each label row opens the
 * label's page when tapped. Its toggle subscribes or unsubscribes the label through the shared
 * LabelManager and saves the map after each change. changeLabel redraws the last label list so the
 * toggle texts match the manager again.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.bean.LabelsSubBean;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.LabelManager;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;

public class MyItemSearchResultLinearLayout extends LinearLayout {

    private LinearLayout cateLl;
    private LinearLayout cateSubLl;
    private LinearLayout labelLl;
    private LinearLayout lableSubLl;
    private TextView keyTv;

    /**
     * May be null, in which case a category click only removes the row.
     */
    public IRearchAddCate iadd;

    private LabelManager labManager;
    /**
     * Set only by the label toggle: it holds the bean returned on subscribe, or null on
     * unsubscribe. handlerLb uses it to choose between adding and removing.
     */
    private CategorySubBean csbean = null;

    private List<LabelsSubBean> mLabel = null;
    private Context context;

    public MyItemSearchResultLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Even with a null listener this makes the view clickable, so taps on its empty areas are
        // consumed here rather than passed to the parent.
        setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        cateLl = (LinearLayout) findViewById(R.id.item_search_dr_cate_ll);
        cateSubLl = (LinearLayout) findViewById(R.id.item_search_dr_cate_sub_ll);

        labelLl = (LinearLayout) findViewById(R.id.item_search_dr_label_ll);
        lableSubLl = (LinearLayout) findViewById(R.id.item_search_dr_lable_sub_ll);

        keyTv = (TextView) findViewById(R.id.item_search_dr_key_tv);
    }

    /**
     * 设置数据 添加view
     * @param categorySubBeen 要添加的分类
     */
    public void setData(List<CategorySubBean> categorySubBeen, List<LabelsSubBean> labelsBeen,String title,IRearchAddCate iadd){
        this.iadd = iadd;

        addCateView(cateLl,cateSubLl,categorySubBeen);
        addLabelView(labelLl, lableSubLl, labelsBeen);
        setKey(title);
    }

    private void addCateView(final LinearLayout vg, final LinearLayout subVg, List<CategorySubBean> categorySubBeen){
        // Old rows are cleared even when the new list is empty, so no stale rows survive a
        // rebuild.
        subVg.removeAllViews();
        if(categorySubBeen==null || categorySubBeen.size()==0){
            vg.setVisibility(GONE);
        }else{
            vg.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for(final CategorySubBean csb : categorySubBeen){
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result,null);
                TextView tv = (TextView) v.findViewById(R.id.item_search_result_title_tv);
                tv.setText(csb.getKeyName());

                ImageView iv = (ImageView) v.findViewById(R.id.item_search_result_add_iv);
                iv.setVisibility(View.VISIBLE);
                // The listener needs the row itself to remove it, so the inflated root is captured
                // in a final local.
                final View rootV = v;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(iadd!=null){
                            iadd.addCate(csb);
                        }
                        subVg.removeView(rootV);
                        if(subVg.getChildCount()==0){
                            vg.setVisibility(GONE);
                        }
                    }
                });
                subVg.addView(v, params);
            }
        }
    }

    /**
     * 更改标签
     */
    public void changeLabel(){
        addLabelView(labelLl, lableSubLl, mLabel);
    }

    private void addLabelView(final LinearLayout vg, final LinearLayout subVg, List<LabelsSubBean> labelsBeen){
        // Kept so that changeLabel can rebuild from the same list.
        mLabel = labelsBeen;
        subVg.removeAllViews();
        if(labelsBeen==null || labelsBeen.size()==0){
            vg.setVisibility(View.GONE);
        }else{
            vg.setVisibility(View.VISIBLE);
            // The manager is fetched, and its temporary map cleared, only for the first non-empty
            // label list this view builds.
            if(labManager==null){
                labManager = LabelManager.getInstance(getContext());
                labManager.clearTempMap();
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for(final LabelsSubBean lb : labelsBeen){
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result,null);
                TextView tv = (TextView) v.findViewById(R.id.item_search_result_title_tv);
                tv.setText(lb.getKeyName());
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenTargetActivityUtils.openLablesInforActivity(getContext(),lb.getName(),lb.getId());
                    }
                });

                final TextView addTv = (TextView) v.findViewById(R.id.item_search_result_add_tv);
                addTv.setVisibility(View.VISIBLE);
                final String id = lb.getId();
                final String name = lb.getName();
                addTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read from the manager at click time rather than from the
                        // button text, so it is correct even if something else changed the
                        // subscription.
                        boolean isSelect=labManager.isSelect(id);
                        if(isSelect){  // 已经订阅
                            labManager.removeCategorySbById(id);
                            csbean = null;
                            labManager.saveCategoryMap();
                            labManager.removeCt(id);
                            // csbean was just set to null, so handlerLb removes the entry with
                            // this id from both shared tag lists and saves each bean.
                            handlerLb(id);
                            ProvideUtils.isChangeSub=true;
                            Log.e("dingyue","取消了");
                        }else{   // 添加
                            // Subscribing only updates the manager. The shared tag lists are left
                            // as they are on this path.
                            csbean = labManager.addCategorySubBean(id,name);
                            labManager.saveCategoryMap();
                            Log.e("dingyue","订阅了");
                        }
                        // The button switches to the opposite of the state read before the change.
                        setTextValue(addTv, isSelect ? false : true);
                    }
                });

                // The initial text shows the manager's current state for this id.
                setTextValue(addTv,labManager.isSelect(id));

                subVg.addView(v, params);
            }
        }
    }

    /**
     * 将标签同步到我关注的和订阅中（无csbean时移除，否则添加）
     * @param lableId 标签id
     */
    private void handlerLb(String lableId){
        // If the tag list in either bean is null, the sync ends with nothing saved.
        List<CategorySubBean> favLs = ProvideUtils.favbean.getData().getTags();
        List<CategorySubBean> cateLs = ProvideUtils.cbean.getData().getTags();
        if(favLs==null || cateLs==null){
            return;
        }
        if(csbean==null){
            handlerRemove(lableId,favLs);
            handlerRemove(lableId,cateLs);
        }else{
            favLs.add(csbean);
            cateLs.add(csbean);
        }

        // The lists were edited in place. Each bean is set back and saved, the followed-tags bean
        // with true and the subscribed bean with false.
        ProvideUtils.favbean.getData().setTags(favLs);
        DataManager.getInstance(context).saveCategoryBean(ProvideUtils.favbean,true);

        ProvideUtils.cbean.getData().setTags(cateLs);
        DataManager.getInstance(context).saveCategoryBean(ProvideUtils.cbean,false);
    }

    private void handlerRemove(String lableId,List<CategorySubBean> favLs){
        // Only the first entry whose id matches is removed. If none matches, the list is left
        // unchanged.
        int index = -1;
        for(int i=0;i<favLs.size();i++){
            if(favLs.get(i).getId().equals(lableId)){
                index = i;
                break;
            }
        }
        if(index!=-1){
            favLs.remove(index);
        }
    }


    private void setTextValue(TextView tv, boolean isAdd){
        // true shows the unsubscribe text, false the subscribe text.
        tv.setText(isAdd?"取消订阅":"订阅");
    }

    private void setKey(String title){
        keyTv.setText(title);
    }

    public interface IRearchAddCate{
        void addCate(CategorySubBean bean);
    }
}
