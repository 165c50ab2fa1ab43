/*
 * Stores one crawled article as a row in the article table. The database's now() sets the insert
 * time, and the title and author are cut to fit their columns.
 */
package com.welvovio.spider;

import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.domain.Article;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ArticleManager {

	public void insertArticle(Article article) {
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement pstmt = null;
		try{
			pstmt = conn.prepareStatement("insert into article (title, content, author, intime, patternid, websiteid, url, hashurl) values (?, ?, ?, now(), ?, ?, ?, ?)");
			String title = article.getTitle();
			// Titles longer than 100 characters keep only their first 100; a 130-character title
			// is stored as characters 0 to 99.
			pstmt.setString(1, title.length() > 100 ? title.substring(0, 100) : title);
			pstmt.setString(2, article.getContent());
			String author = article.getAuthor();
			// Authors are cut the same way at 64 characters.
			pstmt.setString(3, author.length() > 64 ? author.substring(0, 64) : author);
			pstmt.setInt(4, article.getPatternid());
			pstmt.setInt(5, article.getWebsiteid());
			pstmt.setString(6, article.getUrl());
			pstmt.setString(7, article.getHashurl());
			pstmt.execute();			
		}catch(SQLException e){
			// SQL errors are printed, not thrown, so callers carry on without knowing whether the
			// row was written.
			e.printStackTrace();
		}finally{
			DBConnectionManager.closeStatement(pstmt);
		}
	}

}
