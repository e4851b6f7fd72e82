/*
 * Covers the housing fund query from search to both histories, plus its three parsers. search()
 * fills both fields and taps the button as a person would. A wrong or missing entry brings a toast
 * and starts nothing, while a good one starts PublicFundsSearchResult, whose two panels start the
 * account and loan history screens with their ids. Both history screens load ten rows, and
 * pullUp() adds four more through the list's listener. The parsers keep their last result in the
 * static fields funds, pfalist and loanlist, which the test reads right after each parse.
 */
package com.eldero.android.base.publicFunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.publicFunds.activity.AccountQueryActivity;
import com.eldero.android.base.publicFunds.activity.LoanQueryActivity;
import com.eldero.android.base.publicFunds.activity.PublicFundsSearchActivity;
import com.eldero.android.base.publicFunds.activity.PublicFundsSearchResult;
import com.eldero.android.base.publicFunds.model.AccountQueryEntity;
import com.eldero.android.base.publicFunds.model.AccountQueryParser;
import com.eldero.android.base.publicFunds.model.PersonLoanParser;
import com.eldero.android.base.publicFunds.model.PublicFundsParser;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.util.OtherUtil;

/** Issue 11, job 1: the housing fund query, its account history and its loan history. */
public class PublicFundsJobsTest extends PortalTestCase {

