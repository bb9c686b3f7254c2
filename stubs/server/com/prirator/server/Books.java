package com.prirator.server;

import static com.prirator.server.TypServer.*;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The bookstore: the book lists of stubs/data/books.json (Industry, Testing, Thematic, VIP,
 * Regional) paged and filtered by category, keyword search and suggestions, the new books, the
 * availability check (a book can be withdrawn), and the files: each book's package (a folder of
 * stubs/data/books/, 1001's for books without their own) zipped on request, honouring Range with
 * 206 (tests can have it ignore the next one), and placeholder PNGs for covers and previews.
 * Addresses follow the request's Host.
 */
public class Books {
	/** Books of each list, in the order of the data. */
	private static final Map<String, List<Map<String, Object>>> LISTS = new LinkedHashMap<String, List<Map<String, Object>>>();

	private static final Map<String, List<Object>> CATEGORIES = new HashMap<String, List<Object>>();

	private static final Map<String, Map<String, Object>> BY_ID = new HashMap<String, Map<String, Object>>();

	/** Each book file request, in order: the file and its Range header, e.g. "1001.zip bytes=0-". */
	public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

	private static int cutAfter = -1;

	/** The next book transfer breaks off after this many bytes, as a dropped connection does. */
	public static synchronized void cutNextTransfer(int bytes) {
		cutAfter = bytes;
	}

	private static boolean ignoreRange = false;

	/** The next book request's Range is ignored, as by a server without ranges: 200 and the whole file. */
	public static synchronized void ignoreNextRange() {
		ignoreRange = true;
	}

	static void register() throws IOException {
		for (Map.Entry<String, Object> entry : map(map(load("books.json")).get("lists")).entrySet()) {
			Map<String, Object> data = map(entry.getValue());
			List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
			for (Object book : list(data.get("books"))) {
				books.add(map(book));
			}
			for (Object series : list(data.get("series"))) {
				books.addAll(series(map(series)));
			}
			for (Map<String, Object> book : books) {
				for (Object category : list(data.get("categories"))) {
					if (map(category).get("categoryId").equals(book.get("categoryId"))) {
						book.put("categoryName", map(category).get("categoryName"));
					}
				}
				BY_ID.put((String) book.get("bookId"), book);
			}
			LISTS.put(entry.getKey(), books);
			CATEGORIES.put(entry.getKey(), list(data.get("categories")));
		}
		for (String name : new String[] { "Industry", "Testing", "Thematic", "VIP", "Regional" }) {
			String key = name.toLowerCase();
			route("/openapi_typ/get" + name + "List", p -> page(p, filter(LISTS.get(key), p.get("categoryId")), CATEGORIES.get(key)));
		}
		route("/openapi_typ/getListByKeyword", p -> page(p, search(p.get("keyword")), new ArrayList<Object>()));
		route("/openapi_typ/getAssociationsByKeyword", Books::associations);
		route("/openapi_typ/getAllNewCount", p -> ok("content", obj("industrys", newIds("industry"), "thematics", newIds("thematic"),
				"vips", newIds("vip"), "regionals", newIds("regional"))));
		route("/openapi_typ/checkBookAvailable", p -> {
			Map<String, Object> book = BY_ID.get(p.get("bookId"));
			return ok("content", obj("result", String.valueOf(book != null && !Boolean.TRUE.equals(book.get("withdrawn")))));
		});
		files("/books/", Books::serveFile);
	}

	/** The volumes of a series: bookId, volume and month count up from its first; the last is new. */
	private static List<Map<String, Object>> series(Map<String, Object> series) {
		List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
		int count = ((Number) series.get("count")).intValue();
		for (int i = 0; i < count; i++) {
			Map<String, Object> book = new LinkedHashMap<String, Object>(series);
			book.remove("count");
			book.remove("year");
			book.put("bookId", String.valueOf(((Number) series.get("bookId")).intValue() + i));
			book.put("volume", String.valueOf(i + 1));
			book.put("date", String.format("%s-%02d-01", series.get("year"), i % 12 + 1));
			book.put("isNewOne", i == count - 1 ? "1" : "0");
			book.put("downloads", String.valueOf(30 * (count - i)));
			books.add(book);
		}
		return books;
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The books in one of the comma-joined categories; all books when none is given. */
	private static List<Map<String, Object>> filter(List<Map<String, Object>> books, String categoryIds) {
		if (categoryIds == null || categoryIds.isEmpty()) {
			return books;
		}
		Set<String> ids = new LinkedHashSet<String>(Arrays.asList(categoryIds.split(",")));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> book : books) {
			if (ids.contains(book.get("categoryId"))) {
				found.add(book);
			}
		}
		return found;
	}

