/*
 * Holds one crawled article as a serializable bean: the page title, body HTML, author and fetch
 * time, the ids of the pattern and website it came from, its URL and a hash of that URL. It has no
 * logic. Each getter returns what its setter last stored, and null before that.
 */
package com.welvovio.spider.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 文章表
 */
public class Article implements Serializable{

	private static final long serialVersionUID = 1L;

	private String title;                 // 标题

	private String content;               // 正文的HTML

	private String author;                // 作者

	private Date intime;                  // 抓取时间

	/**
	 * StubSite joins this with websiteid against the pattern table, so a stored row only counts
	 * when the pattern belongs to that same website.
	 */
	private Integer patternid;            // URL模式表的ID号

	private Integer websiteid;            // 网站表的ID号

	private String url;                   // 文章的URL

	/**
	 * StubSite's check expects Md5Util.md5 of url here, which is 32 lowercase hex characters.
	 */
	private String hashurl;               // URL的MD5值

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getIntime() {
		return intime;
	}

	public void setIntime(Date intime) {
		this.intime = intime;
	}

	public Integer getPatternid() {
		return patternid;
	}

	public void setPatternid(Integer patternid) {
		this.patternid = patternid;
	}

	public Integer getWebsiteid() {
		return websiteid;
	}

	public void setWebsiteid(Integer websiteid) {
		this.websiteid = websiteid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHashurl() {
		return hashurl;
	}

	public void setHashurl(String hashurl) {
		this.hashurl = hashurl;
	}

}
