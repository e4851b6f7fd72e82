/*
 * Drives the survey channel end to end: the list with one pull-up page, a survey's form in a
 * WebView, answers sent through the page's JavaScript bridge, and the result bars. openSurvey()
 * waits until the form HTML has been loaded. pageAnswers() taps submit and then calls the bridge's
 * submitResult with what the page would hand over. An empty answer string is refused with a toast,
 * while a full one finishes the detail screen and starts its results, after which the list opens
 * the results directly. The bars' progress is read back per option and must not depend on the
 * default locale.
 */
package com.eldero.android.base.researchOnLine;

import static com.eldero.android.base.ideaLevy.IdeaLevyJobsTest.pullUp;
import static com.eldero.android.base.content.Steps.openChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineDetail;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineResult;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 9, jobs 3 and 4: the surveys, answering one, and its results. */
public class SurveyJobsTest extends PortalTestCase {

	private static ReSearchOnlineDetail openSurvey(String surveyid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReSearchOnlineDetail.class);
		intent.putExtra("surveyid", surveyid);
		ReSearchOnlineDetail detail = Robolectric.buildActivity(ReSearchOnlineDetail.class, intent).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.online_detail_webview);
		// The form reaches the WebView through loadDataWithBaseURL, so a recorded call means the
		// survey has been turned into HTML.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return detail;
	}

	private static String form(ReSearchOnlineDetail detail) {
		return shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getLastLoadDataWithBaseURL().data;
	}

	/** What the page's getinputvalues() hands to the app when the submit button is tapped. */
	private static void pageAnswers(ReSearchOnlineDetail detail, String answers) throws Exception {
		// The submit tap comes first; the bridge object registered as "method" is then called
		// reflectively, as the page's script would call it.
		detail.findViewById(R.id.top_submit_btn).performClick();
		Object page = shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getJavascriptInterface("method");
		Method submit = page.getClass().getMethod("submitResult", String.class);
		submit.setAccessible(true);
		submit.invoke(page, answers);
	}

	private static ListView results(String surveyid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReSearchOnlineResult.class);
		intent.putExtra("surveyid", surveyid);
		ReSearchOnlineResult result = Robolectric.buildActivity(ReSearchOnlineResult.class, intent).setup().get();
		final ListView list = (ListView) result.findViewById(R.id.online_result_listview);
		// Polls until the adapter exists and has at least one question row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The bars a question's row shows: "title=progress" for each option. */
	private static String bars(ListView results, int question) {
		View row = results.getAdapter().getView(question, null, results);
		ViewGroup bars = (ViewGroup) row.findViewById(R.id.result_linear);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < bars.getChildCount(); i++) {
			View bar = bars.getChildAt(i);
			// Progress is out of 1000 per option: 3, 1 and 1 answers out of 5 give 600, 200 and
			// 200, and one answer out of one gives 1000.
			b.append(i == 0 ? "" : " ").append(((TextView) bar.findViewById(R.id.result_title)).getText())
					.append('=').append(((ProgressBar) bar.findViewById(R.id.online_result_pb)).getProgress());
		}
		return b.toString();
	}

	@Test
	public void surveysPageAndAnUnchosenSheetIsRefusedAndAFullOneSent() throws Exception {
		WrapFragmentActivity home = openChannel("3", "网上调查");
		final ListView list = (ListView) home.findViewById(R.id.online_listview);
		// Ten surveys come first; the shared pullUp helper adds a second page of two.
		waitFor(() -> Steps.rows(list).getCount() == 10);
		pullUp(list);
		waitFor(() -> Steps.rows(list).getCount() == 12);
		View row = Steps.rows(list).getView(0, null, list);
		assertEquals("市民出行方式调查", ((TextView) row.findViewById(R.id.online_title)).getText().toString());
		assertEquals("进行中", ((TextView) row.findViewById(R.id.online_state)).getText().toString());

		list.performItemClick(null, 2, 0);
		Intent open = Steps.started(home, ReSearchOnlineDetail.class);
		assertEquals("1001", open.getStringExtra("surveyid"));
		ReSearchOnlineDetail detail = openSurvey("1001");
		assertTrue(form(detail).contains("您上班最常用的出行方式是？"));
		// An empty answer string is refused with a toast, and the screen stays open.
		pageAnswers(detail, "");
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		pageAnswers(detail, "\"answers\":[{\"titleId\":\"1\",\"answerId\":\"1\"},{\"titleId\":\"2\",\"answerId\":\"2\"}]");
		// A full sheet finishes the detail screen and starts its results with the same surveyid.
		waitFor(detail::isFinishing);
		assertEquals("1001", Steps.started(detail, ReSearchOnlineResult.class).getStringExtra("surveyid"));

		list.performItemClick(null, 2, 0); // answered once: the results open now
		Steps.started(home, ReSearchOnlineResult.class);
	}

	@Test
	public void resultsShowTheCountsWithTheNewAnswer() throws Exception {
		ReSearchOnlineDetail detail = openSurvey("1003");
		pageAnswers(detail, "\"answers\":[{\"titleId\":\"1\",\"answerId\":\"2\"}]");
		waitFor(detail::isFinishing);
		ListView results = results("1003");
		// The only answer, option 2, takes the whole bar.
		assertEquals("1、满意=0 2、一般=1000 3、不满意=0", bars(results, 0));

		ListView closed = results("1012"); // 3, 1 and 1 of 5 sheets
		assertEquals("1、满意=600 2、一般=200 3、不满意=200", bars(closed, 0));
	}

	@Test
	public void anUnchosenSheetFromThePageThreadIsRefused() throws Exception {
		ReSearchOnlineDetail detail = openSurvey("1002");
		detail.findViewById(R.id.top_submit_btn).performClick();
		final Object page = shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getJavascriptInterface("method");
		final Method submit = page.getClass().getMethod("submitResult", String.class);
		submit.setAccessible(true);
		// An exception on another thread would not fail the test, so it is caught into this array
		// and checked after join.
		final Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(() -> { // the WebView calls the page's methods on its own thread
			try {
				submit.invoke(page, "");
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		bridge.start();
		bridge.join();
		assertNull(thrown[0]);
		// The toast may come later than the call returns, so it is polled.
		waitFor(() -> "请选择".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resultsShowInALanguageWithADecimalComma() throws Exception {
		Locale before = Locale.getDefault();
		// A German default formats decimals with a comma, yet the bars must still come out as 600,
		// 200 and 200; the finally block restores the locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1、满意=600 2、一般=200 3、不满意=200", bars(results("1012"), 0));
		} finally {
			Locale.setDefault(before);
		}
	}
}
