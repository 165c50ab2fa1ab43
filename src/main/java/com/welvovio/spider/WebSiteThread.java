package com.welvovio.spider;

import com.welvovio.spider.domain.Pattern;
import com.welvovio.spider.domain.WebSite;
import com.welvovio.spider.util.JsoupUtil;
import com.welvovio.spider.util.Md5Util;
import com.welvovio.spider.util.PropertiesReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import redis.clients.jedis.Jedis;

public class WebSiteThread extends Thread{
	private WebSite webSite;
	
	private File spiderFile;
	
	private PropertiesReader spiderProps;

	public WebSiteThread(WebSite webSite, File spiderFile, PropertiesReader spiderProps){
		this.webSite = webSite;
		this.spiderFile = spiderFile;
		this.spiderProps = spiderProps;
	}
	
	@Override
	public void run() {
		if(webSite == null){
			throw new SpiderException("webSite is null!");
		}
		if(webSite.getWebsite() == null || "".equals(webSite.getWebsite())){
			throw new SpiderException(webSite.getName() + " webSite's website column is null");
		}
		this.setName(webSite.getName() + "_webSiteThread");
		String website = webSite.getWebsite();
		System.out.println("开始执行任务 ["+website+"]");
		List<Pattern> patterns = new PatternManager().getPatterns(webSite.getId());
		if(patterns == null || patterns.size() == 0){
			throw new SpiderException("the patterns is empty!");
		}
		Jedis jedis = new Jedis(spiderProps.getValue("redis.url"));
		jedis.auth(spiderProps.getValue("redis.auth"));
		
		String todolistKey = webSite.getName() + "_todolist";
		String todolistKey1 = webSite.getName() + "_todolist1";
		while(true){
			if(jedis.scard(todolistKey) == 0){
				Set<String> urls = JsoupUtil.getAllUrls(website);
				if(urls.size() > 0){
					jedis.sadd(todolistKey, urls.toArray(new String[urls.size()]));
				}
			}else{
				// once the overflow set grows large, merge it back into the main todo set
				if(jedis.scard(todolistKey1) > 5000){
					while(jedis.scard(todolistKey1) > 0){
						jedis.sunionstore(todolistKey, todolistKey, todolistKey1);
						jedis.del(todolistKey1);
					}
				}
				
				// The set was non-empty when checked, and spop removes a random member.
				String url = jedis.spop(todolistKey);
				Set<String> urls = JsoupUtil.getAllUrls(url);
				if(urls.size() > 0){
					jedis.sadd(todolistKey1, urls.toArray(new String[urls.size()]));
				}
				Pattern p = null;
				for (Pattern pattern : patterns) {
					java.util.regex.Pattern _pattern = java.util.regex.Pattern.compile(pattern.getUrlpattern());
					Matcher m = _pattern.matcher(url);
					if (m.find()) {
						p = pattern;
						break;
					}
				}
				
				if(p == null){
					// A URL with no matching pattern skips the 10 ms sleep, and the next URL is
					// popped at once.
					continue;
				}
				
				String content = JsoupUtil.getHtml(url);
				try {
					String hashurl = Md5Util.md5(url);
					// The hash-to-URL mapping is written before the file, so the URL is already in
					// Redis when ParseUrlFileThread finds the file.
					jedis.set(hashurl, url);
					// For pattern id 3, the file is named "<hash>_3", which ParseUrlFileThread
					// splits on "_".
					writeUrlFile(spiderFile, hashurl + "_" + p.getId(), content);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				
			}
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				jedis.close();
				// An interrupt closes Redis and ends the whole JVM, stopping every site's threads.
				System.exit(1);
			}
		}
	}
	
	/**
	 * Overwrites any existing file with the same name. Writes UTF-8, the charset in which the
	 * parser reads these files.
	 */
	private void writeUrlFile(File spiderFile, String urlFileStr, String webContent){
		// The file lands in this site's folder and overwrites any file of the same name.
		File file = new File(spiderFile, urlFileStr);
		
		Writer out = null;
		BufferedWriter bufOut = null;
		try{
			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			bufOut = new BufferedWriter(out);
			bufOut.write(webContent);
			bufOut.flush();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(bufOut != null){
					bufOut.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
