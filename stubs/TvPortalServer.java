/*
 * Stand-in for the admin panel's web service (http://api.tvportal.example/service/*.php), which can't be had here.
 * A small JDK-only HTTP server that answers from the files in DATA_DIR:
 *   categories.tsv  category_id, parent_id (0 = top level), category_name, logo file
 *   channels.tsv    category_id, subcategory_id (0 = none), channel_name, stream URL, description, logo file
 *   about_us.txt    the about-us text
 *   images/NAME     the logo files, served as /images/NAME
 * Run: java stubs/TvPortalServer.java PORT DATA_DIR. The app reaches it through http.proxyHost/http.proxyPort.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvPortalServer {

	private final HttpServer server;
	private final Path data;

	public TvPortalServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service/category_list.php", exchange -> send(exchange, 200, categoryList(exchange).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/service/channel_list.php", exchange -> send(exchange, 200, channelList(exchange).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/service/about_us.php", exchange -> send(exchange, 200, aboutUs().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/images/", exchange -> {
			Path image = data.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(image)) {
				send(exchange, 200, Files.readAllBytes(image));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private String categoryList(HttpExchange exchange) throws IOException {
		List<String[]> rows = rows("categories.tsv");
		StringBuilder json = new StringBuilder("{\"category_list\":[");
		String separator = "";
		for (String[] category : rows) {
			if (!category[1].equals("0")) {
				continue;
			}
			json.append(separator).append(category(exchange, category));
			separator = ",";
			StringBuilder children = new StringBuilder();
			for (String[] child : rows) {
				if (child[1].equals(category[0])) {
					children.append(children.length() == 0 ? "" : ",").append(category(exchange, child)).append('}');
				}
			}
			json.append(children.length() == 0 ? "}" : ",\"sub_category_list\":[" + children + "]}");
		}
		return json.append("]}").toString();
	}

	/** A category's fields, its closing brace left to the caller. */
	private static String category(HttpExchange exchange, String[] row) {
		return "{\"category_id\":" + row[0] + ",\"category_name\":" + quote(row[2]) + ",\"category_logo\":" + quote(logo(exchange, row[3]));
	}

	private String channelList(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String subcategory = query.getOrDefault("subcategory_id", "0");
		StringBuilder json = new StringBuilder("{\"channel_list\":[");
		String separator = "";
		for (String[] channel : rows("channels.tsv")) {
			if (channel[0].equals(query.get("category_id")) && (subcategory.equals("0") || channel[1].equals(subcategory))) {
				json.append(separator).append("{\"channel_name\":").append(quote(channel[2]))
						.append(",\"channel_stream\":").append(quote(channel[3]))
						.append(",\"channel_description\":").append(quote(channel[4]))
						.append(",\"channel_logo\":").append(quote(logo(exchange, channel[5]))).append('}');
				separator = ",";
			}
		}
		return json.append("]}").toString();
	}

	private String aboutUs() throws IOException {
		String content = new String(Files.readAllBytes(data.resolve("about_us.txt")), StandardCharsets.UTF_8).trim();
		return "{\"about_us\":[{\"content\":" + quote(content) + "}]}";
	}

	private List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), pair.substring(equals + 1));
				}
			}
		}
		return query;
	}

	private static String logo(HttpExchange exchange, String name) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + name;
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		TvPortalServer server = new TvPortalServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		server.start();
		System.out.println("TvPortalServer on 127.0.0.1:" + server.port() + " serving " + args[1]);
	}
}
