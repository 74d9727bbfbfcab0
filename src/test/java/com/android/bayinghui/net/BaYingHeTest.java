package com.android.bayinghui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.bayinghui.StandIn;
import com.android.bayinghui.bean.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaYingHeTest {

	private BaYingHe bayinghe;

	@Before
	public void setUp() throws Exception {
		StandIn.domain();
		bayinghe = new BaYingHe(BaYingHe.createHttpApi(""));
	}

	/** The login goes out 3DES-encoded; the server can only check the password if it decodes it. */
	@Test
	public void loginReadsTheStoredUserIntoItsBean() throws Exception {
		LoginInfo info = bayinghe.login("13800000001", "123456", 1, 0, "", "");
		assertEquals(0, info.getReturncode());
		assertEquals("1", info.getLogindata().get(0).getUser_id());
		assertEquals(1, info.getLogindata().get(0).getRole());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginInfo info = bayinghe.login("13800000001", "wrong", 1, 0, "", "");
		assertEquals(1, info.getReturncode());
		assertNull(info.getLogindata());
	}
}
