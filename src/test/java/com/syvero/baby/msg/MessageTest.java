/*
 * Tests the message list screen: reading a message, paging with pull gestures, and the empty
 * state. The backend's message count is set through its control endpoint before the screen opens.
 * messages(rows) opens the screen and returns only after the list holds that many rows. Pulls use
 * BookTest's offset and pull helpers on the refresh view, and each reply is detected by the view
 * settling back to offset zero.
 */
package com.syvero.baby.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.book.BookTest;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.ui.msg.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageTest extends AppTest {

	/** The message screen as the home screen opens it, once the first reply is in. */
	private static MessageActivity messages(final int rows) throws Exception {
		final MessageActivity screen = open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
		// The wait ends either on the expected count or on the empty view, so a list with no
		// messages still returns and the assert below decides.
		waitFor(() -> list(screen).getAdapter().getCount() == rows || screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(rows, list(screen).getAdapter().getCount());
		return screen;
	}

	private static ListView list(MessageActivity screen) {
		return (ListView) screen.findViewById(R.id.listview);
	}

	private static View row(MessageActivity screen, int i) {
		// Passing no convertView builds a fresh row each time, reflecting the adapter's current
		// data.
		return list(screen).getAdapter().getView(i, null, list(screen));
	}

	private static int readIcon(View row) {
		// The resource id the icon drawable was created from tells the read icon from the unread
		// one.
		return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void anExpertMessageOpensItsPageAndShowsReadNextTime() throws Exception {
		final LoginUser user = signIn(30);
		// The default backend data gives four messages; the one at index 2 is the expert answer.
		MessageActivity screen = messages(4);
		View expert = row(screen, 2);
		assertEquals("专家问答：宝宝夜里总醒怎么办？", ((TextView) expert.findViewById(R.id.message_content)).getText().toString());
		assertEquals(R.drawable.message_unread, readIcon(expert));
		assertEquals(R.drawable.msg_expert, shadowOf(((ImageView) expert.findViewById(R.id.type)).getDrawable()).getCreatedFromResId());
		// Position and id are both 2, the expert row.
		list(screen).performItemClick(expert, 2, 2);
		Intent page = nextStarted();
		assertEquals(ExpertsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://static.app.example/expert/qa.html?id=2", page.getStringExtra("activity_page"));
		// The read mark is sent in the background, so the backend's list is polled until row 2 is
		// marked read.
		waitFor(() -> call("/baby-server/message/list", "{\"page\":1,\"size\":30}", user.getToken())
				.getJSONArray("rows").getJSONObject(2).getBooleanValue("readed"));
		// Reopening fetches the list again: row 2 now shows as read while row 0 is still unread.
		MessageActivity again = messages(4);
		assertEquals(R.drawable.message_readed, readIcon(row(again, 2)));
		assertEquals(R.drawable.message_unread, readIcon(row(again, 0)));
	}

	@Test
	public void pullingUpLoadsTheNextPageOnceAndPullingDownRefreshes() throws Exception {
		LoginUser user = signIn(30);
		// 34 messages against a page of 30, so the first load shows 30 and one more page holds the
		// other 4.
		call("/stub-control/messages", "{\"count\":34}", user.getToken());
		final MessageActivity screen = messages(30);
		assertEquals("第1条消息", ((TextView) row(screen, 0).findViewById(R.id.message_content)).getText().toString());
		final View refresh = screen.findViewById(R.id.refresh_view);
		// Negative pulls are pull-ups at the bottom that load more; the positive one is a
		// pull-down at the top that refreshes. The first pull-up brings the count to 34, and the
		// second pull-up and the refresh leave it at 34.
		int[] pulls = { -100, -100, 100 };
		for (int dy : pulls) {
			// The list is moved to the last row before a pull-up and to the first row before a
			// pull-down, where each gesture applies.
			list(screen).setSelection(dy > 0 ? 0 : list(screen).getAdapter().getCount() - 1);
			BookTest.offset(refresh);
			BookTest.pull(refresh, dy);
			// The list stays pulled aside until the reply is in.
			assertEquals(dy > 0 ? 60 : -60, BookTest.offset(refresh));
			waitFor(() -> BookTest.offset(refresh) == 0);
			assertEquals(34, list(screen).getAdapter().getCount());
		}
		assertEquals("第34条消息", ((TextView) row(screen, 33).findViewById(R.id.message_content)).getText().toString());
		// A page that holds shown messages and a new one adds only the new one.
		call("/stub-control/messages", "{\"count\":35}", user.getToken());
		// Row 33 is the last shown, so the pull-up asks for the second page, which now holds
		// messages 31 to 35.
		list(screen).setSelection(33);
		BookTest.offset(refresh);
		BookTest.pull(refresh, -100);
		waitFor(() -> BookTest.offset(refresh) == 0);
		assertEquals(35, list(screen).getAdapter().getCount());
		assertEquals("第35条消息", ((TextView) row(screen, 34).findViewById(R.id.message_content)).getText().toString());
	}

	@Test
	public void noMessagesShowTheEmptyView() throws Exception {
		LoginUser user = signIn(30);
		call("/stub-control/messages", "{\"count\":0}", user.getToken());
		MessageActivity screen = messages(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		// With no messages the empty view replaces the refresh view.
		assertEquals(View.GONE, screen.findViewById(R.id.refresh_view).getVisibility());
	}
}
