/*
 * Fetches user records from a server URL on a new thread. It stores the parsed User in the static
 * field chosen by the method key, and for the group key it also sends the ACTION_GROUP_SIMPLE
 * broadcast. The reply is JSON holding a returncode and a data array.
 */
package com.android.bayinghui.chat.microring.task;

import android.content.Intent;

import com.android.bayinghui.chat.microring.Constant;
import com.android.bayinghui.chat.microring.domain.User;
import com.android.bayinghui.chat.microring.utils.HttpUtils;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.chat.ChatActivity;
import com.android.bayinghui.ui.chat.GroupSimpleDetailActivity;
import com.android.bayinghui.ui.chat.LoginActivity;
import com.android.bayinghui.ui.chat.MainActivity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * LoadUserMessage.java
 * 该类加载用户信息，如果通过服务器端接口返回出错，再加载一次，服务端最多加载20次。 加载用户信息成功后，存储在各个数据模型中
 * 
 
 * 
 */
public class LoadUserMessage {
	/**
	 * 
	 getUserMessage
	 获取当前登陆用户用户名对应的所有用户信息，包括头像，用户基本信息
	 参数：string uri 程序服务端请求地址
	 	  string method 数据存储类型，当method=“login”存储在登陆的数据模型中
	  										当method=“invitemessage”存储在MainActivity数据模型中
	  										当method=“chattouser”或“chatmyself”存储在ChatActivity数据模型中
	  										当method=“groupsimplemessage”存储在GroupSimpleDetailActivity数据模型中并发送广播
	  										
	 */
	public static void getUserMessage(final String uri, final String method) {
		new Thread() {
			@Override
			public void run() {
				//returncode为002时重新请求，计数达到20次后不再请求
				try {
					HttpEntity entity = HttpUtils.getEntity(uri, null, HttpUtils.METHOD_GET);
					String messAll = EntityUtils.toString(entity);
					JSONObject onj_messAll = new JSONObject(messAll);
					String str_resultSet = onj_messAll.getString("data");
					String returncode = onj_messAll.getString("returncode");
					// count is static and never reset here, so the limit of 20 is shared by all
					// calls for all targets. The retry runs on its own new thread, and this thread
					// still goes on to parse the current data.
					if(returncode.equals("002")){
	                	count++;
	                	if(count>=20){
	                		return;
	                	}
	                	getUserMessage(uri, method);
	                }
					// data is parsed again as a JSON array even though it was read as a string
					// above.
					JSONArray array = new JSONArray(str_resultSet);
					User user = null;
					// user is replaced on each pass, so only the last element is kept. With items
					// [A, B], B is stored. An empty array stores null. A role other than "1" or
					// "0" leaves an empty User.
					for (int i = 0; i < array.length(); i++) {
						user = new User();
						JSONObject jsonObjItem = array.getJSONObject(i);
						// Role "1" takes name and pic from the "personal" object, and role "0"
						// takes them from "publisher". The username always comes from the item
						// itself.
						String personal_role = jsonObjItem.getString("personal_role");
						if (personal_role.equals("1")) {
							JSONObject objb = jsonObjItem.getJSONObject("personal");
							user.setUsername(jsonObjItem.getString("easemob_username"));
							user.setNick(objb.getString("name"));
							user.setPic(objb.getString("pic"));
						} else if (personal_role.equals("0")) {
							JSONObject objb = jsonObjItem.getJSONObject("publisher");
							user.setUsername(jsonObjItem.getString("easemob_username"));
							user.setNick(objb.getString("name"));
							user.setPic(objb.getString("pic"));
						}
					}
					// A method key that matches none of these stores nothing.
					if(method.equals(Constant.LOGIN_METHOD))
						LoginActivity.user = user;
					else if(method.equals(Constant.INVITEMESSAGE_METHOD)) 
						MainActivity.user = user;
					else if(method.equals(Constant.CHAT_TOUSER)) 
						ChatActivity.toUser = user;
					else if(method.equals(Constant.CHAT_MYSELF)) 
						ChatActivity.mySelf= user;
					else if(method.equals(Constant.GROUP_SIMPLE_MESSAGE)) {
						GroupSimpleDetailActivity.user = user;
						// Sent after GroupSimpleDetailActivity.user is set, so a receiver can read
						// the new value.
						Intent intent = new Intent(Constant.ACTION_GROUP_SIMPLE);
						AppApplication.getInstance().sendBroadcast(intent);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * A shared retry counter for every getUserMessage thread.
	 */
	static int count = 0;
}
