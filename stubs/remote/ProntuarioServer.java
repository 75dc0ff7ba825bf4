/*
 * Stand-in for the app's remote server, which can't be had here (not the real server): a plain
 * JDK HTTP server on 127.0.0.1 that answers the six POST methods FarmacoRemoteClient calls
 * under /prontuario.farmaceutico/, searching its own data file farmaci.tsv (UTF-8, one product
 * a line, tab-separated, the columns named in its first line) and answering JSON arrays in
 * ISO-8859-1. Start it alone with: java stubs/remote/ProntuarioServer.java [port]
 */
package remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProntuarioServer {
	static final String DATA = "stubs/remote/farmaci.tsv";
	static final String[] PRODUCT_KEYS = { "nome", "principio_attivo", "confezione", "classe", "nota_aifa",
			"ricetta", "tipo", "info_agg", "atc", "aic", "prezzo", "ditta", "tipologia" };

	private final List<Map<String, String>> rows = new ArrayList<>();

	ProntuarioServer(List<String> lines) {
		String[] columns = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < columns.length; i++)
				row.put(columns[i], i < values.length ? values[i] : "");
			rows.add(row);
		}
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one (read it from getAddress()). */
	public static HttpServer start(int port) throws IOException {
		ProntuarioServer data = new ProntuarioServer(Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/prontuario.farmaceutico/", data::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String json = answer(method, form);
		if (json == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = json.getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The JSON array a method answers, or null for a method it doesn't know. */
	String answer(String method, Map<String, String> form) {
		switch (method) {
		case "getFarmacoByName.php":
			return products(startingWith("nome", form.get("nome")), PRODUCT_KEYS);
		case "getFarmacoByATC.php":
			return products(startingWith("atc", form.get("atc")), PRODUCT_KEYS);
		case "getFarmacoByPrincipioAttivo.php":
			return products(startingWith("principio_attivo", form.get("principio_attivo")), PRODUCT_KEYS);
		case "getFarmacoByAIC.php":
			return products(withAic(form.get("aic")), PRODUCT_KEYS);
		case "getPosologia.php":
			return products(withAic(form.get("aic")), "posologia");
		case "getIndicazioni.php":
			return products(withAic(form.get("aic")), "indicazioni");
		default:
			return null;
		}
	}

	private List<Map<String, String>> startingWith(String column, String text) {
		List<Map<String, String>> found = new ArrayList<>();
		if (text == null || text.isEmpty())
			return found;
		for (Map<String, String> row : rows) {
			if (row.get(column).toUpperCase(Locale.ITALIAN).startsWith(text.toUpperCase(Locale.ITALIAN)))
				found.add(row);
		}
		return found;
	}

	private List<Map<String, String>> withAic(String aic) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows) {
			if (row.get("aic").equals(aic))
				found.add(row);
		}
		return found;
	}

	private static String products(List<Map<String, String>> found, String... keys) {
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> row : found) {
			json.append(json.length() > 1 ? ",{" : "{");
			for (int i = 0; i < keys.length; i++)
				json.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(row.get(keys[i])));
			json.append('}');
		}
		return json.append(']').toString();
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				quoted.append('\\').append(c);
			else if (c < 0x20 || c > 0xff)
				quoted.append(String.format("\\u%04x", (int) c));
			else
				quoted.append(c);
		}
		return quoted.append('"').toString();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
						URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
		}
		return form;
	}
}
