/*
 * Stores a saved-players list and shows simple OK alert dialogs. The list lives in the private
 * "players" preferences file as one string under the key "lists", made of comma-joined name,url
 * pairs. savePlayers appends a pair only when playExists finds no equal token, deletePlayers
 * rebuilds the string without pairs whose name matches, and getPlayers returns the raw string.
 */
package galvetec.net.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class Commons {

	public static void alert(String title,String message,Activity activity){
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK",null).show();
	}
	
	public static String getPlayers(Context ctx){
		SharedPreferences sharedPref = ctx.getSharedPreferences("players",Context.MODE_PRIVATE);
		return sharedPref.getString("lists", "");
	}
	
	public static void savePlayers(Context ctx,String role,String url){
		if(!playExists(ctx,role)){
			SharedPreferences sharedPref = ctx.getSharedPreferences("players",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			String lists = sharedPref.getString("lists", "");
			// Each pair ends with a comma, so "" plus role A and url u gives "A,u,"; split later
			// drops the empty trailing item.
			lists += role+","+url+",";	
			editor.putString("lists",lists );
			// commit writes synchronously before returning, so a following read sees the new list.
			editor.commit();
		}
	}
	
	public static void deletePlayers(Context ctx,String role){
		SharedPreferences sharedPref = ctx.getSharedPreferences("players",Context.MODE_PRIVATE);
		String lists = sharedPref.getString("lists", "");
		String[] arr = lists.split(",");
		SharedPreferences.Editor editor = sharedPref.edit();
		lists = "";
		// entries are stored as name,url pairs
		int len = arr.length/2;
		for (int i = 0; i < len; i++) {
			if(!arr[i*2].equals(role)){
				lists+=arr[i*2]+","+ arr[i*2+1]+",";
			}
		}
		editor.putString("lists",lists );
		editor.commit();
	}
	
	public static boolean playExists(Context ctx,String play){
		SharedPreferences sharedPref = ctx.getSharedPreferences("players",Context.MODE_PRIVATE);
		String lists = sharedPref.getString("lists", "");
		String[] arr = lists.split(",");
		boolean hasPlay = false;
		for (String item : arr) {
			// Every token is compared, so a stored url equal to play also counts as existing.
			if(item.equals(play)){
				hasPlay = true;
				break;
			}			
		}
		return hasPlay;
	}
}
