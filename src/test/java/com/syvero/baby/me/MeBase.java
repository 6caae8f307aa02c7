package com.syvero.baby.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvero.baby.support.AppTest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the login and Me tests. */
public abstract class MeBase extends AppTest {

	@After
	public void weChatAsBefore() {
		WXAPIFactory.installed = true;
		WXAPIFactory.answer = BaseResp.ErrCode.ERR_OK;
	}

	/** What the backend stand-in keeps under a key of its state, as JSON text. */
	static String state(String key) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stub-control/state?key=" + key)
				.openConnection(Proxy.NO_PROXY);
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String data = JSON.parseObject(in.next()).getString("data");
		in.close();
		return data;
	}

	/** Waits for the app to start the given screen and returns the intent it sent. */
	static Intent started(Class<?> screen) throws Exception {
		Intent intent = waitForStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T follow(Class<T> screen) throws Exception {
		return open(screen, started(screen));
	}

	static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps each row in turn; each must start its screen. */
	static void tapEach(Activity a, int[] rows, Class<?>[] screens) throws Exception {
		for (int i = 0; i < rows.length; i++) {
			tap(a, rows[i]);
			started(screens[i]);
		}
	}
}
