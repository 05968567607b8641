/*
 * An ordinary HostTest, so it starts on a fresh process and a fresh StandInServer. Native graphics
 * mode makes decor.draw put real pixels into the PNG.
 */
package com.lormerel.cheguansuo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in, launches the app from its launcher entry as a
 * phone does, prints the texts of the screen it lands on and writes a picture of it to
 * target/start.png. With -Dstart.user=NAME -Dstart.password=PASSWORD it logs in first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends HostTest {

	@Test
	public void start() throws Exception {
		Activity screen = Host.launch();
		String user = System.getProperty("start.user");
		if (user != null && !user.isEmpty()) {
			// Without -Dstart.password the empty string is typed.
			Host.logIn(user, System.getProperty("start.password", ""));
			screen = Host.current();
		}
		// Lets 3000 ms of looper time pass, then waits for HTTP replies, so a screen reached
		// through a timer or a request is the one described.
		Host.pass(3000);
		Host.settle();
		screen = Host.current();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : Host.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		View decor = screen.getWindow().getDecorView();
		// The picture has the decor view's laid-out size.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Picture: " + out.getAbsolutePath());
	}
}
