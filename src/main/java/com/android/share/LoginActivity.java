/*
 * Activity that adds nothing to the QQ and Sina sign-in flow it inherits from ShareSsoActivity
 * beyond declaring view fields.
 */
package com.android.share;

import android.os.Bundle;
import android.view.View;

public class LoginActivity extends ShareSsoActivity {
	View sqqTv;
	View ssinaTv;
	View sweixinTv;
	View sweixinFTv;
	View qqTv;
	View sinaTv;
	View weixinTv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
}
