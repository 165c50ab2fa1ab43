/*
 * Sets up and checks the end-to-end crawl tests. serve publishes the files of stubs/site over HTTP
 * on a free port. register also resets the database, Redis and page folder so that only site.sql's
 * website, pointed at that port, remains. assertArticlesStored then polls the article table for
 * the expected result. Tests call register before starting a crawler and assertArticlesStored
 * after it.
 */
package com.welvovio.spider;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.util.Md5Util;
import com.welvovio.spider.util.PropertiesReader;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import redis.clients.jedis.Jedis;

/**
 * Serves the stand-in site of stubs/site on a free localhost port, and registers it with
 * stubs/site.sql.
 */
public class StubSite {
	public static final String NAME = "stub";

	public static int serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = new String(Files.readAllBytes(Paths.get("stubs/site", "/".equals(path) ? "index.html" : path)),
					StandardCharsets.UTF_8).replace("localhost:8000", "localhost:" + server.getAddress().getPort())
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	/**
	 * Serves the site and makes it the only website, with no articles, Redis keys or page files
	 * left from before.
	 */
	public static int register() throws Exception {
		int port = serve();
		Connection conn = DBConnectionManager.getConnection();
		Statement stmt = conn.createStatement();
		stmt.execute("delete from article");
		stmt.execute("delete from pattern");
		stmt.execute("delete from website");
		// Statements are split on every semicolon, so site.sql may use ';' only between
		// statements; blank pieces, such as the one after the last ';', are skipped.
		for (String sql : new String(Files.readAllBytes(Paths.get("stubs/site.sql")), StandardCharsets.UTF_8).split(";")) {
			if (!sql.trim().isEmpty()) {
				stmt.execute(sql);
			}
		}
		// site.sql cannot know the port, so the row named NAME gets "localhost:" plus the port,
		// with no scheme.
		PreparedStatement pstmt = conn.prepareStatement("update website set website = ? where name = ?");
		pstmt.setString(1, "localhost:" + port);
		pstmt.setString(2, NAME);
		pstmt.execute();
		Jedis jedis = jedis();
		// Removes every key with this site's prefix, including stub_donelist, so no page is
		// treated as already done.
		for (String key : jedis.keys(NAME + "_*")) {
			jedis.del(key);
		}
		// listFiles returns null when the folder does not exist yet, and the loop's null check
		// covers that case.
		File[] files = new File(new PropertiesReader("spider.properties").getValue("spider.file"), NAME).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		return port;
	}

	/**
	 * Each call opens a new Redis connection using the address and password from
	 * spider.properties.
	 */
	public static Jedis jedis() {
		PropertiesReader spiderProps = new PropertiesReader("spider.properties");
		Jedis jedis = new Jedis(spiderProps.getValue("redis.url"));
		jedis.auth(spiderProps.getValue("redis.auth"));
		return jedis;
	}

	/**
	 * Waits up to 30 seconds for the two article pages, then checks that each is stored once, with
	 * its own pattern and website, and the page that matches no pattern is not.
	 */
	public static void assertArticlesStored(int port) throws Exception {
		// The join keeps only articles whose patternid is a pattern of the same websiteid.
		// Ordering by url puts 1.html before 2.html, matching the expected list.
		PreparedStatement pstmt = DBConnectionManager.getConnection().prepareStatement(
				"select a.title, a.author, a.content, a.url, a.hashurl from article a"
				+ " join pattern p on p.id = a.patternid and p.websiteid = a.websiteid order by a.url");
		List<String> rows = new ArrayList<String>();
		// Polls up to 60 times at 500 ms, about 30 seconds in all, and stops once two rows exist.
		// rows is rebuilt each round, so the final compare sees the whole last query and fails on
		// extra rows.
		for (int i = 0; i < 60 && rows.size() < 2; i++) {
			Thread.sleep(500);
			rows.clear();
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getString(5));
			}
		}
		String base = "http://localhost:" + port + "/news/";
		assertEquals(Arrays.asList(
				"新闻标题一|张三|<p>这是第一篇新闻的正文。</p>|" + base + "1.html|" + Md5Util.md5(base + "1.html"),
				"Second headline|Jane Roe|<p>The text of the second article.</p>|" + base + "2.html|" + Md5Util.md5(base + "2.html")),
				rows);
	}
}
