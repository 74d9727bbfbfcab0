package com.android.bayinghui;

import com.android.bayinghui.net.BaYingHe;

import java.io.File;

import standin.StandInServer;

/**
 * Points the app at the stand-in server: the one named by -Dbayinghui.domain, else one that is
 * started here once for the whole run.
 */
public final class StandIn {

	public static String domain() throws Exception {
		String domain = System.getProperty("bayinghui.domain");
		if (domain == null) {
			StandInServer server = new StandInServer(0, new File("stubs/server/seed.json"),
					new File("target/standin-files"));
			server.start();
			domain = server.domain();
			System.setProperty("bayinghui.domain", domain);
		}
		BaYingHe.BAYINGHE_DOMAIN = domain;
		return domain;
	}
}
