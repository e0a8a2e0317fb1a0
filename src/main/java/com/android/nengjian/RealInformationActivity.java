/*
 * Collects a user's identity details for verification: name, ID number, phone with an SMS code
 * gated by an image captcha, job, company, one of four qualifying conditions, and photos of both
 * sides of an ID card. Tapping a card image opens a popup to shoot or pick a photo. The picked
 * photo goes through ChoseActivity and is saved as a reduced PNG whose path fills fileZheng or
 * fileFan, depending on isFace. On commit both photos are uploaded concurrently, and the later
 * successful upload calls doCommmit, which validates the fields and posts everything with the
 * photo references the server returned. The captcha image and the resend countdown run alongside,
 * updating views from network callbacks and from a main-thread Handler.
 */
package com.android.nengjian;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nengjian.manager.DataManager;
import com.android.nengjian.util.BottomPopupOption;
import com.android.nengjian.util.PreferencesUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the click listeners, network callbacks and
 * onActivityResult, so the order of events (tap a card, get a photo back, press commit) decides
 * what each field holds when it is read.
 */
public class RealInformationActivity extends AppCompatActivity {
    // 顶部返回图片
    private ImageView backIv;
    //NZM图片
    private ImageView NzmPic;
    // 姓名输入框
    private EditText realName;
    // 证件号码
    private EditText realCardID;
    // 手机号码输入框
    private EditText phoneNum;
    //发送验证码按钮
    private TextView sendCN;
    // 验证码输入框
    private EditText checkNum;
    // 职位输入框
    private EditText positionEt;
    // 公司输入框
    private EditText companyEt;
    // 用户协议
    private TextView userPotocol;
    // 身份证 正面文字提示
    private TextView faceWord;
    // 身份证 反面文字提示
    private TextView backWord;
    // 图形验证码输入框
    private EditText picEt;
    // 身份证正面图片
    private ImageView cardImgFace;
    // 身份证反面图片
    private ImageView cardImgBack;
    // 提交按钮
    private Button commitBtn;
    // 收入的listView;
    private ListView incomLv;
    // 底部弹出popupWindow
    private BottomPopupOption bottomPopupOption;
    // 提交图片字符串
    String backMsg,faceMsg;
    // 标记是否是拍摄正面
    boolean isFace=true;
    //标记收入条件
    private String condition;
    private Bitmap bitmap;
    private DataManager dManager;

    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    //提示框
    private AlertDialog myDialog = null;
    private File tempFile; //临时文件
    /**
     * Target file handed to the camera; onActivityResult falls back to it when the returned intent
     * can't be queried for a path.
     */
    private File myCaptureFile=null;
    /**
     * Index of the selected condition row, or -1 when none; both the item click listener and
     * MyAdapter.getView read it, so every change needs notifyDataSetChanged to redraw the
     * selection marks.
     */
    private int nowPositions=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is set here and the matching exit pair in finish(), so the screen
        // comes in from the bottom and leaves the same way.
        overridePendingTransition(R.anim.bottom_in_anim,R.anim.fade_no);
        setContentView(R.layout.activity_real_information);
        initView();
        // Must be built here, before onStart runs, because onStart connects this client; the field
        // itself is declared further down the class.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Loads a first captcha image as soon as the screen opens, since sending an SMS code
        // requires the typed captcha.
        initNZMPIC();
    }
    //    初始化控件
    private void initView() {
        NzmPic=(ImageView)findViewById(R.id.picNzm);
        NzmPic.setOnClickListener(clickListener);
        backIv = (ImageView) findViewById(R.id.top_back_iv);
        backIv.setOnClickListener(clickListener);

        realName = (EditText) findViewById(R.id.real_name_et);
        realCardID = (EditText) findViewById(R.id.at_real_carid_et);
        phoneNum = (EditText) findViewById(R.id.at_real_phone_et);
        sendCN = (TextView) findViewById(R.id.check_num_send_btn);
        sendCN.setOnClickListener(clickListener);
        checkNum = (EditText) findViewById(R.id.at_real_checknum_et);
        positionEt = (EditText) findViewById(R.id.at_real_position_et);
        companyEt = (EditText) findViewById(R.id.at_real_company_et);
        userPotocol = (TextView) findViewById(R.id.user_protocol_tv);
        cardImgFace = (ImageView) findViewById(R.id.cardIVFace);
        cardImgBack = (ImageView) findViewById(R.id.cardIVBack);
        initPhoto();
        faceWord=(TextView)findViewById(R.id.faceHint);
        backWord=(TextView)findViewById(R.id.backHint);

        commitBtn=(Button)findViewById(R.id.at_real_commit_btn);
        commitBtn.setOnClickListener(clickListener);

        incomLv=(ListView)findViewById(R.id.income_List);
        // Final so the item click listener below can call notifyDataSetChanged on it.
        final MyAdapter adapter=new MyAdapter();
        incomLv.setAdapter(adapter);
        incomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tapping the selected row again clears the choice back to -1; tapping any other
               // row selects it instead, so at most one row is marked at a time.
               if( nowPositions==position){
                   nowPositions=-1;
               }else {
                   nowPositions=position;
               }
                adapter.notifyDataSetChanged();

                if(nowPositions==-1){
                    condition=null;
                }
                // Row positions map to the condition codes sent with the commit: 0 gives "30", 1
                // gives "100", 2 gives "0", 3 gives "1". For example, tapping row 1 sets "100";
                // tapping it again sets null, and doCommmit then refuses to submit.
                if(nowPositions==0){
                    condition="30";
                }
                if(nowPositions==1){
                    condition="100";
                }
                if(nowPositions==2){
                    condition="0";
                }
                if(nowPositions==3){
                    condition="1";
                }

            }
        });
        userPotocol=(TextView)findViewById(R.id.user_protocol_tv);
        userPotocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(RealInformationActivity.this,ProtocolForUser.class);
                startActivity(intent1);
            }
        });
        // One popup serves both card sides; which side the result belongs to is decided by isFace,
        // set in the click listener before the popup is shown.
        bottomPopupOption=new BottomPopupOption(this,0);
        bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                bottomPopupOption.dismiss();
                // Item 0 is the camera and any other item is the gallery, matching the labels set
                // before each showPopupWindow call.
                if(position==0){
                    // 拍照
                    myCaptureFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis()+".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
                    try{
                        // startActivityForResult throws when no app can handle the capture intent
                        // or the launch is refused; the toast then asks the user to grant the
                        // permission in settings.
                        startActivityForResult(intent, 1);
                    }catch (Exception e){
                        Toast.makeText(RealInformationActivity.this,"请在设置中打开权限",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // 选取相册
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("image/*");
                    // Request code 2 marks a gallery pick in onActivityResult.
                    startActivityForResult(intent, 2);
                }
            }
        });
        picEt = (EditText) findViewById(R.id.picNzm_et);
        // 判断是否有sd卡的读取写入权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            //... 已经有访问权限控件enabled
            cardImgFace.setEnabled(true);
            cardImgBack.setEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 is handled; an empty grantResults array, as when the request is
        // interrupted, is treated the same as a denial.
        switch (requestCode) {
            case 1: {
                // The card images become tappable only after the storage permission is granted; on
                // denial they are disabled, so no photo can be chosen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //... 权限授予控件enabled
                    cardImgFace.setEnabled(true);
                    cardImgBack.setEnabled(true);
                } else {
                    Toast.makeText(this, "You denied the permission", Toast.LENGTH_SHORT).show();
                    //...权限未获得控件disabled
                    cardImgFace.setEnabled(false);
                    cardImgBack.setEnabled(false);
                }
                return;
            }
        }
    }

    //初始化验证码图片
    private void initNZMPIC(){
        // The reply is JSON whose url field is a relative path; it is joined to the host and
        // fetched as a bitmap in a second request.
        String url="https://www.infoapp.example/api/v1/users/captcha?refresh=1";
        Log.e("picture","1");
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "服务器连接异常",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tuxing", ":::::" + response);
                try {
                    JSONObject jo=new JSONObject(response);
                    String imageUrl="http://www.infoapp.example" + jo.optString("url");
                    OkHttpUtils.get().url(imageUrl).build().execute(new BitmapCallback(){
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            // Shown in the captcha view; tapping that view calls initNZMPIC again
                            // for a fresh image.
                            NzmPic.setImageBitmap(response);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    //  初始化图片控件  点击事件
    private void initPhoto() {
        cardImgFace.setOnClickListener(clickListener);
        cardImgBack.setOnClickListener(clickListener);
    }
    //发送验证码
    private void sendNzm() {
        String phone=phoneNum.getText().toString().trim();
        String picnzm=picEt.getText().toString().trim();
        // Checks run in this order: captcha text first, then the phone, which must be exactly 11
        // characters after trimming. A 10-digit number, for example, gets the phone toast and no
        // request is sent.
        if(TextUtils.isEmpty(picnzm)){
            Toast.makeText(this,"请输入图形验证码",Toast.LENGTH_LONG).show();
        }else{
            if(TextUtils.isEmpty(phone)||phone.length()!=11){
                Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            }else{
                Log.i("MIANYUTRH",phone+"*"+picnzm);
                // Sends the trimmed phone and captcha; the reply's code decides whether the
                // countdown starts or a new captcha is loaded.
                OkHttpUtils.post().url("https://www.infoapp.example/api/v1/users/sendcellphonecode").addParams("phone",phone)
                        .addParams("captcha",picnzm).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo=new JSONObject(response);
                            Log.e("yanzhengma",""+response);
                            int code=jo.optInt("code");
                            if(code==0) {
                                // The countdown runs on its own thread so the one-second sleeps
                                // don't block the UI; the thread only posts numbers, and the
                                // handler changes the button on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("yanzhenggma", "::::ffdf");
                                        // Starting at 60 and decrementing before each send posts
                                        // 59, 58, and so on down to 0 and then -1, one per second.
                                        // The handler shows 59 to 1 as the wait text and restores
                                        // the button on 0 and again on -1.
                                        int t = 60;
                                        while (t > -1) {
                                            t--;
                                            handler.sendEmptyMessage(t);
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }else if(code!=0){
                                // Any non-zero code is reported as a wrong captcha, and a new
                                // captcha image is loaded for the next try.
                                Toast.makeText(RealInformationActivity.this,"验证码输入有误，请重新输入",Toast.LENGTH_LONG).show();
                                initNZMPIC();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }


    }
    // 点击事件
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // 返回 上一步
                case R.id.top_back_iv:
                    // Back reports RESULT_CANCELED with an empty intent, the same result the
                    // success dialog sends when it closes the screen.
                    Intent intent=new Intent();
                    setResult(RESULT_CANCELED,intent);
                    finish();
                    break;
                case R.id.cardIVFace:
                    // isFace remembers which side was tapped; onActivityResult reads it when the
                    // cropped image returns, so it must be set before the popup is shown.
                    isFace=true;
                    bottomPopupOption.setItemText("拍照","从相册中选取");
                    bottomPopupOption.showPopupWindow();
                    break;
                case R.id.cardIVBack:
                    isFace=false;
                    bottomPopupOption.setItemText("拍照","从相册中选取");
                    bottomPopupOption.showPopupWindow();
                    break;
                case R.id.picNzm:
                    initNZMPIC();
                    break;
                case R.id.check_num_send_btn:
                    sendNzm();
                    break;
                case R.id.at_real_commit_btn:
                    Log.e("fileZheng",fileZheng+"*"+fileFan);
                    // Both local paths must be set first. Each is set only after a photo for that
                    // side has come back from ChoseActivity and been saved.
                    if(fileFan==null||fileZheng==null){
                        Toast.makeText(RealInformationActivity.this, "请确保身份证照片设置正确", Toast.LENGTH_LONG).show();
                    }else{
                        // 每次提交重新等待两张图片上传完成
                        iszhengSus=false;
                        isfanSus=false;
                        // 先上传图片
                        doImgUpLoad("https://www.infoapp.example/api/v1/projects/uploadimg", fileZheng, "faceId.png",1);
                        doImgUpLoad("https://www.infoapp.example/api/v1/projects/uploadimg", fileFan, "backId.png",2);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    // 验证码倒计时 每秒执行一次
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values above 0 show the seconds left and block taps on the button; 0 or below
            // restores the label and makes it clickable again.
            if(msg.what>0){
                sendCN.setText(msg.what+"S后重新获取");sendCN.setClickable(false);
            }else{
                sendCN.setText("发送验证码");sendCN.setClickable(true);
            }
        }
    };
    //设置TextView颜色
    private void setTextColorId(int rId) {
        // Changes the colour of the send-code button to the given colour resource.
        sendCN.setTextColor(getResources().getColor(rId));
    }
    /**
     * Set by doImgUpLoad as each upload succeeds; together they let whichever upload succeeds
     * second trigger doCommmit.
     */
    boolean iszhengSus=false,isfanSus=false;

    /**
     * 上传身份证照片
     * @param url
     * @param filePath
     * @param fileName
     */
    private void doImgUpLoad(String url,String filePath,String fileName,final int type){
        // Sends the file as the multipart field img under the given file name; the reply's code is
        // compared with "0" as a string.
        OkHttpUtils.post().addFile("img", fileName, new File(filePath)).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "服务器连接异常",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("yanzhengma", "image::" + response);
                try {
                    JSONObject jo=new JSONObject(response);
                    Log.e("yanzhengma","正面："+ response);
                    String code=jo.optString("code");
                    // Example: if the back upload succeeds first, isfanSus becomes true while
                    // iszhengSus is still false, so nothing is submitted yet. When the front
                    // succeeds next, it sees isfanSus and calls doCommmit.
                    if("0".equals(code)){
                        // 正面
                        if(type==1){
                            iszhengSus=true;
                            // data holds the server's reference for the uploaded image, later sent
                            // as id_photo1 for the front or id_photo2 for the back.
                            faceMsg=jo.optString("data");
                            if(isfanSus){
                                Log.e("commit","zhixing");
                                doCommmit();
                            }
                        }
                        // 反面
                        if(type==2){
                            isfanSus=true;
                            backMsg=jo.optString("data");
                            if(iszhengSus){
                                doCommmit();
                            }
                        }
                    }else{
                        // On failure the side's flag stays false, so no commit happens until the
                        // user presses commit again and both uploads are retried.
                        Toast.makeText(RealInformationActivity.this, jo.optString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // 提交认证信息
    private void doCommmit() {
        // Fields are read untrimmed here, unlike in sendNzm, so surrounding spaces are sent as
        // typed.
        String name=realName.getText().toString();
        String phone=phoneNum.getText().toString();
        String cNum=checkNum.getText().toString();
        String idNum=realCardID.getText().toString();
        String position=positionEt.getText().toString();
        String company=companyEt.getText().toString();
        // The account id comes from the stored user data; without it the submission is refused
        // below.
        String accountid=PreferencesUtils.getUserSubItemBean(RealInformationActivity.this).getAccountId();
        // Checks stop at the first failure, in this order: name, SMS code, ID number, position,
        // company, both photo references, condition, account. The phone is not checked again here;
        // only sendNzm checks it.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(RealInformationActivity.this,"请输入姓名",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(cNum)){
            Toast.makeText(RealInformationActivity.this,"请输入手机验证码",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(idNum)){
            Toast.makeText(RealInformationActivity.this,"请输入身份证号",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(position)){
            Toast.makeText(RealInformationActivity.this,"请输入职位",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(company)){
            Toast.makeText(RealInformationActivity.this,"请输入公司",Toast.LENGTH_LONG).show();
        }else if(faceMsg==null||backMsg==null){
            Toast.makeText(RealInformationActivity.this,"身份证照片有误",Toast.LENGTH_LONG).show();
        }else if(condition==null){
            Toast.makeText(RealInformationActivity.this,"您的投资条件还没有选",Toast.LENGTH_LONG).show();
        }else if(accountid==null){
            Toast.makeText(RealInformationActivity.this,"请确认您是否已经登录",Toast.LENGTH_LONG).show();
        } else {
                // Posts every field together with the two photo references returned by the uploads
                // and the selected condition code.
                OkHttpUtils.post().url("https://www.infoapp.example/api/v1/users/certificatemanage").addParams("name",name)
                        .addParams("id_number",idNum).addParams("id_photo1",faceMsg).addParams("id_photo2",backMsg)
                        .addParams("phone",phone).addParams("check",cNum).addParams("position",position)
                        .addParams("company",company).addParams("condition",condition).addParams("account",accountid).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getApplicationContext(), "服务器连接异常",Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("yanzhengma", "全部信息：" + response);
                                try {
                                    JSONObject jo=new JSONObject(response);
                                    // optInt yields 0 when code is absent, so a reply without a
                                    // code field takes the success branch.
                                    Integer code=jo.optInt("code");
                                    if (code==0){
                                        myDialog = new AlertDialog.Builder(RealInformationActivity.this).create();
                                        myDialog.show();
                                        // The custom layout is set on the window after show(),
                                        // because an AlertDialog installs its own content when
                                        // first shown and would replace a layout set earlier.
                                        myDialog.getWindow().setContentView(R.layout.alert_layout);
                                        myDialog.getWindow().findViewById(R.id.sureToExit).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closing the dialog also finishes the screen with
                                                // RESULT_CANCELED.
                                                myDialog.dismiss();
                                                Intent intent=new Intent();
                                                setResult(RESULT_CANCELED,intent);
                                                finish();
                                            }
                                        });
                                    }else {
                                        Toast.makeText(RealInformationActivity.this, jo.optString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        }
    }
    // 正面反面 图片的地址
    String fileZheng,fileFan;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is the camera, 2 is the gallery, and 10 is ChoseActivity. Codes 1 and 2
        // both forward a file path to ChoseActivity under code 10.
        if(resultCode==RESULT_OK){
            if (requestCode==1){
                try{
                    ContentResolver resolver = getContentResolver();
                    // With EXTRA_OUTPUT set, the camera may return no intent or no URI; the
                    // resulting exception lands in the catch, which uses myCaptureFile instead if
                    // that file was written.
                    Cursor cr =resolver.query(data.getData(),new String[] { MediaStore.Images.ImageColumns.DATA },null,null,null);
                    if(cr.moveToFirst()){
                        String localPath = cr.getString(cr.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        Intent intent = new Intent(RealInformationActivity.this, ChoseActivity.class);
                        intent.putExtra("path",localPath);
                        startActivityForResult(intent, 10);
                    }
                    cr.close();
                }catch (Exception e){
                    if(myCaptureFile!=null&&myCaptureFile.exists()){
                        Intent intent = new Intent(RealInformationActivity.this, ChoseActivity.class);
                        intent.putExtra("path",myCaptureFile.getAbsolutePath());
                        startActivityForResult(intent, 10);
                    }
                }
            }
            if(requestCode==2){
                Uri uri=data.getData();
                if(uri!=null){
                    Intent intent = new Intent(RealInformationActivity.this, ChoseActivity.class);
                    // LoginActivity's helper turns the content URI into a file path for
                    // ChoseActivity.
                    intent.putExtra("path",LoginActivity.getPhotoPathFromContentUri(RealInformationActivity.this, uri));
                    startActivityForResult(intent, 10);
                }else{
                    Toast.makeText(this,"找不到该图片",Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Checked separately from the block above, because ChoseActivity's result arrives under
        // code 10, which that block does not handle.
        if ((resultCode == RESULT_OK) && (requestCode == 10)) {
            // 正面
            if(isFace){
                // Writes the bitmap held in LoginActivity.headBt to faceId.png, loads it back
                // through LoginActivity.getBitmapOption, shows that result, and overwrites the
                // same file with it. fileZheng therefore points at the image on screen.
                String face=saveBitMapToFile(RealInformationActivity.this,"faceId.png", LoginActivity.headBt,true);
                Log.e("result","b执行file::+face"+face);
                Bitmap suoBitmap=LoginActivity.getBitmapOption(face,10);
                faceWord.setVisibility(View.GONE);
                cardImgFace.setImageBitmap(suoBitmap);
                fileZheng=saveBitMapToFile(RealInformationActivity.this,"faceId.png",suoBitmap,true);
            }else{
                // Same steps for the back side, using backId.png and fileFan.
                String back=saveBitMapToFile(RealInformationActivity.this,"backId.png", LoginActivity.headBt,true);
                Bitmap suoBitmap=LoginActivity.getBitmapOption(back,10);
                backWord.setVisibility(View.GONE);
                cardImgBack.setImageBitmap(suoBitmap);
                fileFan=saveBitMapToFile(RealInformationActivity.this,"backId.png",suoBitmap,true);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /*
    * 判断sdcard是否被挂载
    */

    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-window rectangle. The bounds are strict: for a field at left 40 and width 600, a touch at
     * x 40 or 640 hides the keyboard, while x 41 does not.
     */
    public boolean isClickEt(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                //使EditText触发一次失去焦点事件
                return true;
            }
        }
        // Reached when nothing has focus or the focused view is not an EditText, so the keyboard
        // is left alone.
        return false;
    }

    // App Indexing 客户端
    private GoogleApiClient client;
    @Override
    public void onStart() {
        super.onStart();
        // connect comes before start, and end comes before disconnect in onStop; both methods
        // build an identical action so the end matches the start.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "RealInformation Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.android.nengjian/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "RealInformation Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.android.nengjian/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }



    private File uri2File(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return new File(img_path);
    }


    /**
     * bitmap转path
     *
     * @param context
     * @param fileName    包含后缀的文件名
     * @param bitmap
     * @param isCover
     * @return file path
     */
    public static String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover) {
        // Returns null for a null context or bitmap, for an empty name, or when writing throws;
        // otherwise it returns the path of the file in a MyFile folder under the app's private
        // files directory.
        String fileDstPath = null;
        if (context == null || bitmap == null) {
            return fileDstPath;
        }

        if (TextUtils.isEmpty(fileName)) {
            return fileDstPath;
        }

        FileOutputStream fOut = null;
        try {
            fileDstPath = context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator + fileName;
            File homeDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator);
            // mkdirs creates any missing parent folders as well as MyFile itself.
            if (!homeDir.exists()) {
                homeDir.mkdirs();// can make more directory
            }

            File file = new File(fileDstPath);
            // With isCover false an existing file is left untouched and its path returned; with
            // true it is deleted and rewritten.
            if (!file.exists() || isCover) {
                file.delete();
                fOut = new FileOutputStream(file);
                // The format follows the name: a .jpg name is written as JPEG at quality 75, and
                // any other name as lossless PNG, where the quality value has no effect.
                // faceId.png and backId.png are therefore written as PNG.
                if (fileName.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
                fOut.flush();
            }
        } catch (Exception ex) {
            fileDstPath = null;
        } finally {
            // A failure while closing is swallowed, and the path is still returned.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e2) {
            }
        }

        return fileDstPath;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //下面是可以使焦点输入框失去焦点的 代码
        boolean ret = false;
        // Only ACTION_DOWN can hide the keyboard; the event is still dispatched normally
        // afterwards, so the touched view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            ret = true;
        } else {
            ret = onTouchEvent(ev);
        }
        return ret;
    }
    @Override
    public void finish() {
        // Every exit route goes through this override, including back, the success dialog, and
        // system back, so each gets the slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }


    /**
     * listView的适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Row order matches the condition codes assigned in the item click listener, so reordering
         * these labels changes what gets submitted.
         */
        private String[] s={"我的年收入超过30万", "我的金融资产超过100万", "我是专业的风险投资人","我是创业者，我有融资需求"};
        @Override
        public int getCount() {
            return s.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position; nothing in the listener or the commit reads
            // the item or its id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New rows get a Holder and are scaled once by AutoUtils.autoSize; recycled rows reuse
            // their tag and are not scaled again.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.incom_adapter_linearlayout, null);
                holder=new Holder();
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            }else{
                holder=(Holder)convertView.getTag();
            }
            // The views are looked up again on every bind, so the Holder only carries them between
            // these lines.
            holder.selectTv=(TextView)convertView.findViewById(R.id.income_tv);
            holder.selectTv.setText(s[position]);
            holder.selectImg=(ImageView)convertView.findViewById(R.id.select_circle);
            // The circle's selected state mirrors nowPositions, which is why the click listener
            // calls notifyDataSetChanged after each change.
            if(nowPositions==position){
                holder.selectImg.setSelected(true);
            }else{
                holder.selectImg.setSelected(false);
            }


            return convertView;
        }
        private class Holder {
            private TextView selectTv;
            private ImageView selectImg;
        }
    }
}
