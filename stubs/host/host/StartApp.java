// Stand-in for a phone: starts the app from its launcher in Robolectric with the backend stand-in up,
// follows the screens it opens and writes a screenshot of each under target/screens/.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvero.baby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		backend.Backend.start();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		new File("target/screens").mkdirs();
		for (int i = 1; next != null && i <= 10; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, next).setup().get();
			// Lets replies, images and the splash delay arrive.
			for (int j = 0; j < 8; j++) {
				Thread.sleep(250);
				shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
			}
			File png = new File("target/screens", i + "-" + cls.getSimpleName() + ".png");
			shoot(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + i + ": " + cls.getName() + " -> " + png);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null && cls.getSimpleName().equals("GuideActivity")) {
				// The guide waits for its start button on the last page.
				((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
				shoot(activity.getWindow().getDecorView(), new File("target/screens", i + "-GuideActivity-last.png"));
				activity.findViewById(R.id.iv_start).performClick();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
	}

	private static void shoot(View root, File file) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
