/*
 * Feeds raw response bodies into an anonymous HttpHandler through onSuccess and onFailure, and
 * records each result that reaches onReqSuccess or onReqFail as "ok:data" or "fail:status:body".
 * The assertions show how the handler unwraps the code/data envelope. For the not-logged-in code
 * the test also registers itself on the app's event bus to see the event that is posted.
 */
package com.syvero.baby.net;

import static org.junit.Assert.assertEquals;

import com.syvero.baby.MyApp;
import com.syvero.baby.eventbus.Event;

import control.annotation.Subcriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

	/**
	 * Cleared before each reply, so the first entry is that reply's outcome.
	 */
	private final List<String> results = new ArrayList<String>();
	private final List<Event.EventType> events = new ArrayList<Event.EventType>();

	private final HttpHandler handler = new HttpHandler() {
		@Override
		protected void onReqSuccess(String data) {
			results.add("ok:" + data);
		}

		@Override
		protected void onReqFail(int statusCode, byte[] responseBody) {
			results.add("fail:" + statusCode + ":" + new String(responseBody));
		}
	};

	@Subcriber
	public void onEvent(Event event) {
		events.add(event.type);
	}

	private String reply(int status, String body) {
		results.clear();
		// Headers are not needed, so null is passed.
		handler.onSuccess(status, null, body.getBytes());
		return results.get(0);
	}

	@Test
	public void unwrapsTheEnvelope() {
		assertEquals("ok:{\"a\":1}", reply(200, "{\"code\":\"A00000\",\"data\":{\"a\":1}}"));
		assertEquals("ok:", reply(200, "{\"code\":\"A00000\",\"data\":null}"));
		assertEquals("ok:", reply(200, "{\"code\":\"A00000\"}"));
		// Data that is not an object is a failure with the raw body.
		assertEquals("fail:-1:{\"code\":\"A00000\",\"data\":[1]}", reply(200, "{\"code\":\"A00000\",\"data\":[1]}"));
		// The lower-case code b00003 is reported as a failure carrying the code in upper case,
		// while B00005 carries its data text.
		assertEquals("fail:200:B00003", reply(200, "{\"code\":\"b00003\",\"data\":\"x\"}"));
		assertEquals("fail:200:参数错误", reply(200, "{\"code\":\"B00005\",\"data\":\"参数错误\"}"));
		// Without a code the body passes through on 200 only.
		assertEquals("ok:{\"v\":2}", reply(200, "{\"v\":2}"));
		assertEquals("fail:201:{\"v\":2}", reply(201, "{\"v\":2}"));
		// A body that is not JSON fails with status -1 and the raw text.
		assertEquals("fail:-1:not json", reply(200, "not json"));
	}

	@Test
	public void notLoggedInPostsInvalid() {
		MyApp.getEventBus().register(this);
		assertEquals("fail:200:A00001", reply(200, "{\"code\":\"A00001\",\"data\":\"\"}"));
		assertEquals(1, events.size());
		// Exactly one INVALID event is posted, along with the failure.
		assertEquals(Event.EventType.INVALID, events.get(0));
		// Unregistering keeps later tests from receiving events on this instance.
		MyApp.getEventBus().unregister(this);
	}

	@Test
	public void networkFailureWithoutBodyHasAMessage() {
		// A failure with status 0 and no body is given the default network-error message.
		handler.onFailure(0, null, null, new Exception());
		assertEquals("fail:0:网络异常,请稍后重试", results.get(0));
	}
}
