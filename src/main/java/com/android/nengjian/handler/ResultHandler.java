/*
 * Turns JSON response strings into bean objects with Gson, one getter per response type, and
 * checks each parsed result. Each getter returns null for an empty string or when parsing throws;
 * the exception is printed and swallowed. Most getters also null out the bean's data payload when
 * its key field is missing, so callers can test getData() alone. The list, article, search and
 * topic getters build a fresh Gson with custom deserializers for item, media and label sub-beans,
 * some given a search keyword. The other getters share one plain Gson, and the topic getter also
 * derives per-section counts and names.
 */
package com.android.nengjian.handler;

import android.text.TextUtils;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CommentBean;
import com.android.nengjian.bean.CommentduplicateBean;
import com.android.nengjian.bean.DataBean;
import com.android.nengjian.bean.FavBean;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InforArticleZhikuBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.InformationMediaBean;
import com.android.nengjian.bean.LabelsBean;
import com.android.nengjian.bean.LabelsSubBean;
import com.android.nengjian.bean.NZMBean;
import com.android.nengjian.bean.ParseInformationItemSubBean;
import com.android.nengjian.bean.ParseInformationMediaBean;
import com.android.nengjian.bean.ParseLabelSubBean;
import com.android.nengjian.bean.SearchBean;
import com.android.nengjian.bean.TopicBean;
import com.android.nengjian.bean.TopicCompoundData;
import com.android.nengjian.bean.TopicSubBean;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.ZhikuArticleBean;
import com.android.nengjian.bean.ZhikuBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapping 
 * 
 */
public class ResultHandler
{
	/**
	 * Shared adapter-free Gson; getters that register type adapters create a local Gson that
	 * shadows this field.
	 */
	private Gson gson = new Gson();

	/**
	 * Inverse of getCategoryBean, using the same plain Gson, so no custom adapters apply.
	 */
	public String converCategoryBeanToJson(CategoryBean clb)
	{
		return gson.toJson(clb);
	}
	// JSON string for data analysis classification
	public CategoryBean getCategoryBean(String result)
	{
		CategoryBean clb = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				clb = gson.fromJson(result, CategoryBean.class);
				// A payload without tags is treated as unusable, so callers only need to check
				// getData() for null.
				if (clb.getData() != null && clb.getData().getTags() == null)
					clb.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Null when the input was null or empty, or when parsing threw.
		return clb;
	}
		
	// JSON string about listing information analysis
	public InformationListBean getInformationListBean(String result,String keyWord)
	{
		InformationListBean mBean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				// A new builder is needed on each call because the item adapter holds this call's
				// keyword.
				GsonBuilder gsonBuilder = new GsonBuilder();
				// The keyword reaches every list item through its deserializer; the one-argument
				// overload passes null here.
				gsonBuilder.registerTypeAdapter(InformationItemSubBean.class, new ParseInformationItemSubBean(keyWord));
				gsonBuilder.registerTypeAdapter(InformationMediaBean.class,new ParseInformationMediaBean());
				Gson gson =  gsonBuilder.create();
				mBean = gson.fromJson(result, InformationListBean.class);	
				if (mBean != null && mBean.getData() != null)
				{
				    // Some responses put the items under news instead of lists. Copying news into
				    // lists first means data is dropped only when both are absent.
				    if(mBean.getData().getNews()!=null)
				        mBean.getData().setLists(mBean.getData().getNews());
					if (mBean.getData().getLists() == null)
						mBean.setData(null);// incorrect data, drop it
				}		
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return mBean;
	}
	
	public InformationListBean getInformationListBean(String result)
	{
		// Same parsing without a keyword, so the item deserializer gets null.
		return getInformationListBean(result,null);
	}
						
