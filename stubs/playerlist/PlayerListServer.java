// Stand-in for the player-list server that queryURL names (not to be had here): serves the players it is given
// ("name,server" each) at POST /playerList.php on 127.0.0.1:80 as the table that LolActivity.search reads.
package playerlist;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class PlayerListServer {

	public static HttpServer start(String... players) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/playerList.php", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			String keyWords = URLDecoder.decode(form.replaceFirst(".*keyWords=([^&]*).*", "$1"), UTF_8);
			String rows = "";
			for (String player : players) {
				String[] p = player.split(",");
				if (p[0].equals(keyWords)) {
					rows += "<tr><td><a href=\"" + p[1] + "/" + p[0] + "\">" + p[0] + "</a></td><td>" + p[1] + "</td></tr>";
				}
			}
			byte[] body = ("<table><tr><th>name</th></tr><tr><th>server</th></tr>" + (rows.isEmpty() ? "<tr><td>not found</td></tr>" : rows) + "</table>").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