	/** Books of the store's lists whose title, summary or category holds the keyword. */
	private static List<Map<String, Object>> search(String keyword) {
		String word = keyword == null ? "" : keyword.toLowerCase();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> entry : LISTS.entrySet()) {
			for (Map<String, Object> book : entry.getValue()) {
				String text = (book.get("title") + " " + book.get("summary") + " " + book.get("categoryName")).toLowerCase();
				if (!entry.getKey().equals("testing") && !word.isEmpty() && text.contains(word)) {
					found.add(book);
				}
			}
		}
		return found;
	}

	/** Up to eight titles and category names holding the keyword. */
	private static Object associations(Map<String, String> p) {
		String word = p.get("keyword") == null ? "" : p.get("keyword").toLowerCase();
		Set<String> found = new LinkedHashSet<String>();
		for (Map<String, Object> book : search(word)) {
			for (String key : new String[] { "title", "categoryName" }) {
				String text = (String) book.get(key);
				if (text.toLowerCase().contains(word) && found.size() < 8) {
					found.add(text);
				}
			}
		}
		return ok("associations", new ArrayList<String>(found));
	}

	private static List<Object> newIds(String list) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> book : LISTS.get(list)) {
			if (!"0".equals(book.get("isNewOne"))) {
				ids.add(book.get("bookId"));
			}
		}
		return ids;
	}

	/** One page (pageIndex from 1, pageSize books) as the app's BaseBook. */
	private static Object page(Map<String, String> p, List<Map<String, Object>> books, List<Object> categories) throws IOException {
		int size = p.get("pageSize") == null ? 30 : Integer.parseInt(p.get("pageSize"));
		int from = (p.get("pageIndex") == null ? 0 : Integer.parseInt(p.get("pageIndex")) - 1) * size;
		List<Object> content = new ArrayList<Object>();
		for (Map<String, Object> book : books.subList(Math.min(from, books.size()), Math.min(from + size, books.size()))) {
			String id = (String) book.get("bookId");
			Map<String, Object> shown = obj("bookId", id, "title", book.get("title"), "volume", book.get("volume"), "date", book.get("date"),
					"summary", book.get("summary"), "categoryId", book.get("categoryId"), "categoryName", book.get("categoryName"),
					"isNewOne", book.get("isNewOne"), "downloads", book.get("downloads"),
					"size", String.format(Locale.US, "%.2f", Math.max(zip(id).length / 1048576.0, 0.01)), "url", host() + "/books/" + id + ".zip",
					"cover", host() + "/books/" + id + "/cover.png");
			List<Object> previews = new ArrayList<Object>();
			for (int i = 1; i <= 3; i++) {
				previews.add(host() + "/books/" + id + "/preview" + i + ".png");
			}
			shown.put("previews", previews);
			content.add(shown);
		}
		return obj("code", 0, "err", "", "count", books.size(), "category", categories, "content", content);
	}

	/** A book's package folder zipped, entries in name order with a fixed time, so every zip of it is the same. */
	private static byte[] zip(String bookId) throws IOException {
		File folder = new File(DATA, "books/" + bookId);
		File root = folder.isDirectory() ? folder : new File(DATA, "books/1001");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			List<File> files = new ArrayList<File>();
			collect(root, files);
			for (File file : files) {
				ZipEntry entry = new ZipEntry(root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
				entry.setTime(1370044800000L);
				zip.putNextEntry(entry);
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static void collect(File folder, List<File> files) {
		File[] children = folder.listFiles();
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, files);
			} else {
				files.add(child);
			}
		}
	}

	/** /books/{id}.zip (Range "bytes=from-[to]" gives 206), /books/{id}/cover.png, /books/{id}/previewN.png. */
	private static void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/books/".length());
		if (name.matches("\\d+/cover\\.png") && BY_ID.containsKey(name.split("/")[0])) {
			send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, "books/cover.png").toPath()));
		} else if (name.matches("\\d+/preview\\d\\.png") && BY_ID.containsKey(name.split("/")[0])) {
			send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, "books/preview.png").toPath()));
		} else if (name.matches("\\d+\\.zip") && BY_ID.containsKey(name.replace(".zip", ""))) {
			byte[] zip = zip(name.replace(".zip", ""));
			String range = exchange.getRequestHeaders().getFirst("Range");
			REQUESTS.add(name + " " + range);
			synchronized (Books.class) {
				range = ignoreRange ? null : range;
				ignoreRange = false;
			}
			int from = 0;
			int to = zip.length - 1;
			if (range != null && range.matches("bytes=\\d+-\\d*")) {
				String[] ends = range.substring(6).split("-", -1);
				from = Integer.parseInt(ends[0]);
				to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
				if (from > to) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + zip.length);
					send(exchange, 416, "text/plain", new byte[0]);
					return;
				}
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
			}
			int status = range != null ? 206 : 200;
			int cut;
			synchronized (Books.class) {
				cut = cutAfter;
				cutAfter = -1;
			}
			if (cut < 0) {
				send(exchange, status, "application/zip", Arrays.copyOfRange(zip, from, to + 1));
				return;
			}
			// A dropped connection: the length of the whole part is announced, some bytes come,
			// then the stream breaks off unfinished (sent in chunks, so the JVM's client, like
			// the phone's, reports the break instead of a short end).
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(to + 1 - from));
			exchange.sendResponseHeaders(status, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(zip, from, Math.min(cut, to + 1 - from));
			out.flush();
			throw new IOException("transfer cut after " + cut + " bytes");
		} else {
			send(exchange, 404, "text/plain", "no such file".getBytes());
		}
	}
}
