/*
 * Reads crawl patterns from the pattern table into Pattern objects. Each row holds a URL regex,
 * CSS selectors for the title, author and content, and its type, site id and status. One method
 * returns all rows for a site, the other a single row by id. SQL errors are printed, and callers
 * get whatever was filled in before the failure.
 */
package com.welvovio.spider;

import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.domain.Pattern;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PatternManager {
	
	/**
	 * Returns an empty list when the site has no rows or the query fails. Rows of every status are
	 * returned, since the query does not filter on status.
	 */
	public List<Pattern> getPatterns(Integer websiteid){
		List<Pattern> patterns = new ArrayList<Pattern>();
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement("select * from pattern where websiteid = " + websiteid);
			rs = pstmt.executeQuery();
			while(rs.next()){
				Pattern pattern = new Pattern();
				pattern.setId(rs.getInt("id"));
				pattern.setType(rs.getString("type"));
				pattern.setUrlpattern(rs.getString("urlpattern"));
				pattern.setTitleselect(rs.getString("titleselect"));
				pattern.setAuthorselect(rs.getString("authorselect"));
				pattern.setContentselect(rs.getString("contentselect"));
				pattern.setWebsiteid(rs.getInt("websiteid"));
				pattern.setStatus(rs.getInt("status"));
				patterns.add(pattern);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			DBConnectionManager.closeStatement(pstmt);
		}
		return patterns;
	}
	
	/**
	 * Never returns null: an unknown id gives a new Pattern with none of its fields set.
	 */
	public Pattern getPattern(Integer patternid){
		Pattern pattern = new Pattern();
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement("select * from pattern where id = " + patternid);
			rs = pstmt.executeQuery();
			if(rs.next()){
				pattern.setId(rs.getInt("id"));
				pattern.setType(rs.getString("type"));
				pattern.setUrlpattern(rs.getString("urlpattern"));
				pattern.setTitleselect(rs.getString("titleselect"));
				pattern.setAuthorselect(rs.getString("authorselect"));
				pattern.setContentselect(rs.getString("contentselect"));
				pattern.setWebsiteid(rs.getInt("websiteid"));
				pattern.setStatus(rs.getInt("status"));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			DBConnectionManager.closeStatement(pstmt);
		}
		return pattern;
	}

}
