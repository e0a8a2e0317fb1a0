/*
 * Creates and binds the header rows of the sectioned topic list. Type TOPIC inflates the topic
 * layout into a TopicHolder, and any other type inflates a single-text layout into a TextHolder.
 * Binding casts the holder by the same rule, so it must receive the view type the holder was
 * created with. The topic view also gets the keyword click callback passed to the constructor.
 */
package com.android.nengjian.section.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.view.MyLayoutViewgroup;
import com.android.nengjian.view.TopicView;

public class HeaderViewFactory {
	public static final int TOPIC = 1001;//topic 头部
	
	private LayoutInflater inflater;
	private MyLayoutViewgroup.IOnckickKeyWord iok;
	public HeaderViewFactory(Context context,MyLayoutViewgroup.IOnckickKeyWord iok){
		inflater = LayoutInflater.from(context);
		this.iok = iok;
	}
	/**
	 * Topic headers use only the topic bean and text headers only the name; the other argument is
	 * ignored.
	 */
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewType, String name, TopicTopBean topic){

		switch (viewType) {
		case TOPIC:
			TopicHolder topicHolder =  (TopicHolder) holder;
			topicHolder.setData(topic);
			break;
		default:
			TextHolder noHolder = (TextHolder) holder;
			noHolder.setData(name);
			break;
		}
	}
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		RecyclerView.ViewHolder holder;
		View itemView;
		switch (viewType) {
		case TOPIC:
			//topic
			itemView = inflater.inflate(R.layout.list_topic_view, null);
		    holder = new TopicHolder(itemView);
			break;
		default:
			itemView = inflater.inflate(R.layout.list_topic_text, null);
			holder = new TextHolder(itemView);
			break;
		}
		return holder;
		
	}

	
	public class TextHolder extends RecyclerView.ViewHolder {
        public final TextView titleTv;
        public TextHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.list_topic_tv);
        }
        public void setData(String title){
        	titleTv.setText(title);
        }
    }
	/**
	 * Non-static inner class, so setData can hand the factory's keyword callback to the topic
	 * view.
	 */
	public class TopicHolder extends RecyclerView.ViewHolder {
        public final TopicView topicView;
        public TopicHolder(View itemView) {
            super(itemView);

            topicView = (TopicView) itemView.findViewById(R.id.list_topic_topview);
        }
        public void setData(TopicTopBean topic){
        	topicView.setData(topic,iok);
        }
    }
	
}
