package com.welvovio.spider;

import com.welvovio.spider.domain.WebSite;
import com.welvovio.spider.util.PropertiesReader;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * For each active website, starts one fetching thread and one parsing thread that share the same
 * spider folder.
 */
public class BootStrap {
		
	public static void main(String[] args){
		BootStrap bootStrap = new BootStrap();
		bootStrap.start();
		
	}
	
	public void start(){
		PropertiesReader spiderProps = new PropertiesReader("spider.properties");
		
		WebSiteManager webSiteManager = new WebSiteManager();
		List<WebSite> webSites = webSiteManager.getWebSites();
		Iterator<WebSite> iter = webSites.iterator();
		while(iter.hasNext()){
			WebSite webSite = iter.next();
			// preparedSpiderFloder runs once per thread. It returns the site's own folder each time,
			// so no other site's parser deletes its files, and creates it only when missing.
			new WebSiteThread(webSite, preparedSpiderFloder(spiderProps, webSite), spiderProps).start();
			new ParseUrlFileThread(webSite, preparedSpiderFloder(spiderProps, webSite), spiderProps).start();
		}
		
	}

	/**
	 * The folder named after the website under spider.file, or under /var/welvovio/spider/files
	 * when spider.file is missing or empty. Throws SpiderException if the folder neither exists
	 * nor can be created.
	 */
	private File preparedSpiderFloder(PropertiesReader spiderProps, WebSite webSite){
		String spiderFileStr = spiderProps.getValue("spider.file");
		if(spiderFileStr == null || "".equals(spiderFileStr)){
			spiderFileStr = "/var/welvovio/spider/files";
		}
		
		File spiderFile = new File(spiderFileStr, webSite.getName());
		if(!(spiderFile.exists()) && !spiderFile.mkdirs()){
			throw new SpiderException("can not init the spider floder, please check your permission");			
		}
		
		return spiderFile;
	}

}
