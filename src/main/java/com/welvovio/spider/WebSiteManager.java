/*
 * Loads the websites to crawl: each row of the website table with status 1, mapped to a WebSite
 * with its id, name, webname, website URL and status.
 */
package com.welvovio.spider;

import com.welvovio.spider.db.DBConnectionManager;
import com.welvovio.spider.domain.WebSite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WebSiteManager {

	/**
	 * Returns an empty list when no site is active or the query fails, so the bootstraps then
	 * start no threads.
	 */
	public List<WebSite> getWebSites(){
		List<WebSite> webSites = new ArrayList<WebSite>();
		Connection conn = DBConnectionManager.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement("select * from website where status = 1");
			rs = pstmt.executeQuery();
			while(rs.next()){
				WebSite webSite = new WebSite();
				webSite.setId(rs.getInt("id"));
				webSite.setName(rs.getString("name"));
				webSite.setWebname(rs.getString("webname"));
				webSite.setWebsite(rs.getString("website"));
				webSite.setStatus(rs.getInt("status"));
				webSites.add(webSite);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			DBConnectionManager.closeStatement(pstmt);
		}
		return webSites;
	}

}
