/*
 * Shows a local web page in a WebView and registers this activity with the page's scripts under
 * the name android. search posts a keyword to a remote player list and parses the HTML reply with
 * Jsoup. Each table row becomes a "role::name,url::link" record, and the records are joined by
 * ",," into searchResult. The context menu lists one item per record, using the record's index as
 * the item id. Choosing an item, or calling showHero, starts HeroActivity for that player, and a
 * RESULT_OK return reloads the page.
 */
package galvetec.net.lol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LolActivity extends Activity {
	private WebView web;
	private final String queryURL = "http://lolbox.duowan.com/playerList.php";
	/**
	 * Cleared at the start of every search and filled by its response callback. The context menu
	 * and onContextItemSelected both read it, so their indexes stay in step.
	 */
	private String searchResult = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		String url = "file:///android_asset/webapp/index.html";		
		web = findViewById(R.id.webView1);
		final WebSettings ws = web.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条浮动在内容之上
		web.addJavascriptInterface(this, "android");
		web.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("请选择");
				// The menu is rebuilt from the latest searchResult each time it opens, so it shows
				// only the header before any search succeeds.
				String[] roles =  getRoles();
				for(int i=0;i<roles.length;i++){//每个搜索结果一个菜单项
					// Item id i is the record's index, which onContextItemSelected maps back
					// through getRoles.
					menu.add(Menu.NONE, i, 1, getRole(roles[i])[0]);					
				}
			}
		});
		web.loadUrl(url);
		
		// The returned string is discarded here, so this call only reads preferences.
		getRolesByWeb();
		//广告组件设置
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);								
	}
	
	public void search(String keyword) {			
		// Clearing first keeps records from an earlier search out of this one, since the callback
		// only appends.
		searchResult = "";
		AsyncHttpClient http = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("keyWords",keyword);
		http.post(queryURL,params,new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error) {
				Commons.alert("出错了", "获取数据失败，请稍后再试。", LolActivity.this);
				super.onFailure(error);
			}
			@Override
			public void onSuccess(String response) {				
				Document doc = Jsoup.parse(response);
				Elements rows = doc.select("table tr");
				// Starts at index 2, skipping the first two matched rows.
				for (int i = 2; i < rows.size(); i++) {
					Elements cols = rows.get(i).children();
					// A row with one cell or fewer shows the not-found alert and returns before
					// the menu opens. Any rows already appended stay in searchResult.
					if(cols.size() <= 1){
						Commons.alert("很抱歉", "未找到您查询的玩家，请输入玩家全名。", LolActivity.this);
						return;
					}
					Element a = cols.get(0);
					String role = a.text();
					// The link is taken from the href of the first cell's first child node.
					String url = "http://lolbox.duowan.com/"+a.childNode(0).attr("href");					
					String server = cols.get(1).text();
					// For example, name X and server S give "X(S)".
					role = role+"("+server+")";						
					searchResult +="role::"+role+",url::"+url+",,";
				}
				// Opens the menu that the listener builds from searchResult.
				web.showContextMenu();
				super.onSuccess(response);
			}			
		});		
	}
	
	public String getRolesByWeb(){	
		return Commons.getPlayers(this);
	}
	
	public void showHero(String role,String url){
		showHeroActivity(role,url);		
	}
	
	private String[] getRoles() {
		// "".split would return one empty item, which would make a blank menu entry, so an empty
		// result gives an empty array instead.
		return searchResult.isEmpty() ? new String[0] : searchResult.split(",,");
	}
	
	private String[] getRole(String str) {
		String[] roleInfo = str.split(",");
		String[] result = { "", "" };
		for (int i = 0; i < result.length; i++) {
			// Each part is split on "::" and its second piece kept, so "role::X(S)" gives "X(S)".
			result[i] = roleInfo[i].split("::")[1];
		}
		return result;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		String[] role = getRole(getRoles()[index]);
		showHeroActivity(role[0], role[1]);
		return super.onContextItemSelected(item);
	}
	
	private void showHeroActivity(String role,String url){
		Intent intent = new Intent(LolActivity.this,HeroActivity.class);
		Bundle bl = new Bundle();
		bl.putString("roleName", role);
		bl.putString("url", url);
		intent.putExtras(bl);
		// Request code 100 is not checked on return.
		startActivityForResult(intent,100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Any request returning RESULT_OK reloads the WebView page.
		if(resultCode == Activity.RESULT_OK){
			web.reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
