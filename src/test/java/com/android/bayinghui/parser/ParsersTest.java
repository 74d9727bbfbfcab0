/*
 * Checks that the JSON parsers turn server replies into beans the way the screens read them, and
 * that a User keeps its fields through an Android Parcel. Robolectric supplies the Parcel here, so
 * the round trip runs on the JVM.
 */
package com.android.bayinghui.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.android.bayinghui.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/** Replies keep what the server sends as the screens read it; a user keeps it through a parcel. */
	@Test
	public void repliesAndParcelsKeepTheirFields() throws Exception {
		assertEquals(5, new RecruitParser().parse(new JSONObject("{\"user_id\": \"5\"}")).getUser_id());
		// The reply's string "null" must become an empty picture, not those four letters.
		assertEquals("", new UserParser().parse(new JSONObject("{\"pic\": \"null\"}")).getPic());
		assertTrue(new VersionParser().parse(new JSONObject("{\"returncode\": \"0\", \"data\": null}"))
				.getVersion_data().isEmpty());
		User user = new User();
		user.setIs_high("1");
		user.setHigh_num("13900000009");
		Parcel parcel = Parcel.obtain();
		user.writeToParcel(parcel, 0);
		// Writing leaves the parcel's position at the end of its data, so it is rewound before
		// CREATOR reads it back.
		parcel.setDataPosition(0);
		User back = User.CREATOR.createFromParcel(parcel);
		assertEquals("1", back.getIs_high());
		assertEquals("13900000009", back.getHigh_num());
	}
}
