/*
 * Opens the card channel of the home screen and checks how the card list fills, pages on,
 * refreshes and opens articles. A second test installs a server handler that, while brokenItem is
 * set, marks the answer as new and makes one item unreadable, then checks that the stored first
 * page is shown instead. The flag is static and is cleared in finally, so only that refresh sees
 * the broken answer.
 */
package com.eldero.android.base.cardInfolist;

import static com.eldero.android.base.infolist.ListSteps.channel;
import static com.eldero.android.base.infolist.ListSteps.more;
import static com.eldero.android.base.infolist.ListSteps.pull;
import static com.eldero.android.base.content.Steps.rows;
import static com.eldero.android.base.infolist.ListSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.cardInfolist.fragment.CardInfolistFragment;
import com.eldero.android.base.cardInfolist.model.CardEntity;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import portal.Articles;
import portal.Call;

/** Issue 4, job 5: a card list. */
public class CardJobsTest extends PortalTestCase {

	/** Set while a test wants a changed card answer with one unreadable item. */
	private static volatile boolean brokenItem;

	/**
	 * Text of the TextView with the given id inside one list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cardListShowsCardsWithTheirTagsAndPagers() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		CardInfolistFragment cards = (CardInfolistFragment) channel(home, ListSteps.CARDS);
		final ListView list = (ListView) cards.getView().findViewById(R.id.card_list);
		// two tags a page: 城市建设 (4 articles) and 文化旅游 (3), each a pager card and then one card an article
		waitFor(() -> rows(list).getCount() == 7);
		View head = rows(list).getView(0, null, list);
		assertEquals("城市建设", text(head, R.id.card_infolist_item_title));
		// The tag card's pager holds a single page.
		assertEquals(1, ((ViewPager) head.findViewById(R.id.card_item_viewpager)).getAdapter().getCount());
		assertEquals("主干道拓宽工程", text(rows(list).getView(1, null, list), R.id.card_infolist_item_title));
		assertEquals("文化旅游", text(rows(list).getView(4, null, list), R.id.card_infolist_item_title));

		// Loading the next page adds two rows for one more tag.
		more(list);
		waitFor(() -> rows(list).getCount() == 9);
		assertEquals("生态环保", ((CardEntity) rows(list).getItem(7)).getCardTagEntity().getTagname());

		// A comment added on the server between loads; the pull must still bring back the first
		// page of seven rows.
		server.shared(Articles.class).addComment("10301", Collections.singletonMap("context", "支持")); // someone comments in the column
		pull(list);
		waitFor(() -> rows(list).getCount() == 7); // the first page again, its cards kept

		tap(list, 2);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals("10302", ((InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());
		// Tapping a pager card starts no activity.
		tap(list, 1); // a pager card opens nothing itself
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aRefreshThatCannotBeReadKeepsTheStoredCards() throws Exception {
		server.on("interfaces/cardinfolist.do", call -> {
			JsonObject answer = JsonParser.parseString(portalAnswer(call, "cardinfolist.do")).getAsJsonObject();
			if (brokenItem) {
				// The changed flag makes the app take this answer as new, and the non-numeric
				// comment count makes one of its items unreadable.
				answer.addProperty("flag", answer.get("flag").getAsString() + "-new");
				answer.getAsJsonArray("tag").get(0).getAsJsonObject().getAsJsonArray("resourcetitle").get(0)
						.getAsJsonObject().addProperty("commentnum", "many");
			}
			call.json(answer);
		});
		HomeSlideActivity home = ListSteps.home();
		CardInfolistFragment cards = (CardInfolistFragment) channel(home, ListSteps.CARDS);
		final ListView list = (ListView) cards.getView().findViewById(R.id.card_list);
		waitFor(() -> rows(list).getCount() == 7);
		more(list);
		waitFor(() -> rows(list).getCount() == 9);
		brokenItem = true;
		try {
			// Pulling while the answer is broken must fall back to the stored first page, seven
			// rows again.
			pull(list);
			waitFor(() -> rows(list).getCount() == 7); // the first page again, as stored
		} finally {
			brokenItem = false;
		}
		// The stored first article keeps its title after the failed refresh.
		assertEquals("主干道拓宽工程", text(rows(list).getView(1, null, list), R.id.card_infolist_item_title));
	}

}
