/*
 * Lists financing records in a ListView. Each row shows time, stage, price, evaluation, investor
 * and firm, and every row except the last shows a divider. The list is given once in the
 * constructor and cannot be replaced. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.financial.DetailInforFinancialBean;

import java.util.List;

public class FinanceAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<DetailInforFinancialBean> list;
	public FinanceAdapter(Context context,List<DetailInforFinancialBean> list){
		this.layoutInflater = LayoutInflater.from(context);
		// The list must be non-null, because getCount and getView call it directly.
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are only stable while the list does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the parent's layout params are not applied to the row
			// root.
			convertView = layoutInflater.inflate(R.layout.financial_finance_message, null);
			holder.financeTime = (TextView) convertView.findViewById(R.id.finance_time);
			holder.financeStage = (TextView) convertView.findViewById(R.id.finance_stage);
			holder.financePrice = (TextView) convertView.findViewById(R.id.finance_price);
			holder.financeEvaluation = (TextView) convertView.findViewById(R.id.finance_evaluation);
			holder.financeInvestor = (TextView) convertView.findViewById(R.id.finance_investor);
			holder.financeFirm = (TextView) convertView.findViewById(R.id.finance_firm);
			// A TextView serves as the divider; only its visibility is changed.
			holder.lineVieww = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder); //将Holder存储到convertView中
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps text from its previous
		// record.
		holder.financeTime.setText(list.get(position).getFinance_time());
		holder.financeStage.setText(list.get(position).getFinance_stage());
		holder.financePrice.setText(list.get(position).getPrice());
		holder.financeEvaluation.setText(list.get(position).getEvaluation());
		holder.financeInvestor.setText(list.get(position).getInvestor());
		holder.financeFirm.setText(list.get(position).getFirm());
		// Every row but the last shows the divider. With 3 rows, positions 0 and 1 show it, while
		// position 2 hides it again, as a reused view may have shown it.
		if(position!=list.size()-1){
			holder.lineVieww.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the space the divider takes.
			holder.lineVieww.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView financeTime;
		TextView financeStage;
		TextView financePrice;
		TextView financeEvaluation;
		TextView financeInvestor;
		TextView financeFirm;
		TextView lineVieww;
	}

}
