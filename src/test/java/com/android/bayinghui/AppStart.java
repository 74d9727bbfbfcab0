/*
 * Runs the app's start under Robolectric on a 360 by 640 dp xhdpi screen. It prints the texts of
 * the main screen, then draws that screen's decor view into a bitmap and saves it as a PNG.
 */
package com.android.bayinghui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.bayinghui.ui.BaYingHeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start command: starts the app as the phone does, prints the text
 * of the main screen and saves a picture of it in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BaYingHeActivity main = StandIn.start();
		View root = main.getWindow().getDecorView();
		System.out.println("---- screen: " + main.getClass().getSimpleName() + "\n" + StandIn.texts(root) + "----");
		// At xhdpi the root is 720 by 1280 px. Native graphics mode is what lets draw put real
		// pixels into the bitmap.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, because FileOutputStream does not create
		// folders.
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
