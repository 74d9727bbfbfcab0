/*
 * One process-wide static User field, null until assigned and lost with the process.
 */
package com.android.bayinghui.ui.chat;

import com.android.bayinghui.chat.microring.domain.User;

/**
 * Holds what LoadUserMessage loads for the messaging screens, which are not rebuilt here.
 */
public class GroupSimpleDetailActivity {

	public static User user;
}
