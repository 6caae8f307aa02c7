package com.syvero.baby.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.baby.MyApp;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.net.NetControl;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that run the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() {
		backend.Backend.start();
		backend.Backend.reset();
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		Assert.fail("timed out");
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity and returns its intent. */
	public static Intent waitForStarted() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = nextStarted();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/**
	 * Signs a user in as a finished login leaves it (stored user, token on the client); with a baby
	 * born the given number of days ago, or none when days is negative.
	 */
	public static LoginUser signIn(int days) throws Exception {
		JSONObject login = call("/baby-server/user/login", "{\"code\":\"wxcode-test\"}", null);
		String token = login.getString("token");
		if (days >= 0 && login.getJSONArray("babys").isEmpty()) {
			long birth = System.currentTimeMillis() - days * 86400000L;
			call("/baby-server/baby/create", "{\"name\":\"小满\",\"gender\":\"1\",\"birthTime\":\"" + birth + "\"}", token);
			login = call("/baby-server/user/login", "{\"code\":\"wxcode-test\"}", null);
		}
		LoginUser user = JSON.parseObject(login.toJSONString(), LoginUser.class);
		MyApp.getDb().save(user);
		MyApp.getInstance().setLoginUser(user);
		MyApp.getnet().setToken(user.getToken());
		return user;
	}

	/** Posts JSON to the backend stand-in and returns the reply's data. */
	public static JSONObject call(String path, String json, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.app-server.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		OutputStream out = c.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		JSONObject reply = JSON.parseObject(in.next());
		in.close();
		Assert.assertEquals(reply.toJSONString(), "A00000", reply.getString("code"));
		return reply.getJSONObject("data");
	}

	/** Puts a network client of the test's in the app's place (the next test's app makes its own). */
	public static void useNet(NetControl client) throws Exception {
		Field net = MyApp.class.getDeclaredField("net");
		net.setAccessible(true);
		net.set(null, client);
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
