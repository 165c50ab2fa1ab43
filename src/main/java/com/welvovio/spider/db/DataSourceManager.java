/*
 * Builds one shared Druid connection pool from the classpath resource db.properties and hands it
 * to every caller of getDataSource. The pool is created and configured on the first call, and
 * later calls return that same instance. Each setting is read through PropertiesReader, so a
 * missing or blank key leaves null, 0 or false for that setting.
 */
package com.welvovio.spider.db;

import com.welvovio.spider.util.PropertiesReader;
import com.alibaba.druid.pool.DruidDataSource;

import java.sql.SQLException;

/**
 * 数据库连接池的配置类
 */
public class DataSourceManager {
	/**
	 * Holds the configured pool; it stays null until the first getDataSource call and is never
	 * replaced afterwards.
	 */
	private static DruidDataSource dataSource;

	/**
	 * Private so that the pool is reached only through the static getDataSource.
	 */
	private DataSourceManager() {
	}

	public static DruidDataSource getDataSource() {
		
		// Only the first call reads db.properties and applies settings; later calls skip to the
		// return.
		if (dataSource == null) {
			dataSource = new DruidDataSource();
			PropertiesReader reader = new PropertiesReader("db.properties");
			// 基本属性 url、user、password
			dataSource.setUrl(reader.getValue("db.url"));
			dataSource.setUsername(reader.getValue("db.username"));
			dataSource.setPassword(reader.getValue("db.password"));
			dataSource.setDriverClassName(reader.getValue("db.driverclass"));
			try {
				// If setFilters throws, the error is printed and the remaining settings are still
				// applied.
				dataSource.setFilters(reader.getValue("db.filters"));
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// 配置最大连接数与初始化大小
			dataSource.setMaxActive(reader.getIntValue("db.maxActive"));
			dataSource.setInitialSize(reader.getIntValue("db.initialSize"));

			// 配置获取连接等待超时的时间
			dataSource.setMaxWait(reader.getIntValue("db.maxWait"));

			// 连接池中最小的连接数；配置间隔多久才进行一次检测，检测需要关闭的空闲连接，单位是毫秒
			dataSource.setMinIdle(reader.getIntValue("db.minIdle"));
			// Interval in milliseconds between idle-connection checks; a missing key gives 0.
			dataSource.setTimeBetweenEvictionRunsMillis(reader.getIntValue("db.timeBetweenEvictionRunsMillis"));

			// 配置一个连接在池中最小生存的时间，单位是毫秒
			dataSource.setMinEvictableIdleTimeMillis(reader.getIntValue("db.minEvictableIdleTimeMillis"));

			// 用来检测连接是否有效的sql ，要求是一个查询语句
			dataSource.setValidationQuery(reader.getValue("db.validationQuery"));
			dataSource.setTestWhileIdle(reader.getBoolValue("db.testWhileIdle"));
			// 申请连接时执行validationQuery检测连接是否有效
			dataSource.setTestOnBorrow(reader.getBoolValue("db.testOnBorrow"));
			// 归还连接时执行validationQuery检测连接是否有效
			dataSource.setTestOnReturn(reader.getBoolValue("db.testOnReturn"));

			// 打开PSCache，并且指定每个连接上PSCache的大小
			dataSource.setPoolPreparedStatements(reader.getBoolValue("db.poolPreparedStatements"));
			// The per-connection statement cache size; it goes with poolPreparedStatements above
			// and gives 0 when the key is absent.
			dataSource.setMaxOpenPreparedStatements(reader.getIntValue("db.maxOpenPreparedStatements"));
		}
		return dataSource;
	}
}
