/*
 * Checks two behaviours of ArticleManager.insertArticle on the database that DBConnectionManager
 * gives out. Long titles and authors are cut before they are stored. Repeated inserts do not leave
 * open statements piling up on the thread's connection.
 */
package com.welvovio.spider;

import static org.junit.Assert.assertEquals;

import com.mysql.jdbc.MySQLConnection;
import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.domain.Article;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class ArticleManagerTest {

	/**
	 * Sets every other field to a fixed value, so the outcome depends only on the title and author
	 * passed in.
	 */
	private static Article article(String title, String author) {
		Article a = new Article();
		a.setTitle(title);
		a.setAuthor(author);
		a.setContent("");
		a.setPatternid(0);
		a.setWebsiteid(0);
		a.setUrl("http://localhost/cut.html");
		a.setHashurl("cut");
		return a;
	}

	@Test
	public void cutsTheTitleTo100AndTheAuthorTo64Characters() throws Exception {
		Connection conn = DBConnectionManager.getConnection();
		conn.createStatement().execute("delete from article");
		// Builds 150 't' characters and 80 'a' characters; the stored lengths must come back as
		// 100 and 64.
		new ArticleManager().insertArticle(article(new String(new char[150]).replace('\0', 't'),
				new String(new char[80]).replace('\0', 'a')));
		ResultSet rs = conn.createStatement().executeQuery("select char_length(title), char_length(author) from article");
		rs.next();
		assertEquals(100, rs.getInt(1));
		assertEquals(64, rs.getInt(2));
	}

	@Test
	public void leavesNoStatementOpenOnTheThreadsConnection() throws Exception {
		// the thread keeps its connection, so each insert's statement must not stay open on it
		MySQLConnection mysql = DBConnectionManager.getConnection().unwrap(MySQLConnection.class);
		new ArticleManager().insertArticle(article("t", "a"));
		// The count is taken after one insert, so only the second insert is measured; a statement
		// left open by that insert would raise the count by one.
		int open = mysql.getActiveStatementCount();
		new ArticleManager().insertArticle(article("t", "a"));
		assertEquals(open, mysql.getActiveStatementCount());
	}
}
