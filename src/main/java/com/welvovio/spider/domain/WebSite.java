/*
 * Describes one site to crawl as a serializable bean with plain fields and no checks;
 * WebSiteManager's getWebSites returns a list of these.
 */
package com.welvovio.spider.domain;

import java.io.Serializable;

/**
 * 网站表
 */
public class WebSite implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer id;                   // 例：1

	/**
	 * StubSite deletes the Redis keys that start with this name plus "_", and the files in the
	 * folder of this name under spider.file.
	 */
	private String name;                  // 英文名，Redis键的前缀，例：sina

	private String webname;               // 网站名称，例：新浪网

	/**
	 * Stored with no scheme; StubSite writes "localhost:" plus its served port here.
	 */
	private String website;               // 首页地址，例：www.sina.com.cn

	private Integer status;               // 状态，1为抓取

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebname() {
		return webname;
	}

	public void setWebname(String webname) {
		this.webname = webname;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
