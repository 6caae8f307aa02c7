/*
 * Tests the e-book: the catalog list and its storage as a Book row, the reader's pull-to-page
 * navigation, and search. The helpers drive views directly. pull synthesises a vertical drag,
 * offset forces a layout pass and reads how far the content is pulled, and text and click build a
 * row through the adapter. bookList waits until the three top chapters have loaded, and openPage
 * expands a chapter and taps one of its pages. The catalog of book 139 comes over the network. Two
 * tests seed a Book row first to check how the stored catalog is used and replaced.
 */
package com.syvero.baby.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Book;
import com.syvero.baby.model.Calalog;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.net.NetControl;
import com.syvero.baby.support.AppTest;
import com.syvero.baby.ui.book.BookActivity;
import com.syvero.baby.ui.book.BookListActivity;
import com.syvero.baby.ui.book.SearchActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BookTest extends AppTest {
	/**
	 * Base of the page URLs of book 139. Page id n is the file n.html under it; for example, id 21
	 * is 21.html.
	 */
	private static final String PAGES = "http://static.app.example/book/139/";

	/** Drags a pull-to-refresh layout by dy px (down when positive) and lets go. */
	public static void pull(View layout, int dy) {
		long t = SystemClock.uptimeMillis();
		// One DOWN, two MOVEs (halfway, then the full distance) and an UP, all at x 100 and
		// starting at y 200. For example, dy -100 moves to 150 and then to 100, which is a pull
		// upward.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	/** Lays a pull-to-refresh layout out again (as the next frame would); returns how far its content is pulled. */
	public static int offset(View refresh) {
		// Measures at the current size with EXACTLY specs and lays out in place, so a layout that
		// places its children from the pull distance recomputes them as the next frame would.
		refresh.measure(MeasureSpec.makeMeasureSpec(refresh.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(refresh.getHeight(), MeasureSpec.EXACTLY));
		refresh.layout(refresh.getLeft(), refresh.getTop(), refresh.getRight(), refresh.getBottom());
		// The status text's bottom edge is the pull distance. The tests expect 0 at rest and 60 or
		// -60 while a neighbouring page loads.
		return refresh.findViewById(R.id.state_tv).getBottom();
	}

	private static String text(ListView list, int row) {
		// A null convertView makes the adapter build a fresh row, so the text is read even for
		// rows not on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.contentText)).getText().toString();
	}

	private static void click(ListView list, int row) {
		// Calls the list's item listener without touch events, passing the position as the id too.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The e-book as the find screen opens it, once its catalog shows. */
	private static BookListActivity bookList() throws Exception {
		BookListActivity books = open(BookListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		final ListView list = (ListView) books.findViewById(R.id.booklist);
		// Three rows means the three top-level chapters have loaded, all collapsed.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return books;
	}

	/** Opens chapter `chapter` and taps its page `page`; returns the intent the page is opened with. */
	private static Intent openPage(BookListActivity books, int chapter, int page) {
		ListView list = (ListView) books.findViewById(R.id.booklist);
		// The first tap expands the chapter so its pages follow it, which puts page p at row
		// chapter + p. For example, chapter 1, page 1 is row 2, id 21.
		click(list, chapter);
		click(list, chapter + page);
		return nextStarted();
	}

	@Test
	public void catalogFoldersOpenAndCloseAndAPageOpensTheReader() throws Exception {
		signIn(30);
		BookListActivity books = bookList();
		ListView list = (ListView) books.findViewById(R.id.booklist);
		assertEquals("第二章 科学喂养", text(list, 1));
		// The fetched catalog is stored as a Book row with id 139.
		assertEquals(139, MyApp.getDb().queryAll(Book.class).get(0).getId());
		click(list, 1);
		// Expanding row 1 inserts its three pages: 3 + 3 = 6 rows, and the third chapter moves to
		// row 5.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("母乳喂养", text(list, 2));
		assertEquals("第三章 成长发育", text(list, 5));
		click(list, 1);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is collapsed again here, so openPage's first tap expands it and the second tap
		// opens row 2, page 21.
		Intent page = openPage(books, 1, 1);
		assertEquals(BookActivity.class.getName(), page.getComponent().getClassName());
		Bundle extra = page.getBundleExtra("extra");
		assertEquals(PAGES + "21.html", extra.getString("curUrl"));
		assertEquals(21, extra.getInt("id"));
		// listData holds the nine pages, three per chapter, in the order the reader steps through
		// them: 11, 12, 13, 21, 22, 23, 31, 32, 33.
		assertEquals(9, ((ArrayList<?>) extra.getSerializable("listData")).size());
		// The row of the opened page is marked as highlighted.
		assertTrue(((Calalog) list.getAdapter().getItem(2)).isHighlight());
		books.findViewById(R.id.rightimg).performClick();
		Intent search = nextStarted();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(9, ((ArrayList<?>) search.getBundleExtra("extra").getSerializable("listData")).size());
	}

	@Test
	public void nextVisitShowsTheStoredCatalogAtOnceAndStoresANewerOne() throws Exception {
		signIn(30);
		// Seeds a stored catalog with update time 1 and a single entry, so it can be told apart
		// from the server's three-chapter catalog.
		Book old = new Book();
		old.setId(139);
		old.setName("育儿百科");
		old.setUpdateTime(1);
		old.setCatalog("[{\"id\":9,\"parentId\":0,\"name\":\"旧目录\",\"url\":\"" + PAGES + "9.html\"}]");
		MyApp.getDb().save(old);
		BookListActivity books = open(BookListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		ListView list = (ListView) books.findViewById(R.id.booklist);
		// Checked right after open, without waiting: the stored catalog is shown before any reply.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("旧目录", text(list, 0));
		// Waits until the server's newer update time has been saved over the seeded row.
		waitFor(() -> MyApp.getDb().queryAll(Book.class).get(0).getUpdateTime() == 1435708800000L);
		BookListActivity again = open(BookListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		ListView fresh = (ListView) again.findViewById(R.id.booklist);
		assertEquals(3, fresh.getAdapter().getCount());
		assertEquals("第一章 新生儿护理", text(fresh, 0));
	}

	@Test
	public void readerShowsThePageWithTheTokenAndPullsToTheNeighbours() throws Exception {
		LoginUser user = signIn(30);
		BookListActivity books = bookList();
		BookActivity reader = open(BookActivity.class, openPage(books, 1, 1));
		final WebView web = (WebView) reader.findViewById(R.id.content_view);
		final View layout = reader.findViewById(R.id.refresh_view);
		// Only the first load carries the access token as a query parameter; the pages reached by
		// pulling are compared without it.
		assertEquals(PAGES + "21.html?token=" + user.getAccess_token(), shadowOf(web).getLastLoadedUrl());
		// A pull up (negative dy) moves to the next page and a pull down to the previous one. From
		// 21 that gives 22, then 21 again, then 13, the last page of chapter one.
		String[] expected = { "22.html", "21.html", "13.html" };
		int[] pulls = { -100, 100, 100 };
		// Fires the page-finished callbacks so the first page counts as loaded before any pull.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		for (int i = 0; i < pulls.length; i++) {
			// Lays the layout out first so it has its size before the drag.
			offset(layout);
			pull(layout, pulls[i]);
			assertEquals(PAGES + expected[i], shadowOf(web).getLastLoadedUrl());
			// The page stays pulled aside until it has loaded.
			assertEquals(pulls[i] > 0 ? 60 : -60, offset(layout));
			waitFor(() -> offset(layout) == 0);
		}
		// From the last page, pulling up goes round to the first.
		BookListActivity again = bookList();
		// Row 2 with page 3 is id 33, the last of the nine pages.
		BookActivity last = open(BookActivity.class, openPage(again, 2, 3));
		WebView lastWeb = (WebView) last.findViewById(R.id.content_view);
		assertEquals(PAGES + "33.html?token=" + user.getAccess_token(), shadowOf(lastWeb).getLastLoadedUrl());
		pull(last.findViewById(R.id.refresh_view), -100);
		assertEquals(PAGES + "11.html", shadowOf(lastWeb).getLastLoadedUrl());
	}

	@Test
	public void aTopLevelPagePullsOnToTheBooksPages() throws Exception {
		signIn(30);
		Book stored = new Book();
		stored.setId(139);
		// Seeds the same update time the server's catalog carries in the previous test. The
		// entries are a childless top-level page 9, then a chapter with the single page 11.
		stored.setUpdateTime(1435708800000L);
		stored.setCatalog("[{\"id\":9,\"parentId\":0,\"name\":\"前言\",\"url\":\"" + PAGES + "9.html\"},"
				+ "{\"id\":1,\"parentId\":0,\"name\":\"第一章\",\"url\":\"" + PAGES + "1.html\",\"childrens\":["
				+ "{\"id\":11,\"parentId\":1,\"name\":\"新生儿的睡眠\",\"url\":\"" + PAGES + "11.html\"}]}]");
		MyApp.getDb().save(stored);
		BookListActivity books = open(BookListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		// Row 0 is page 9, which has no children, so a single tap opens it in the reader.
		click((ListView) books.findViewById(R.id.booklist), 0);
		BookActivity reader = open(BookActivity.class, nextStarted());
		pull(reader.findViewById(R.id.refresh_view), -100);
		// Pulling up from a top-level page goes on to the first page inside the next chapter.
		assertEquals(PAGES + "11.html", shadowOf((WebView) reader.findViewById(R.id.content_view)).getLastLoadedUrl());
	}

	@Test
	public void searchShowsMatchingPagesOncePerEnterAndOpensOne() throws Exception {
		signIn(30);
		BookListActivity books = bookList();
		books.findViewById(R.id.rightimg).performClick();
		final SearchActivity search = open(SearchActivity.class, nextStarted());
		EditText field = (EditText) search.findViewById(R.id.et_search);
		View clear = search.findViewById(R.id.layout_clear_search_text);
		field.setText("米粉");
		// Text in the field shows the clear control. Clearing empties the field and hides the
		// control again.
		assertEquals(View.VISIBLE, clear.getVisibility());
		search.findViewById(R.id.btn_clear_search_text).performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		field.setText("辅食");
		// Enter is sent as DOWN and then UP. Exactly one ProgressDialog must have been shown, so
		// the search runs once per key press, not once per event.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		final ListView rows = (ListView) search.findViewById(R.id.search_list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		int progress = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress += d instanceof ProgressDialog ? 1 : 0;
		}
		assertEquals(1, progress);
		// The result row is a plain TextView, unlike the catalog rows.
		assertEquals("添加辅食", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent page = nextStarted();
		assertEquals(BookActivity.class.getName(), page.getComponent().getClassName());
		// The result opens page 23 with the same nine-page list, just as a catalog tap would.
		assertEquals(PAGES + "23.html", page.getBundleExtra("extra").getString("curUrl"));
		assertEquals(23, page.getBundleExtra("extra").getInt("id"));
		assertEquals(9, ((ArrayList<?>) page.getBundleExtra("extra").getSerializable("listData")).size());
		// A reply without rows keeps the results and ends the progress.
		useNet(new NetControl(search) {
			@Override
			public RequestHandle postJsonParamsReq(String url, RequestParams params, AsyncHttpResponseHandler handler) {
				handler.onSuccess(200, null, "{\"code\":\"A00000\",\"data\":{\"page\":1,\"size\":20}}".getBytes());
				return null;
			}
		});
		// Because the stub answers synchronously, the progress dialog must already be closed right
		// after the key press.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows.getAdapter().getCount());
		search.findViewById(R.id.cancle).performClick();
		assertTrue(search.isFinishing());
	}
}
