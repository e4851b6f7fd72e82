/*
 * Covers the social insurance query screen, its result screen and SheBaoParser. The query screen
 * is driven through PublicFundsJobsTest's search and text helpers. A refused or unknown query must
 * start nothing; a found one starts SheBaoSearchResult, which is then built from that same intent
 * and read field by field. parseSheBao is static: it returns true and fills the static shebao for
 * a record, or returns false and fills the static errorMsg for an error. For that reason each
 * check reads those statics right after its own parse call.
 */
package com.eldero.android.base.shebaoInfo;

import static com.eldero.android.base.publicFunds.PublicFundsJobsTest.search;
import static com.eldero.android.base.publicFunds.PublicFundsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.shebaoInfo.activity.SheBaoSearchActivity;
import com.eldero.android.base.shebaoInfo.activity.SheBaoSearchResult;
import com.eldero.android.base.shebaoInfo.model.SheBaoParser;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 11, job 2: the social insurance query and its record. */
public class SheBaoJobsTest extends PortalTestCase {

	@Test
	public void searchRefusesEmptyAndUnknownAndShowsTheRecord() throws Exception {
		final SheBaoSearchActivity screen = Robolectric.buildActivity(SheBaoSearchActivity.class).setup().get();
		// An empty first field with a filled second is refused on the spot, so the toast can be
		// read without waiting.
		search(screen, "", "123456");
		assertEquals("您还有项目未填写，请完成填写", ShadowToast.getTextOfLatestToast());

		// For a card number the server does not know, the toast comes only after the answer, so
		// the test waits for it and then checks that no activity was started.
		search(screen, "SB10020003", "111111");
		waitFor(() -> "未能查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());

		search(screen, "440702197905060021", "123456"); // the id number finds the card too
		// peek waits without taking the intent off the queue, so the get on the next line still
		// returns it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent found = shadowOf(screen).getNextStartedActivity();
		assertEquals(SheBaoSearchResult.class.getName(), found.getComponent().getClassName());

		SheBaoSearchResult result = Robolectric.buildActivity(SheBaoSearchResult.class, found).setup().get();
		assertEquals("信息来源:市社会保险基金管理局", text(result, R.id.source));
		assertEquals("王芳", text(result, R.id.name));
		assertEquals("SB10020003", text(result, R.id.card));
		assertEquals("城东商贸有限公司", text(result, R.id.dw));
		assertEquals("正常参保", text(result, R.id.state));
		// Each amount line joins the month, a fixed phrase and the amount: month "03" and amount
		// "272.00" give the text shown.
		assertEquals("03月份缴纳272.00元", text(result, R.id.yl));
		assertEquals("03月份缴纳6.80元", text(result, R.id.bear));
	}

	@Test
	public void parserReadsTheRecordOrTheError() throws Exception {
		assertTrue(SheBaoParser.parseSheBao("{\"labornumber\":\"SB1\",\"number\":\"4407\",\"month\":\"03\"}"));
		assertEquals("SB1", SheBaoParser.shebao.getCardId());
		assertEquals("4407", SheBaoParser.shebao.getIdentifyId());
		// A key absent from the JSON comes back as an empty string, not null.
		assertEquals("", SheBaoParser.shebao.getUnit());
		// An answer carrying errorCode makes the parser return false and keep errorMsg for the
		// screen to show.
		assertFalse(SheBaoParser.parseSheBao("{\"errorCode\":\"1\",\"errorMsg\":\"未查询到\"}"));
		assertEquals("未查询到", SheBaoParser.errorMsg);
	}

	/** The amount that a line of the record shows in colour ("" for none). */
	private static String coloured(SheBaoSearchResult result, int id) {
		// The cast needs the result screen to set the line as styled text; plain text would throw
		// ClassCastException here.
		Spanned line = (Spanned) ((android.widget.TextView) result.findViewById(id)).getText();
		ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
		// Only the first ForegroundColorSpan counts. For "3月份缴纳272.00元" the span is expected to
		// cover exactly "272.00", and the text between its start and end is returned.
		return spans.length == 0 ? "" : line.subSequence(line.getSpanStart(spans[0]), line.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void aOneDigitMonthColoursTheWholeAmountAndAnEmptyOne() throws Exception {
		// Month "3" has a single digit and medical is empty. The coloured part must still be the
		// whole amount, and an empty amount must leave its line with no colour span at all.
		assertTrue(SheBaoParser.parseSheBao("{\"labornumber\":\"SB1\",\"month\":\"3\",\"endowment\":\"272.00\",\"medical\":\"\"}"));
		// The result screen reads its record from the "shebaoEntity" extra, so the test builds
		// that intent itself instead of going through the query screen.
		Bundle record = new Bundle();
		record.putSerializable("shebaoEntity", SheBaoParser.shebao);
		Intent found = new Intent(RuntimeEnvironment.getApplication(), SheBaoSearchResult.class).putExtras(record);
		SheBaoSearchResult result = Robolectric.buildActivity(SheBaoSearchResult.class, found).setup().get();
		assertEquals("3月份缴纳272.00元", text(result, R.id.yl));
		assertEquals("272.00", coloured(result, R.id.yl));
		assertEquals("3月份缴纳元", text(result, R.id.medic));
		assertEquals("", coloured(result, R.id.medic));
	}
}
