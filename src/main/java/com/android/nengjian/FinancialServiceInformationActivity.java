/*
 * Shows the detail page for one financial project whose id arrives in the intent. Header fields
 * are filled for everyone, while the project HTML, team list, funding list and finance figures are
 * drawn only when a saved preference string is present. onCreate wires the views, gates the
 * restricted sections, builds empty lists and adapters, then starts a background fetch. setShow
 * draws the result and, under that gate, setShow2 does too. The read-more button leads to login or
 * verification, and returning from either reruns the same setup steps to reload the page.
 */
package com.android.nengjian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nengjian.adapter.FinanceAdapter;
import com.android.nengjian.adapter.TeamAdapter;
import com.android.nengjian.bean.financial.DetailInforBean;
import com.android.nengjian.bean.financial.DetailInforFinancialBean;
import com.android.nengjian.bean.financial.DetailInforTeamBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ListViewForScrollView;
import com.android.nengjian.util.NetUtil;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.view.ContentWebview;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FinancialServiceInformationActivity extends AppCompatActivity{
    private ImageView backIv;
    private ContentWebview projectWv;
    private TextView projectName;
    private ListViewForScrollView memberList;
    private ListViewForScrollView financeList;
    /**
     * Backing lists handed to the adapters; initData replaces them with new lists, so setAdapter
     * must follow it or the adapters keep showing the old lists.
     */
    private List<DetailInforTeamBean> team_data;
    private List<DetailInforFinancialBean> finance_data;
    /**
     * Latest detail fetch; each call to request() stores a new task here without touching the
     * earlier one.
     */
    private AsyncTask<Void,Void,DetailInforBean> task=null;
    private TeamAdapter teamAdapter;
    private FinanceAdapter financeAdapter;
    private String id;
    /**
     * Written by the background fetch only when the response code is 0; otherwise it keeps its
     * earlier value, so a failed reload hands back the previous bean.
     */
    private DetailInforBean detailInforBean;
    private RoundedImageView photoIv;
    private TextView companyTv;
    private TextView companyIntroduceTv;
    private TextView locationTv;
    private TextView indutryTv;
    private RelativeLayout back_rl;
    private LinearLayout intentMoney;
    private TextView readMore;
    private AlertDialog myDialog = null;
    private View teamLl;
    private View financeLl;
    private TextView istablishTime;
    private TextView staffNum;
    private TextView projectStage;
    private TextView webSite;
    private LinearLayout moneyLl;
    private LinearLayout percentLl;
    private ProgressBar pb;
    private TextView amountTv;
    private TextView percentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with finish(), which plays the matching bottom-out animation.
        overridePendingTransition(R.anim.bottom_in_anim,R.anim.fade_no);
        setContentView(R.layout.activity_financial_service_information);
        id = getIntent().getStringExtra("id");
        // Without an id there is nothing to load, so the page closes at once.
        if (TextUtils.isEmpty(id)){
            finish();
        }else {
            // Order matters: views must exist before isRealed and setAdapter touch them, the lists
            // from initData must exist before the adapters wrap them, and request runs last so its
            // result lands in ready adapters.
            initView();
            isRealed();
            initData();
            setAdapter();
            setListener();
            request();
        }
    }

    /**
     * Chooses what the restricted sections show. A logged-in user with the preference string set
     * sees every restricted section, and read-more is hidden. A logged-in user without it triggers
     * a status query to the server. With no user, nothing changes and the views keep their layout
     * visibility.
     */
    private void isRealed() {
        if (PreferencesUtils.getUserSubItemBean(getApplicationContext())!=null&& PreferencesUtils.getString(getApplication())!=null){
            Log.e("xunwen","隐藏执行:"+ PreferencesUtils.getString(getApplication()));
            projectWv.setVisibility(View.VISIBLE);
            teamLl.setVisibility(View.VISIBLE);
            financeList.setVisibility(View.VISIBLE);
            intentMoney.setVisibility(View.VISIBLE);
            financeLl.setVisibility(View.VISIBLE);
            readMore.setVisibility(View.GONE);
        }else if (PreferencesUtils.getUserSubItemBean(getApplicationContext())!=null&& PreferencesUtils.getString(getApplication())==null){
            String accountId = PreferencesUtils.getUserSubItemBean(getApplicationContext()).getAccountId();
            // Asynchronous post; the error callback is empty, so a failed call leaves read-more as
            // it is.
            OkHttpUtils.post().url("https://www.infoapp.example/api/v1/users/getuserstatus").addParams("account",accountId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        int code = jo.optInt("code");
                        if (code==0){
                            JSONObject data = jo.optJSONObject("data");
                            String status = data.optString("status");
                            // Only status "1" changes the button, turning it into a disabled
                            // pending notice; any other status or a non-zero code leaves it
                            // clickable.
                            if (status.equals("1")){
                                readMore.setText("审核中，请耐心等待");
                                readMore.setBackgroundResource(R.drawable.btnshape_down);
                                readMore.setClickable(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initView() {
        backIv = (ImageView)findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intentMoney = (LinearLayout) findViewById(R.id.want_intent);
        photoIv = (RoundedImageView)findViewById(R.id.detail_company_logo);
        companyTv = (TextView)findViewById(R.id.detail_company_name);
        companyIntroduceTv = (TextView)findViewById(R.id.detail_company_introduction);
        locationTv = (TextView)findViewById(R.id.detail_location_city);
        indutryTv = (TextView)findViewById(R.id.detail_industry_type);
        projectWv = (ContentWebview) findViewById(R.id.project_introduce);
        projectName = (TextView)findViewById(R.id.financial_project_name);
        memberList = (ListViewForScrollView) findViewById(R.id.member_list);
        financeList = (ListViewForScrollView) findViewById(R.id.finance_data);
        readMore = (TextView) findViewById(R.id.read_more);
        // Click routing: no logged-in user opens the login prompt, a user without the preference
        // string opens the verification prompt, and otherwise the click does nothing.
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getUserSubItemBean(getApplicationContext())==null){
                    myDialog = new AlertDialog.Builder(FinancialServiceInformationActivity.this).create();
                    myDialog.show();
                    // The custom layout is set after show(), so the dialog's own layout, installed
                    // when it is first shown, does not replace it.
                    myDialog.getWindow().setContentView(R.layout.alert_financial_layout);
                    myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.getWindow().findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenTargetActivityUtils.openLoginActivity(FinancialServiceInformationActivity.this);
                            myDialog.dismiss();
                        }
                    });
                }else if (PreferencesUtils.getString(getApplication())==null){
                    myDialog = new AlertDialog.Builder(FinancialServiceInformationActivity.this).create();
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.alert_to_real);
                    myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.getWindow().findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplication(), RealInformationActivity.class);
                            // Request code 0 brings control back through onActivityResult, which
                            // reloads the page.
                            startActivityForResult(intent,0);
                            myDialog.dismiss();
                        }
                    });
                }
            }
        });
        teamLl = findViewById(R.id.teamLl);
        financeLl = findViewById(R.id.finaceLl);
        back_rl = (RelativeLayout)findViewById(R.id.to_back);
        istablishTime = (TextView)findViewById(R.id.eblishTv);
        staffNum = (TextView)findViewById(R.id.numTv);
        projectStage = (TextView)findViewById(R.id.stageTv);
        webSite = (TextView)findViewById(R.id.websitTv);
        moneyLl = (LinearLayout)findViewById(R.id.moneyALl);
        percentLl = (LinearLayout)findViewById(R.id.percentALl);
        pb = (ProgressBar)findViewById(R.id.pbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes rerun the whole setup except initView, whatever the result code. A
        // return from verification (0) or a result for code 100 therefore refreshes visibility,
        // lists and data.
        if (requestCode==0){
            isRealed();
            initData();
            setAdapter();
            setListener();
            request();
        }
        if (requestCode==100){
            isRealed();
            initData();
            setAdapter();
            setListener();
            request();
        }
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; any failure along the way is printed and 0 is returned.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }


    private void initData() {
        team_data = new ArrayList<DetailInforTeamBean>();
        finance_data = new ArrayList<DetailInforFinancialBean>();
    }

    /**
     * Builds new adapters over the current lists each time, so after initData a reload starts from
     * empty lists.
     */
    public void setAdapter() {
        teamAdapter = new TeamAdapter(FinancialServiceInformationActivity.this,team_data);
        memberList.setAdapter(teamAdapter);
        financeAdapter = new FinanceAdapter(FinancialServiceInformationActivity.this,finance_data);
        financeList.setAdapter(financeAdapter);
    }

    private void setListener() {
    }

    private void request(){
        // Network state 0 means no request is made: only a toast is shown and the page keeps its
        // current content.
        if (NetUtil.getNetworkState(getApplicationContext())==0){
            Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
        }else {
            task = new AsyncTask<Void, Void, DetailInforBean>() {
                @Override
                protected DetailInforBean doInBackground(Void... params) {
                    // Runs on the worker thread, which waits here until the response body string
                    // comes back.
                    String result = OkHttpUtil.get("https://www.infoapp.example/api/v1/projects/appdetail/"+id);
                    try {
                        JSONObject jo = new JSONObject(result);
                        int code = jo.optInt("code");
                        if (code==0){
                            detailInforBean = DetailInforBean.getJsonBean(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns the field, not a local, so a non-zero code or a parse error yields
                    // the bean from an earlier load, or null on the first one.
                    return detailInforBean;
                }

                @Override
                protected void onPostExecute(DetailInforBean detailInforBean) {
                    // Runs on the main thread. Public fields are always drawn; the rest only under
                    // the same preference gate that isRealed uses.
                    setShow(detailInforBean);
                    if (PreferencesUtils.getString(getApplication())!=null){
                        setShow2(detailInforBean);
                    }
                    super.onPostExecute(detailInforBean);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            };
            task.execute();
        }
    }

    /**
     * A null bean, or one without data, leaves every field at its layout default.
     */
    private void setShow(DetailInforBean detailInforBean) {
        if (detailInforBean==null||detailInforBean.getData()==null){
            return;
        }
        LoadBitmapUtil.display(photoIv,detailInforBean.getData().getLogo());
        projectName.setText(detailInforBean.getData().getProject_name());
        companyTv.setText(detailInforBean.getData().getFirm_name());
        companyIntroduceTv.setText(detailInforBean.getData().getMarket_position());
        locationTv.setText(detailInforBean.getData().getAddress());
        StringBuilder s = new StringBuilder();
        // Joins categories with a space after each, e.g. ["AI","Finance"] becomes "AI Finance ".
        for (String str:detailInforBean.getData().getCategory_name()){
            s.append(str+" ");
        }
        s.toString();
        indutryTv.setText(""+s);
        istablishTime.setText(detailInforBean.getData().getEstablish_time());
        staffNum.setText(detailInforBean.getData().getStaff_num());
        projectStage.setText(detailInforBean.getData().getProject_stage());
        String companyWebsite = detailInforBean.getData().getWebsite();
        if (companyWebsite.contains("http://")){
            String newWebsite = companyWebsite.replace("http://","");
            webSite.setText(newWebsite);
        }else{
            webSite.setText(companyWebsite);
        }
    }

    private void setShow2(DetailInforBean detailInforBean) {
        // A null bean or missing data falls into this empty branch and draws nothing.
        if (detailInforBean==null||detailInforBean.getData()==null){
        }else {
            // Concatenates the five HTML sections in this fixed order into one page.
            String ProjectHtml = detailInforBean.getData().getPro_info()+detailInforBean.getData().getPain_info()+detailInforBean.getData()
                    .getCompete_analyze()+detailInforBean.getData().getFinance_analyze()+detailInforBean.getData().getLightspot();
            Log.e("html",""+ProjectHtml);
            // A null base URL leaves the page at about:blank, so relative links in the HTML have
            // no base to resolve against.
            projectWv.loadDataWithBaseURL(null, getNewContent(ProjectHtml), "text/html", "UTF-8", null);
            List<DetailInforTeamBean> team_data2 = detailInforBean.getTeam_data();
            // Rows are appended to the list the adapter holds, which a reload has just replaced
            // through initData. An empty team list hides the whole team section instead.
            if (team_data2.size()>0){
                team_data.addAll(team_data2);
                teamAdapter.notifyDataSetChanged();
            }else{
                teamLl.setVisibility(View.GONE);
            }
            List<DetailInforFinancialBean> finance_data2 = detailInforBean.getFinance_data();
            // Same rule for funding rounds: append and refresh, or hide the section when the list
            // is empty.
            if (finance_data2.size()>0){
                finance_data.addAll(finance_data2);
                financeAdapter.notifyDataSetChanged();
            }else{
                financeLl.setVisibility(View.GONE);
            }
            // Row 0 of finance_info fills the money row and row 1 the percent row; a missing row
            // adds nothing. Each string gets its own bold TextView with a 10px left margin. Views
            // are only added here, never removed.
            List<List<String>> finance_info = detailInforBean.getData().getFinance_info();
            List<String> amounts = finance_info.size() > 0 ? finance_info.get(0) : new ArrayList<String>();
            for (int i = 0;i<amounts.size();i++){
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                p.setMargins(10,0,0,0);
                TextView moneyTv = new TextView(this);
                moneyTv.setText(amounts.get(i));
                moneyTv.setTextSize(20);
                moneyTv.setTextColor(getResources().getColor(R.color.finance_math));
                moneyTv.setBackgroundResource(R.drawable.financeinfotextview);
                moneyTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moneyLl.addView(moneyTv,p);
            }
            List<String> percents = finance_info.size() > 1 ? finance_info.get(1) : new ArrayList<String>();
            for (int i =0;i<percents.size();i++){
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                p.setMargins(10,0,0,0);
                TextView percentTv = new TextView(this);
                percentTv.setText(percents.get(i));
                percentTv.setTextSize(20);
                percentTv.setTextColor(getResources().getColor(R.color.finance_math));
                percentTv.setBackgroundResource(R.drawable.financeinfotextview);
                percentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                percentLl.addView(percentTv,p);
            }
        }
    }

    // Limits embedded images to the width of the web view
    private String getNewContent(String htmltext) {
        // Jsoup wraps the fragment in a full html/head/body document, and that whole document is
        // what the web view receives.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        System.out.println("img"+ elements);
        for (Element element : elements) {
            // Sets style outright, replacing any inline style the image already had.
            element.attr("style", "max-width:100%");
        }
        return doc.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The progress bar is hidden as soon as the window gains focus, whether or not the fetch
        // has finished.
        if (hasFocus) {
            Log.e("pb","zhicxing ");
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no,R.anim.bottom_out_anim);
    }
}