	/** Types both fields and taps search, as a person would (a tap 800 ms after the last). */
	public static void search(Activity screen, String account, String password) throws Exception {
		// lastClickTime is static in OtherUtil; setting it to 0 makes each tap count as well after
		// the previous one, so three searches in a row within one test each count as a new tap.
		Field last = OtherUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		EditText a = (EditText) screen.findViewById(R.id.account);
		a.setText(account);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		shadowOf(screen).setCurrentFocus(a); // the field typed in has the focus
		screen.findViewById(R.id.search).performClick();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls the list up at its end (the load-more gesture). */
	static void pullUp(PullRefeshAndLoadMore list) throws Exception {
		// refreshListener is private, so it is read by reflection and its onPullUpRefresh is
		// called directly in place of the touch gesture.
		Field f = PullRefeshAndLoadMore.class.getDeclaredField("refreshListener");
		f.setAccessible(true);
		((PullRefeshAndLoadMore.OnRefreshListener) f.get(list)).onPullUpRefresh();
	}

	@Test
	public void searchRefusesEmptyAndUnknownAndOpensTheAccount() throws Exception {
		final PublicFundsSearchActivity screen = Robolectric.buildActivity(PublicFundsSearchActivity.class).setup().get();
		search(screen, "440700100001", "");
		// Checked with no wait: a missing password is refused before any request.
		assertEquals("您还有项目未填写，请完成填写", ShadowToast.getTextOfLatestToast());

		search(screen, "440700100001", "000000");
		waitFor(() -> "未能查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		// A refused account starts nothing, so the queue of recorded intents is empty.
		assertNull(shadowOf(screen).getNextStartedActivity());

		search(screen, "440700100001", "123456");
		// peek leaves the intent in the queue for the getNextStartedActivity call below.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent found = shadowOf(screen).getNextStartedActivity();
		assertEquals(PublicFundsSearchResult.class.getName(), found.getComponent().getClassName());

		PublicFundsSearchResult result = Robolectric.buildActivity(PublicFundsSearchResult.class, found).setup().get();
		assertEquals("陈明", text(result, R.id.name));
		assertEquals("信息来源:市住房公积金管理中心", text(result, R.id.source));
		assertEquals("账户余额23516.80元", text(result, R.id.zh));
		assertEquals("本金余额186400.00元", text(result, R.id.dk));
		result.findViewById(R.id.pfa_layout).performClick();
		Intent history = shadowOf(result).getNextStartedActivity();
		assertEquals(AccountQueryActivity.class.getName(), history.getComponent().getClassName());
		// The ids from the answer travel as extras: pfa_id goes to the account history and loan_id
		// to the loan history.
		assertEquals("GJ100001", history.getStringExtra("pfa_id"));
		result.findViewById(R.id.loan_layout).performClick();
		Intent loan = shadowOf(result).getNextStartedActivity();
		assertEquals(LoanQueryActivity.class.getName(), loan.getComponent().getClassName());
		assertEquals("DK200001", loan.getStringExtra("loan_id"));
	}

	@Test
	public void accountHistoryPagesWithLoadMore() throws Exception {
		Intent intent = new Intent().putExtra("account", "440700100001").putExtra("pfa_id", "GJ100001");
		final AccountQueryActivity screen = Robolectric.buildActivity(AccountQueryActivity.class, intent).setup().get();
		final PullRefeshAndLoadMore list = (PullRefeshAndLoadMore) screen.findViewById(R.id.pfa_listview);
		waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("440700100001", text(screen, R.id.account));
		assertEquals("23516.80元", text(screen, R.id.pfa_balance));
		// Position 0 is the list header, so the newest record is at 1.
		AccountQueryEntity newest = (AccountQueryEntity) list.getItemAtPosition(1);
		assertEquals("2015-03-10", newest.getHistory_date());
		assertEquals("+1200.00", newest.getHistory_amount());

		pullUp(list);
		waitFor(() -> rows(list) == 14);
		// After the pull the list has 14 rows, and position 14 is the last record because of the
		// header offset.
		assertEquals("2014-02-10", ((AccountQueryEntity) list.getItemAtPosition(14)).getHistory_date());
		pullUp(list);
		// A second pull finds nothing more: there is a toast and the row count stays at 14.
		waitFor(() -> "未能查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, rows(list));
	}

	@Test
	public void loanHistoryPagesWithLoadMore() throws Exception {
		Intent intent = new Intent().putExtra("account", "440700100001").putExtra("loan_id", "DK200001");
		final LoanQueryActivity screen = Robolectric.buildActivity(LoanQueryActivity.class, intent).setup().get();
		final PullRefeshAndLoadMore list = (PullRefeshAndLoadMore) screen.findViewById(R.id.loan_listview);
		waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("300000.00元", text(screen, R.id.loanamount));
		assertEquals("186400.00元", text(screen, R.id.principal));
		assertEquals("20年(240期)", text(screen, R.id.deadline));
		assertEquals("2015-03", text(screen, R.id.lastrepay));
		pullUp(list);
		waitFor(() -> rows(list) == 14);
	}

	@Test
	public void parsersReadErrorsAndCarryTheHeaderIntoEveryRow() throws Exception {
		// A reply with errorCode fails and leaves funds null. A good reply fills funds, maps
		// number to the identify id and turns a null loan_id into an empty string.
		assertFalse(PublicFundsParser.parseFunds("{\"errorCode\":\"1\",\"errorMsg\":\"账号或密码错误\"}"));
		assertNull(PublicFundsParser.funds);
		assertTrue(PublicFundsParser.parseFunds("{\"name\":\"陈明\",\"number\":\"4407\",\"loan_id\":null}"));
		assertEquals("4407", PublicFundsParser.funds.getIdentifyId());
		assertEquals("", PublicFundsParser.funds.getLoan_id());

		String page = "{\"from\":\"中心\",\"number\":\"A1\",\"balance\":\"9.00\",\"history\":"
				+ "[{\"id\":\"2\",\"date\":\"d2\"},{\"id\":\"1\",\"date\":\"d1\"}]}";
		// The page-level number and balance are copied into every history row: row 1 carries A1
		// and 9.00 along with its own id, 1.
		assertTrue(AccountQueryParser.parsePFA(page));
		AccountQueryEntity second = AccountQueryParser.pfalist.get(1);
		assertEquals("A1", second.getPFA_number());
		assertEquals("9.00", second.getPFA_balance());
		assertEquals("1", second.getHistory_id());
		assertFalse("an empty page is no data", AccountQueryParser.parsePFA("{\"number\":\"A1\",\"history\":[]}"));

		// The loan principal is likewise copied into each row, and a reply with errorCode fails.
		assertTrue(PersonLoanParser.parseLoan("{\"principal\":\"5.00\",\"history\":[{\"period\":\"第1期\"}]}"));
		assertEquals("5.00", PersonLoanParser.loanlist.get(0).getPrincipalamount());
		assertEquals("第1期", PersonLoanParser.loanlist.get(0).getHistory_period());
		assertFalse(PersonLoanParser.parseLoan("{\"errorCode\":\"1\"}"));
	}
}
