package com.welvovio.spider.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * 数据库连接管理类
 */
public class DBConnectionManager {
	private static final ThreadLocal<DruidPooledConnection> connectionThread = new ThreadLocal<DruidPooledConnection>();
	/**
	 * Each thread gets one pooled connection and keeps it, so later calls on that thread return
	 * the same one. If the pool throws, null is stored, and the next call retries.
	 */
	public static DruidPooledConnection getConnection() {
		DruidPooledConnection conn = connectionThread.get();
		if (conn == null) {
			DruidDataSource dataSource = DataSourceManager.getDataSource();
			try {
				conn = dataSource.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			connectionThread.set(conn);
		}
		return conn;
	}

	/**
	 * Closes a statement, and with it its result set; it may be null. The thread keeps its connection.
	 */
	public static void closeStatement(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
