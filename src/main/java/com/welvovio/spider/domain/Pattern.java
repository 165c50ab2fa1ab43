/*
 * Serializable holder for one URL pattern row: a regular expression that page URLs of one website
 * should match, jsoup selectors that pick the title, author and content out of such a page, and
 * the owning website's id, a content type and a status. It holds values only, with plain getters
 * and setters and no checks, so any field may be null. Callers fill it and read it back; it does
 * no matching or parsing itself.
 */
package com.welvovio.spider.domain;

import java.io.Serializable;

/**
 * URL模式表
 */
public class Pattern implements Serializable{
	
	/**
	 * A fixed version id, so serialized instances stay readable while the class shape keeps the
	 * same fields.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;                   // 例：10001

	private String type;                  // 内容类型，例：news(www,wap,news)
    
	private String urlpattern;            // 正则的URL模式，例：http://www.sina.com.cn/news/1/\d\d\d\d\d\.html
	
	private String titleselect;           // jsoup的标签选择器，例：#artibodyTitle
	
	private String authorselect;          // 例：span[class=time-source]a[href]
	
	private String contentselect;         // 例：#artibody
    
	/**
	 * The id of the owning row in the website table, which ties this pattern to one site.
	 */
	private Integer websiteid;            // 网站表的ID号

	private Integer status;               // 状态
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrlpattern() {
		return urlpattern;
	}

	public void setUrlpattern(String urlpattern) {
		this.urlpattern = urlpattern;
	}


	public String getTitleselect() {
		return titleselect;
	}

	public void setTitleselect(String titleselect) {
		this.titleselect = titleselect;
	}

	public String getAuthorselect() {
		return authorselect;
	}

	public void setAuthorselect(String authorselect) {
		this.authorselect = authorselect;
	}

	public String getContentselect() {
		return contentselect;
	}

	public void setContentselect(String contentselect) {
		this.contentselect = contentselect;
	}

	public Integer getWebsiteid() {
		return websiteid;
	}

	public void setWebsiteid(Integer websiteid) {
		this.websiteid = websiteid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