	public ZhikuBean getZhikuBean(String result)
	{
		ZhikuBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, ZhikuBean.class);	
				// A response without think tanks counts as malformed, and its payload is
				// discarded.
				if (bean != null && bean.getData() != null && bean.getData().getThinkTanks() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	
	public DataBean getDataBean(String result)
	{
		DataBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, DataBean.class);	
				// Data is kept only when its index list was present in the JSON.
				if (bean != null && bean.getData() != null && bean.getData().getDataIndexes() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

	public NZMBean getNZMBean(String result)
	{
		NZMBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, NZMBean.class);	
				if (bean != null && bean.getData() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}
	//favorite
	public FavBean getFavBean(String result)
	{
		FavBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, FavBean.class);	
				if (bean != null && bean.getData() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}
			
	public AdBean getAdBean(String result)
	{
		AdBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, AdBean.class);	
				// A payload without an ads list is discarded, so an ad-less response reads as no
				// data.
				if (bean != null && bean.getData() != null &&bean.getData().getAds() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	
	public ZhikuArticleBean getZhikuArticleBean(String result)
	{
		ZhikuArticleBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, ZhikuArticleBean.class);	
				// The single think-tank object is required; without it the article payload is
				// dropped.
				if (bean != null && bean.getData() != null && bean.getData().getThinkTank() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	
	public CommentBean getCommentBean(String result)
	{
		CommentBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, CommentBean.class);	
				// Unlike the other getters, data is cleared only when the list is present but
				// empty. A missing (null) list leaves the payload in place.
				if (bean != null && bean.getData() != null &&bean.getData().getLists() != null && bean.getData().getLists().size() == 0)
					bean.setData(null);// empty list, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	
	public CommentduplicateBean getCommentduplicateBean(String result)
	{
		CommentduplicateBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, CommentduplicateBean.class);	
				if (bean != null && bean.getData() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	// JSON string about the analysis articles
	public InforArticleBean getInforArticleBean(String result)
	{
		InforArticleBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				// The adapters here get no keyword, and the parsed bean is returned without any
				// payload check.
				gsonBuilder.registerTypeAdapter(InformationItemSubBean.class, new ParseInformationItemSubBean());
				gsonBuilder.registerTypeAdapter(InformationMediaBean.class,new ParseInformationMediaBean());
				Gson gson =  gsonBuilder.create();
				bean = gson.fromJson(result, InforArticleBean.class);	
			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	// JSON string on the analysis articles
	public InforArticleZhikuBean getInforArticleZhikuBean(String result)
	{
		InforArticleZhikuBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, InforArticleZhikuBean.class);	
				// Same rule as getZhikuArticleBean: a missing think tank drops the payload.
				if (bean != null && bean.getData() != null && bean.getData().getThinkTank() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}	
	// JSON string user login
	public UserBean geUserBean(String result)
	{
		UserBean bean = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				bean = gson.fromJson(result, UserBean.class);	
				// A login payload with no account is discarded, so callers see getData() as null.
				if (bean != null && bean.getData() != null &&bean.getData().getAccount() == null)
					bean.setData(null);// incorrect data, drop it
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	// JSON string about search
		public SearchBean getSearchBean(String result,String keyWord)
		{
			SearchBean bean = null;
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(InformationItemSubBean.class, new ParseInformationItemSubBean(keyWord));
					// Label results get the same keyword as news items. No payload check follows,
					// so partial search data is returned as parsed.
					gsonBuilder.registerTypeAdapter(LabelsSubBean.class, new ParseLabelSubBean(keyWord));
					Gson gson =  gsonBuilder.create();				
					bean = gson.fromJson(result, SearchBean.class);				
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return bean;
		}	
				
		// JSON string to get the label
		public LabelsBean getLabelsBean(String result)
		{
			LabelsBean bean = null;
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					bean = gson.fromJson(result, LabelsBean.class);	
					// A payload without labels is discarded.
					if (bean != null && bean.getData() != null && bean.getData().getLabels() == null)
						bean.setData(null);// incorrect data, drop it
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return bean;
		}
	
		public TopicBean getTopicTopBean(String result)
		{
			TopicBean sbean = null;
			// Empty or null input returns null before any Gson is built.
			if (TextUtils.isEmpty(result))return sbean;
			try
			{	
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Topic items are parsed without a keyword.
				gsonBuilder.registerTypeAdapter(InformationItemSubBean.class, new ParseInformationItemSubBean());
				Gson gson =  gsonBuilder.create();
				sbean = gson.fromJson(result, TopicBean.class);	
				if(sbean!=null&&sbean.getData()!=null)
				{
					TopicSubBean tsbean = sbean.getData();
					// The compound data is attached to the sub-bean before catalogs are read. A
					// topic without catalogs still gets an instance, with none of its fields set
					// here.
					TopicCompoundData tcData = new TopicCompoundData();
					tsbean.tcData = tcData;
					TopicTopBean topBean = tsbean.getTopic();
					List<String> names =   new ArrayList<String>();
					if(tsbean.getCatalogs()!=null)
					{
						// slot 0 is left empty, catalogs start at index 1
						int size = tsbean.getCatalogs().size()+1;
						// For example, 3 catalogs give size 4: counts[1..3] and names[1..3] hold
						// the catalog values, counts[0] stays 0, names[0] stays null, and
						// sectionCount becomes 4.
						tcData.counts = new int [size];
						tcData.names = new String [size];
						for(int i=0;i<size-1;i++)
						{
							// A catalog's count is the size of its news list, and 0 when that list
							// is null.
							tcData.counts[i+1] =  tsbean.getCatalogs().get(i).getNews()==null? 0:tsbean.getCatalogs().get(i).getNews().size();
							tcData.names[i+1] = tsbean.getCatalogs().get(i).getName();
							// This list keeps names without the empty leading slot, so its index
							// is one less than the array index.
							names.add(tsbean.getCatalogs().get(i).getName());
						}
						tcData.sectionCount = size;
					}
					// The top bean gets the catalog names, or an empty list when there were no
					// catalogs.
					if(topBean!=null)topBean.names = names;			
				}
			
			}
			catch (Exception e)
			{
				// An exception thrown after Gson returned still yields the parsed bean, possibly
				// without the derived section data.
				e.printStackTrace();
			}
			return sbean;
		}	
	
	
	
}
