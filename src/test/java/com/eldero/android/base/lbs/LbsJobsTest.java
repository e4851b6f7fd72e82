/*
 * Checks the location features: the current position kept in the mapinfo preferences, the route
 * page for a map point, and the street view page for a point. Each test seeds its input through
 * system properties, the mapinfo preferences or the extras of a hand-built intent. It then builds
 * the activity with Robolectric and runs the main looper before reading views, toasts or started
 * activities. The route test also installs a map app on the shadow package manager to reach the
 * other branch of the web view's link handling.
 */
package com.eldero.android.base.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.lbs.map.activity.NavigationActivity;
import com.eldero.android.base.lbs.map.model.LocationChange;
import com.eldero.android.base.lbs.map.util.Location;
import com.eldero.android.base.lbs.street.activity.CustomerOverlay;
import com.eldero.android.base.lbs.street.activity.SosoStreeViewActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 7, jobs 3 to 5: my location, the route to a point and the street view of a point. */
public class LbsJobsTest extends PortalTestCase {

	private static SharedPreferences mapinfo() {
		// Mode 0 is private mode; the file holds the position under latitude, longitude,
		// locationCity and locationName.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mapinfo", 0);
	}

	@Test
	public void myLocationIsReportedAndConverted() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The stub values are set before locate() and cleared in finally, so a failing locate
		// leaves no properties behind for later tests.
		System.setProperty("stub.location.lat", "32.05");
		System.setProperty("stub.location.lng", "118.78");
		System.setProperty("stub.location.city", "南京市");
		try {
			new Location(app).locate();
			// Runs the work posted to the main looper before the preferences are read.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
			System.clearProperty("stub.location.city");
		}
		assertEquals("32.05", mapinfo().getString("latitude", ""));
		assertEquals("118.78", mapinfo().getString("longitude", ""));
		assertEquals("南京市", mapinfo().getString("locationCity", ""));

		// GPS to the map's own coordinates, as the conversion address answers
		new LocationChange().geocoder(app);
		waitFor(() -> !"118.78".equals(mapinfo().getString("longitude", ""))
				&& !"32.05".equals(mapinfo().getString("latitude", "")));
	}

	private static InfoListEntity point() {
		InfoListEntity point = new InfoListEntity();
		point.setInfoId("30101");
		point.setInfotitle("新街口");
		point.setInfoType("7");
		return point;
	}

	@Test
	public void mapPointShowsTheRouteOrOpensTheMapApp() throws Exception {
		// The stored position becomes the route's origin, and the extras give its destination and
		// name.
		mapinfo().edit().putString("latitude", "32.06").putString("longitude", "118.79")
				.putString("locationName", "我的位置").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
				.putExtra("latitude", "32.0415").putExtra("longitude", "118.7841")
				.putExtra("address", "新街口").putExtra("listEntity", point());
		NavigationActivity page = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(com.eldero.android.base.platform.activity.R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("origin=latlng:32.06,118.79|name:我的位置"));
		assertTrue(url, url.contains("destination=latlng:32.0415,118.7841|name:新街口"));

		// no map app: the page follows the link itself
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "baidumap://map/"));
		assertNull(shadowOf(page).getNextStartedActivity());

		ActivityInfo mapApp = new ActivityInfo();
		mapApp.packageName = "com.baidu.BaiduMap";
		mapApp.name = "com.baidu.BaiduMap.Main";
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = mapApp;
		// Registers the package and a launcher activity for it, so a launch intent for that
		// package now resolves.
		shadowOf(page.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {
			{
				packageName = "com.baidu.BaiduMap";
			}
		});
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.baidu.BaiduMap"), launcher);
		// Now the client takes the link itself and starts the app's launcher activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "baidumap://map/"));
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", started.getComponent().getPackageName());
	}

	@Test
	public void streetViewShowsThePointWithItsOverlayOrSaysThereIsNoNetwork() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SosoStreeViewActivity.class)
				.putExtra("latitude", 32041500).putExtra("longitude", 118784100).putExtra("listEntity", point());
		SosoStreeViewActivity page = Robolectric.buildActivity(SosoStreeViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout container = (LinearLayout) page.findViewById(R.id.layout);
		// The layout gets one text view with the point's coordinates, and the overlay carries the
		// point's name and a marker.
		assertEquals(1, container.getChildCount());
		assertEquals("32.0415, 118.7841", ((TextView) container.getChildAt(0)).getText().toString());
		CustomerOverlay overlay = (CustomerOverlay) page.getOverlay();
		assertEquals(32041500, overlay.getPoint().getLatitudeE6());
		assertEquals("新街口", overlay.getTitle());
		assertNotNull(overlay.getMarker());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a page built now only toasts bad_net and adds nothing to its
		// layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		SosoStreeViewActivity offline = Robolectric.buildActivity(SosoStreeViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) offline.findViewById(R.id.layout)).getChildCount());
	}
}
