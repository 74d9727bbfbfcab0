/*
 * Two process-wide static User fields. Both are null until something assigns them and are empty
 * again in a new process.
 */
package com.android.bayinghui.ui.chat;

import com.android.bayinghui.chat.microring.domain.User;

/**
 * Holds what LoadUserMessage loads for the messaging screens, which are not rebuilt here.
 */
public class ChatActivity {

	public static User toUser;
	public static User mySelf;
}
