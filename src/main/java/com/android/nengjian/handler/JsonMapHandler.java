/*
 * Builds request bodies. A sorted map of device and app fields (platform, udid, os, app id, bundle
 * id, timestamp, version) is extended per call with account, content or login fields and turned
 * into JSON through HandlerJsonDataUtils.setJosn. A second path writes the same base fields as a
 * URL-encoded query string. Account data comes from the user stored in PreferencesUtils: when
 * there is none, the JSON bodies leave the account out and getFavJson(Context) returns an empty
 * string. The two getAccount overloads write the account object in a different form for each path.
 */
package com.android.nengjian.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.util.CommonBaseUtils;
import com.android.nengjian.util.HandlerJsonDataUtils;
import com.android.nengjian.util.PreferencesUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * json對象处理类(自定义)
 * 
 */
public class JsonMapHandler {
	private static JsonMapHandler jHandler;

	/**
	 * Created on the first call and returned on every later one; the private constructor leaves
	 * this as the only way to get an instance.
	 */
	public static JsonMapHandler getInstance() {
		if (jHandler == null) {
			jHandler = new JsonMapHandler();
			return jHandler;
		}
		return jHandler;
	}

	private JsonMapHandler() {
	}

	public Map<String, Object> getBaseParameterForMap(Context mContext) {
		// A TreeMap iterates its keys in natural string order (bid, os, pla, s, t, udid, v)
		// whatever the put order, and a later put with the same key replaces the value.
		Map<String, Object> baseMap = new TreeMap<String, Object>();
		baseMap.put("pla",
				CommonBaseUtils.getPlatform(mContext));
		baseMap.put("udid",
				CommonBaseUtils.getUdid(mContext));
		baseMap.put("os", CommonBaseUtils.getOs(mContext));
		baseMap.put("s",
				CommonBaseUtils.getAppId(mContext));
		baseMap.put("bid",
				CommonBaseUtils.getBundleId(mContext));
		baseMap.put("t", CommonBaseUtils.getTimestamp());
		baseMap.put("v",
				"" + CommonBaseUtils.getVersionName(mContext));
		return baseMap;
	}

	public StringBuffer getBaseParameterForString(Context mContext) {
		// Fields come in a fixed order joined by &, with none after the last, so callers put their
		// own field and & in front, as in phone=...&pla=.... Every value except the timestamp
		// passes through encodeURL.
		StringBuffer sb = new StringBuffer();
		sb.append("pla").append("=")
				.append(encodeURL(CommonBaseUtils.getPlatform(mContext)))
				.append("&");
		sb.append("udid").append("=")
				.append(encodeURL(CommonBaseUtils.getUdid(mContext)))
				.append("&");
		sb.append("os").append("=")
				.append(encodeURL(CommonBaseUtils.getOs(mContext))).append("&");
		sb.append("s").append("=")
				.append(encodeURL(CommonBaseUtils.getAppId(mContext)))
				.append("&");
		sb.append("bid").append("=")
				.append(encodeURL(CommonBaseUtils.getBundleId(mContext)))
				.append("&");
		sb.append("t").append("=")
				.append(CommonBaseUtils.getTimestamp()).append("&");
		sb.append("v").append("=")
				.append(encodeURL(CommonBaseUtils.getVersionName(mContext)));
		return sb;
	}

	public String getFavJson(Context mContext) {
		UserSubItemBean ub = PreferencesUtils.getUserSubItemBean(mContext);
		StringBuffer sb = null;
		if (ub == null) {
			return "";
		} else {
			// The account goes in as plain JSON from the four-argument getAccount, URL-encoded as
			// one value, followed by the base fields.
			sb = new StringBuffer();
			sb.append("account")
					.append("=")
					.append(encodeURL(getAccount(ub.getAccountId(),
							ub.getType(), ub.getNickname(), ub.getAvatar())))
					.append("&");

			sb.append(getBaseParameterForString(mContext));
			Log.e("sbbb", "sb::::" + ub.getAccountId());
		}

		return sb.toString();
	}

	// UTF-8编码
	private String encodeURL(String msg) {
		// If encoding throws, the exception is printed and the input is returned unchanged.
		try {
			msg = URLEncoder.encode(msg, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	// 拼接手机号与基础参数
	public String getNZM(Context mContext, String phone) {
		StringBuffer sb = new StringBuffer();
		sb.append("phone").append("=")
				.append(phone).append("&");
		sb.append(getBaseParameterForString(mContext));
		return sb.toString();
	}

	public String getFeedback(Context mContext, String content, String phone,
			String email, String urserName) {
		// Caller fields join the sorted base map. An account is added only when a user is stored,
		// built by the escaped five-argument getAccount with no password.
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);
		baseMap.put("content", content);
		baseMap.put("phone", phone);
		baseMap.put("email", email);
		baseMap.put("urserName", urserName);
		UserSubItemBean sub = PreferencesUtils.getUserSubItemBean(mContext);
		if (sub != null) {
			baseMap.put("account", getAccount(
					sub.getAccountId(), sub.getType(), null,
					sub.getNickname(), sub.getAvatar()));
		}
		return getStringJsonByMap(baseMap);
	}

	// 带token的json数据
	public String getToken(Context mContext, String token, String udid) {
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);
		baseMap.put("token", token);
		// Putting udid again replaces the device value from the base map with the one passed in.
		baseMap.put("udid", udid);

		return getStringJsonByMap(baseMap);
	}

	// 修改密码
	public String getChangePassword(Context mContext, String phone,
			String password, String authCode) {
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);

		baseMap.put("authCode", authCode);
		baseMap.put("phone", phone);
		baseMap.put("password", password);
		return getStringJsonByMap(baseMap);
	}

