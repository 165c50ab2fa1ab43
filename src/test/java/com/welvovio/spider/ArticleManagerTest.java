package com.welvovio.spider;

import static org.junit.Assert.assertEquals;

import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.domain.Article;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class ArticleManagerTest {

	@Test
	public void cutsTheTitleTo100AndTheAuthorTo64Characters() throws Exception {
		Connection conn = DBConnectionManager.getConnection();
		conn.createStatement().execute("delete from article");
		Article a = new Article();
		a.setTitle(new String(new char[150]).replace('\0', 't'));
		a.setAuthor(new String(new char[80]).replace('\0', 'a'));
		a.setContent("");
		a.setPatternid(0);
		a.setWebsiteid(0);
		a.setUrl("http://localhost/cut.html");
		a.setHashurl("cut");
		new ArticleManager().insertArticle(a);
		ResultSet rs = conn.createStatement().executeQuery("select char_length(title), char_length(author) from article");
		rs.next();
		assertEquals(100, rs.getInt(1));
		assertEquals(64, rs.getInt(2));
	}
}
