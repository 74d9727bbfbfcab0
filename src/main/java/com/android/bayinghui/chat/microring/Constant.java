/*
 * Holds the server URL prefixes built on BaYingHe.BAYINGHE_DOMAIN, the method keys that
 * LoadUserMessage.getUserMessage checks to pick which activity's static user field gets the parsed
 * result, and the broadcast action strings.
 */
package com.android.bayinghui.chat.microring;

import com.android.bayinghui.net.BaYingHe;

public class Constant {
	//LoadUserMessage访问的url路径

	
	
    public static final String LOADUSER_URI = "http://"+BaYingHe.BAYINGHE_DOMAIN+"/easemob_f_list/module/vcircle/easemob_username/";
    /**
     * Each URL prefix ends in a path segment name and a slash, so the value for that segment (a
     * user name, keyword or group id) is added straight onto the end.
     */
    public static final String USERMESSAGE_URI = "http://"+BaYingHe.BAYINGHE_DOMAIN+"/easemob_username/module/vcircle/opt/easemob_user/easemob_username/";
    
    public static final String SEARCHUSERS_URI = "http://"+BaYingHe.BAYINGHE_DOMAIN+"/easemob_user_list/module/vcircle/keyword/";
    /**
     * The module segment here is spelled Vcircle with a capital V, unlike the other three
     * prefixes.
     */
    public static final String GROUPMESSAGE_URI = "http://"+BaYingHe.BAYINGHE_DOMAIN+"/easemob_group_list/module/Vcircle/group_id/";
	//LoadUserMessage调用时的method参数
	//1 结果存入LoginActivity
	public static final String LOGIN_METHOD = "login";
	//2 结果存入MainActivity
	public static final String INVITEMESSAGE_METHOD = "invitemessage";
	//3 结果存入ChatActivity，聊天对象
	public static final String CHAT_TOUSER = "chattouser";
	//4 结果存入ChatActivity，当前登陆的用户
	public static final String CHAT_MYSELF = "chatmyself";
	//5 结果存入GroupSimpleDetailActivity，并发送ACTION_GROUP_SIMPLE广播
	public static final String GROUP_SIMPLE_MESSAGE = "groupsimplemessage";
	//群组简介用户信息加载完成的广播action
	public static final String ACTION_GROUP_SIMPLE = "com.bayinghui.ui.chat.groupsimpledetailactivity";
	
	
	//联系人列表刷新的广播action
	public static final String ACTION_REFRESH = "com.bayinghui.ui.chat.contactlist.refresh";
	
	/**
	 * These fixed strings are fixed keys for list items.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	


	


}
