/*
 * Robolectric tests for LolActivity: page loading, the saved-player round trip through
 * HeroActivity, Commons storage, and name search against a local PlayerListServer. Each test
 * builds a fresh activity in the field initializers. The object registered as the WebView's
 * "android" JavaScript interface, cast to LolActivity, is called the way the page would call it.
 */
package galvetec.net.lol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import playerlist.PlayerListServer;

@RunWith(RobolectricTestRunner.class)
public class LolActivityTest {
	private final LolActivity activity = Robolectric.setupActivity(LolActivity.class);
	private final WebView web = activity.findViewById(R.id.webView1);
	private final LolActivity android = (LolActivity) shadowOf(web).getJavascriptInterface("android");

	@Test
	public void startsAndLoadsPage() throws Exception {
		assertEquals("file:///android_asset/webapp/index.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(activity.getAssets().open("webapp/index.html"));
	}

	@Test
	public void savedPlayerOpensHeroThatRemovesAndSavesIt() {
		Commons.savePlayers(activity, "a(s)", "u");
		// Saved pairs read back as "role,url," with a trailing comma after each pair.
		assertEquals("a(s),u,", android.getRolesByWeb());
		android.showHero("a(s)", "u");
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		HeroActivity hero = Robolectric.buildActivity(HeroActivity.class, intent).setup().get();
		assertEquals("a(s)", hero.getTitle());
		assertEquals("u", shadowOf((WebView) hero.findViewById(R.id.webView1)).getLastLoadedUrl());
		Button button = hero.findViewById(R.id.button1);
		button.performClick();
		assertEquals("", android.getRolesByWeb());
		assertEquals("收藏", button.getText());
		assertEquals(Activity.RESULT_OK, shadowOf(hero).getResultCode());
		button.performClick();
		assertEquals("a(s),u,", android.getRolesByWeb());
		assertEquals("取消收藏", button.getText());
		// Handing the hero's RESULT_OK back to LolActivity should reload the WebView exactly once.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void commonsKeepsNameOnceAndDeletesOnlyItsPair() {
		Commons.savePlayers(activity, "a", "u");
		Commons.savePlayers(activity, "a", "u");
		Commons.savePlayers(activity, "b", "v");
		Commons.deletePlayers(activity, "a");
		assertEquals("b,v,", Commons.getPlayers(activity));
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, and idles the main looper each time so posted
	 * callbacks run. It returns null if no dialog ever appears.
	 */
	private AlertDialog search(String name) throws Exception {
		ShadowAlertDialog.reset();
		android.search(name);
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void searchOffersEachServerAndOpensTheChosen() throws Exception {
		// 甲 is on s1 and s2, so the menu lists 甲(s1) first, and item 1 opens 甲(s2) with the url
		// built from server and name.
		HttpServer server = PlayerListServer.start("甲,s1", "乙,s1", "甲,s2");
		try {
			AlertDialog menu = search("甲");
			assertEquals("甲(s1)", shadowOf(menu).getAdapter().getItem(0).toString());
			shadowOf(menu).clickOnItem(1);
			Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals("甲(s2)", intent.getStringExtra("roleName"));
			assertEquals("http://lolbox.duowan.com/s2/甲", intent.getStringExtra("url"));
			// A name the server does not list gives a dialog titled 很抱歉 (sorry).
			assertEquals("很抱歉", shadowOf(search("丙")).getTitle());
		} finally {
			// Stops the server even when an assertion fails, which frees port 80 for other tests.
			server.stop(0);
		}
	}

	@Test
	public void searchWithoutServerAlerts() throws Exception {
		web.showContextMenu();
		// No server is running, so the search fails and the dialog is titled 出错了 (an error
		// occurred).
		assertEquals("出错了", shadowOf(search("甲")).getTitle());
	}
}
