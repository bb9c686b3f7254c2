package com.prirator.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers, which can't be had here: answers the API paths of
 * com.prirator.typ.http.UrlConstants (and the other addresses the app names) on this machine,
 * from the JSON data in stubs/data. Each area of the API registers its paths in start(). A route
 * answering a File sends that file's bytes.
 * Run as a process with `java com.prirator.server.TypServer <port>`; tests call start(port).
 */
public class TypServer {

	/** The answer of one API path, from the request's query and form parameters. */
	public interface Route {
		Object handle(Map<String, String> params) throws Exception;
	}

	static final File DATA = new File(System.getProperty("typ.data", "stubs/data"));

	/** The port it serves on. */
	static int port;

	private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

	/** Paths answered with files rather than JSON: path prefix to its handler. */
	private static final Map<String, HttpHandler> FILES = new HashMap<String, HttpHandler>();

	/** The request a route is answering, for the headers it reads (e.g. Host). */
	private static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<HttpExchange>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		start(port);
		System.out.println("server stand-in on http://127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		Accounts.register();
		Social.register();
		Desk.register();
		TypServer.port = port;
		Companies.register();
		Mails.register();
		Books.register();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", TypServer::serve);
		for (Map.Entry<String, HttpHandler> files : FILES.entrySet()) {
			server.createContext(files.getKey(), files.getValue());
		}
		server.start();
		return server;
	}

	static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	static void files(String prefix, HttpHandler handler) {
		FILES.put(prefix, handler);
	}

	/** This server's address as the request named it, e.g. "http://127.0.0.1:18090". */
	static String host() {
		return "http://" + EXCHANGE.get().getRequestHeaders().getFirst("Host");
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Route route = ROUTES.get(path);
			if (route == null) {
				send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
				return;
			}
			EXCHANGE.set(exchange);
			Map<String, String> params = new HashMap<String, String>();
			decode(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				decode(new String(body, StandardCharsets.UTF_8), params);
			}
			Object answer = route.handle(params);
			if (answer instanceof File) {
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(((File) answer).toPath()));
				return;
			}
			send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void decode(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/**
	 * The parts of a multipart/form-data body: a field gives its text; a file is saved to a temporary
	 * file and its field gives that file's path.
	 */
	private static void multipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find() || name.start() > end) {
				continue;
			}
			byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, end).contains("filename=")) {
				File file = File.createTempFile("upload", null);
				file.deleteOnExit();
				Files.write(file.toPath(), value);
				params.put(name.group(1), file.getAbsolutePath());
			} else {
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	/** A data file of stubs/data, parsed. */
	static Object load(String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
	}

	/** The usual answer: code "0" and the given fields. */
	static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", "0");
		answer.put("err", "");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return answer;
	}

	/** A refusal: a code other than "0" and the reason. */
	static Map<String, Object> fail(String code, String err) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", code);
		answer.put("err", err);
		return answer;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o == null ? new ArrayList<Object>() : (List<Object>) o;
	}
}
