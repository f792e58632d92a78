/*
 * Shows one player's page in a WebView and toggles whether that player is saved through Commons.
 * The role name and url arrive as intent extras, and each toggle reports RESULT_OK so the starting
 * activity can react.
 */
package galvetec.net.lol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class HeroActivity extends Activity implements View.OnClickListener {
	private String role;
	private String url;
	private Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero);
		// The starting intent must carry the extras "roleName" and "url", otherwise bl is null
		// here.
		Bundle bl = getIntent().getExtras();
		role = bl.getString("roleName");
		url = bl.getString("url");
		setTitle(role);
		((WebView) findViewById(R.id.webView1)).loadUrl(url);
		button = findViewById(R.id.button1);
		button.setOnClickListener(this);
		showButton();
	}

	@Override
	public void onClick(View v) {
		if(Commons.playExists(this, role)){
			Commons.deletePlayers(this, role);
		}else{
			Commons.savePlayers(this, role, url);
		}
		setResult(RESULT_OK);
		showButton();
	}

	/**
	 * Re-reads the stored state after each change: 取消收藏 (remove) while saved, 收藏 (save) otherwise.
	 */
	private void showButton() {
		button.setText(Commons.playExists(this, role) ? "取消收藏" : "收藏");
	}
}
