/*
 * Only the splash is built directly; Robolectric records the activity the splash starts but does
 * not launch it, so TabbarActivity is built from that captured intent. The decor view is then
 * given a fixed 480 by 800 size by hand, since no real window lays it out, before it is drawn into
 * a bitmap.
 */
package com.dalmetro.micalendiario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app from SplashActivity in Robolectric, waits out the
 * splash, prints the texts of the screen it lands on and writes it to target/start-screen.png.
 * Not part of the test suite (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Real wall-clock sleep followed by idling; if the splash has not started its next
		// activity by then, next is null and building the tab host fails.
		Thread.sleep(3300);
		AppRun.idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class, next).setup().get();
		AppRun.idle();

		Activity shown = AppRun.shown(tabbar);
		System.out.println("Shown: " + tabbar.getClass().getSimpleName() + ", tab "
				+ TabbarActivity.tabHost.getCurrentTab() + ", " + shown.getClass().getSimpleName());
		View decor = tabbar.getWindow().getDecorView();
		printTexts(decor);

		// Without an exact measure and layout the decor has zero size and draws nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative path resolved against the working directory; the stream throws if the target
		// directory does not exist.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that skips hidden views and their whole subtree, printing a TextView's hint
	 * when its text is empty.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
