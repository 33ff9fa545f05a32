/*
 * Robolectric test of the comment screens against a local ApiServer started for each test. It
 * reads the comment list for an item, checks that an empty comment is refused, then sends a
 * comment and sees it listed. The screens receive the item through the "cmid" extra.
 */
package com.zenbefen.android.main.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivitiesTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Points ConfigureUtils at a fresh server on a free port; tearDown stops it.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent intent(Class<?> screen, String cmid) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cmid", cmid);
	}

	private ListView list(String cmid) throws Exception {
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent(CommentListActivity.class, cmid)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.comment_list);
		// Waits until the activity has set an adapter, after which rows can be read.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theComposerAddsACommentThatTheListShows() throws Exception {
		assertEquals("网友甲：说得好", list("101").getAdapter().getItem(0));
		// Item 103 starts with no comments, so its first row afterwards can only be the one sent
		// below.
		assertEquals(0, list("103").getAdapter().getCount());

		final CreateCommentActivity activity = Robolectric.buildActivity(CreateCommentActivity.class, intent(CreateCommentActivity.class, "103")).setup().get();
		// Sending with nothing typed must show the empty-content toast and keep the composer open.
		activity.findViewById(R.id.comment_send_btn).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.comment_content_et)).setText("好看 & 实用");
		activity.findViewById(R.id.comment_send_btn).performClick();
		// A successful send finishes the composer.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A fresh list for the same item shows the new comment, with the ampersand kept as typed.
		assertEquals("网友：好看 & 实用", list("103").getAdapter().getItem(0));
	}
}