	// 用户登录
	public String getUserLogin(Context mContext, String openId, int type,
			String password, String authCode, String nice, String avatar) {
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);
		// The password goes inside the account object, not as a top-level field.
		baseMap.put("account",
				getAccount(openId, type, password, nice, avatar));
		baseMap.put("authCode", authCode);
		return getStringJsonByMap(baseMap);
	}

	// 收藏
	public String getFavJson(Context mContext, String aId) {
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);
		UserSubItemBean sub = PreferencesUtils.getUserSubItemBean(mContext);
		if (sub != null) {
			baseMap.put("account", getAccount(
					sub.getAccountId(), sub.getType(), null,
					sub.getNickname(), sub.getAvatar()));
		}
		baseMap.put("aId", aId);
		return getStringJsonByMap(baseMap);
	}

	// 发送评论
	public String getCommentJson(Context mContext, String content, int type) {
		Map<String, Object> baseMap = getBaseParameterForMap(mContext);
		UserSubItemBean sub = PreferencesUtils.getUserSubItemBean(mContext);
		if (sub != null) {
			baseMap.put("account", getAccount(
					sub.getAccountId(), sub.getType(), null,
					sub.getNickname(), sub.getAvatar()));
		}
		baseMap.put("content", content);
		baseMap.put("type", type);
		return getStringJsonByMap(baseMap);
	}

	private String getAccount(String openId, int type, String nicename,
			String avatar) {

		// Unlike the escaped overload, this writes plain JSON with type as a quoted string, so
		// openId "a" and type 1 give {"openId":"a","type":"1"}. An empty nicename or avatar is
		// skipped.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"openId\":" + JSONObject.quote(openId));
		sb.append(",\"type\":" + "\"" + type + "\"");
		if (!TextUtils.isEmpty(nicename)) {
			sb.append(",\"nicename\":" + JSONObject.quote(nicename));
		}
		if (!TextUtils.isEmpty(avatar)) {
			sb.append(",\"avatar\":" + JSONObject.quote(avatar));
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Same fields, but every quote is written as \" and type is unquoted, with an optional
	 * password. For example, openId "a" and type 1 give {\"openId\":\"a\",\"type\":1}. A quote
	 * in a value, escaped as JSON wants, comes out as \\", which HandlerJsonDataUtils.setJosn
	 * carries over as the backslash and the quote.
	 */
	private String getAccount(String openId, int type, String password,
			String nicename, String avatar) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\\\"openId\\\":" + JSONObject.quote(openId).replace("\"", "\\\""));
		sb.append(",\\\"type\\\":" + type);
		if (!TextUtils.isEmpty(nicename)) {
			sb.append(",\\\"nicename\\\":" + JSONObject.quote(nicename).replace("\"", "\\\""));
		}
		if (!TextUtils.isEmpty(password)) {
			sb.append(",\\\"password\\\":" + JSONObject.quote(password).replace("\"", "\\\""));
		}
		if (!TextUtils.isEmpty(avatar)) {
			sb.append(",\\\"avatar\\\":" + JSONObject.quote(avatar).replace("\"", "\\\""));
		}
		sb.append("}");
		return sb.toString();
	}

	// 基础参数的json数据
	public String getBody(Context mContext) {
		return getStringJsonByMap(getBaseParameterForMap(mContext));
	}

	// 将Map转换为json
	private String getStringJsonByMap(Map<String, Object> baseMap) {
		// Returns null if setJosn or toString throws, so every JSON builder above can hand back
		// null instead of a body.
		String result = null;
		try {
			JSONObject object = HandlerJsonDataUtils.setJosn(baseMap);
			result = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private String converMapToString(Map<String, Object> dataMap) {
		// Flattens nested maps and lists into key:value text with no separator between entries, so
		// {a=1, b=[x, y]} gives a:1b:x,y. Entries with a null key or value are skipped, and any
		// exception yields null.
		StringBuffer sb = new StringBuffer();
		try {
			Set<String> keySet = dataMap.keySet();
			Iterator<String> iter = keySet.iterator();

			while (iter.hasNext()) {
				String key = iter.next();
				Object data = dataMap.get(key);
				if (key != null && data != null) {
					sb.append(key + ":");

					if (data instanceof Map) {
						sb.append(converMapToString((Map) data));
					} else if (data instanceof List) {
						sb.append(converListToString((List) data));
					} else {
						sb.append(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Log.e("mg", "sb..." + sb.toString());
		return sb.toString();
	}

	private String converListToString(List<Object> objs) {
		StringBuffer sb = new StringBuffer();
		for (Object obj : objs) {
			if (obj instanceof Map) {
				sb.append(converMapToString((Map<String, Object>) obj));
			} else if (obj instanceof List) {
				sb.append(converListToString((List<Object>) obj));
			} else {
				sb.append(obj);
			}
			sb.append(",");
		}

		// 去掉末尾多余的逗号
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

}
