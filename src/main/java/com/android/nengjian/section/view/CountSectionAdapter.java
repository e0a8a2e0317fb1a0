/*
 * Feeds a sectioned RecyclerView from one topic's data. Section 0 shows the topic header, and each
 * later section shows a text header followed by its catalog's news items. Section count,
 * per-section item counts and header names come from the compound data stored by setData, while
 * item beans come from the catalog list. Header views are created and bound by a header factory
 * and items by an information factory, both keyed on the view type this adapter reports.
 */
package com.android.nengjian.section.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.TopicCompoundData;
import com.android.nengjian.bean.TopicInformationListSubBean;
import com.android.nengjian.bean.TopicSubBean;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.view.MyLayoutViewgroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountSectionAdapter extends
		SectionedRecyclerViewAdapter {
	private TopicCompoundData tcData;
	private TopicTopBean topic;
	private List<TopicInformationListSubBean> catalogs;
	
	/**
	 * Maps 0 to the topic header type and 1 to the text header type. Its values are the only types
	 * isSectionHeaderViewType accepts.
	 */
	private Map<Integer, Integer> headerType;

	private HeaderViewFactory headFactory;
	private InformationRecyclerFactory infFactory;
	
	protected Context context = null;

	public CountSectionAdapter(Context context, View.OnClickListener l, MyLayoutViewgroup.IOnckickKeyWord iok) {
		headerType = new HashMap<Integer, Integer>();
		this.context = context;
		infFactory = new InformationRecyclerFactory(context, l);
		headFactory = new HeaderViewFactory(context, iok);
		initHeaderType();
	}

	/**
	 * A null bean clears everything, so every count reads as 0 and the list empties on refresh.
	 */
	public void setData(TopicSubBean tsbean) {
		if (tsbean == null) {
			this.topic = null;
			this.catalogs = null;
			this.tcData = null;
		} else {
			this.topic = tsbean.getTopic();
			this.catalogs = tsbean.getCatalogs();
			this.tcData = tsbean.tcData;
		}
		this.notifyDataSetChanged();

	}

	private void initHeaderType() {
		headerType.put(0, HeaderViewFactory.TOPIC);
		headerType.put(1, 2002);
	}

	public int getSectionsIndex(int section) {
		if (tcData == null) {
			return 0;
		}
		int index = 0;
		// Adds the counts of sections 0 to section-2, then adds section-1 more. For counts {2,3,4}
		// and section 3 that is 2+3+2 = 7.
		for (int j = 0; j < section - 1; j++) {
			index += tcData.counts[j];
		}
		return index + section - 1;
	}

	public void setRecordMap(Map<String, Object> rMap) {
		this.infFactory.setRecordMap(rMap);
		this.notifyDataSetChanged();
	}

	@Override
	protected int getItemCountForSection(int section) {
		return tcData == null ? 0 : tcData.counts[section];
	}

	@Override
	protected int getSectionHeaderViewType(int section) {
		return section == 0 ? headerType.get(0) : headerType.get(1);
	}

	public InformationItemSubBean getItemBean(int section, int position) {
		// Section s reads catalog s-1, and section 0 is clamped to catalog 0, the same catalog
		// that section 1 uses.
		int catalogIndex = section - 1<0?0:(section - 1);
		return catalogs.get(catalogIndex).getNews()
				.get(position);
	}
	public int getSection(String name){
		int section = 0;
		// Linear search over the header names. No match returns 0, the same result as a match on
		// the first name.
		for(String hName : tcData.names){
			if(name.equals(hName)){
				return section;
			}
			section ++;
		}
		return 0;
	}
	public String getName(int section){
		return tcData==null?"":tcData.names[section];
	}
	@Override
	protected int getSectionItemViewType(int section, int position) {
		// Items with no type use view type 0 and the rest use the enum ordinal. These must stay
		// off 1001 and 2002, or isSectionHeaderViewType would treat an item as a header.
		return getItemBean(section, position).getmType() == null ? 0
				: getItemBean(section, position).getmType()
						.ordinal();
	}

	@Override
	protected boolean isSectionHeaderViewType(int viewType) {
		return headerType.containsValue(viewType);
	}

	@Override
	protected int getSectionCount() {
		return tcData == null ? 0 : tcData.sectionCount;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(
			ViewGroup parent, int viewType) {
		return headFactory.onCreateViewHolder(parent, viewType);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
			int viewType) {
		Log.e("msg", "onCreateItemViewHolder viewType" + viewType);
		return infFactory.onCreateViewHolder(parent, viewType);
	}

	@Override
	protected void onBindSectionHeaderViewHolder(
			RecyclerView.ViewHolder holder, int section) {
		int viewType = getSectionHeaderViewType(section);
		headFactory.onBindViewHolder(holder, viewType, getName(section), topic);
	}

	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder,
			int section, int position) {
		InformationItemSubBean item = getItemBean(section, position);
		int viewType = getSectionItemViewType(section, position);
		infFactory.onBindViewHolder(holder, viewType, item);

	}

	

}
