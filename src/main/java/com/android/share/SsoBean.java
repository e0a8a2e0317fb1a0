/*
 * Serializable holder for a signed-in user's profile; ShareSsoActivity sets tag to 100 for Sina or
 * 104 for QQ.
 */
package com.android.share;

import java.io.Serializable;

public class SsoBean  implements Serializable{
	
	private static final long serialVersionUID = -44533990146871721L;
	
	public  int tag;
	public String nickname;// 昵称
	public String openid;
	public String phone;
	public String code;
	public String access_token;
	public int sex;
	public String headimgurl;
	public int expires_in;
}
