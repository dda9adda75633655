/*
 * Renders the first screen of whichever edition the build runs into a PNG under target, then
 * prints the package name and the texts of the amount, tip, total and the three tab views. NATIVE
 * graphics mode makes draw paint real pixels into the bitmap. The activity is only set up and the
 * looper is never advanced, so the picture is the screen as it stands right after resume.
 */
package com.welsavex.tipcalculatorpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of one edition as the host starts it (mvn test -Pstart-free or -Pstart-pro): not a
 * test. It writes target/PACKAGE.png and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditionStart {
	@Test
	public void start() throws Exception {
		Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
		View screen = calculator.getWindow().getDecorView();
		// setup has already laid out the decor view, so its width and height are the window's
		// size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String png = "target/" + calculator.getPackageName() + ".png";
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("edition: " + calculator.getPackageName() + ", screen: " + png);
		int[] ids = { R.id.mountText, R.id.tipText, R.id.totalText, R.id.calculator_tipbtn, R.id.calculator_taxbtn,
				R.id.calculator_morebtn };
		// names runs parallel to ids; the three tab entries label the tip, tax and more buttons.
		String[] names = { "amount", "tip", "total", "tab", "tab", "tab" };
		for (int i = 0; i < ids.length; i++) {
			System.out.println(names[i] + ": " + ((TextView) calculator.findViewById(ids[i])).getText());
		}
	}
}
