/*
 * Lets the user crop an image loaded from the file path passed in the "path" extra, shown in a
 * ClipImageLayout's zoomable view. Confirming crops the bitmap and hands it back through the
 * static LoginActivity.headBt field, not through the result Intent, which stays empty. A static
 * helper writes a bitmap to a file as JPEG.
 */
package com.android.nengjian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.nengjian.view.ClipImageLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChoseActivity extends Activity {
	private ClipImageLayout mClipImageLayout;
	private static final int REQUEST_CAPTURE_IMAGE = 0;       //图片
	private PopupWindow mImageMenuWnd = null;		//头像获取菜单项 
	private File mCaptureFile = null;

	private AlertDialog dialog;
	private ImageView imageView;
	
	private ImageView toBack;
    private View contview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose);
		
		String path=getIntent().getStringExtra("path");

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.getZoomImageView().setImageBitmap(BitmapFactory.decodeFile(path));
		contview=findViewById(R.id.contive);
		toBack=(ImageView) findViewById(R.id.backTo);
		toBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		initImageDialog();
	}
	
	private void initImageDialog() {
		dialog = new AlertDialog.Builder(this).create();
		
		imageView = new ImageView(this);
		
		
		dialog.setTitle("裁剪图片结果");
		dialog.setView(imageView);
	}

	/**
	 * The cropped bitmap is stored before setResult and finish, so a caller that reads headBt on
	 * RESULT_OK already sees it.
	 */
	public void chip(View view){
			Bitmap bitmap = mClipImageLayout.clip();
			LoginActivity.headBt=bitmap;
			Intent mIntent = new Intent();
			//设置结果，并进行传送  
			setResult(RESULT_OK, mIntent); 
			Log.i("chousd", "2");
			finish();
	}
	
	
	 /** 
	  * 保存Bitmap 到path 
	  */  
	public static void saveBitmapFile(Bitmap bitmap,String filePath){  
		File file = new File(filePath);  
		try {  
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));  
			// Quality 100 is the highest JPEG setting. An IOException is only printed, so the
			// caller gets no sign of failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,bos);  
			bos.flush();  
			bos.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
	}  
	
	
}
