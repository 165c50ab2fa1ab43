/*
 * Turns HTML files saved in a site's folder into article rows. It loads the site's patterns into a
 * map keyed by id, then loops forever over the folder's files. Each file name is split into a URL
 * hash and a pattern id, the URL stored under the hash is read from Redis, and the file is parsed
 * with that pattern's selectors. A processed file is deleted whether it was stored, already done,
 * had an unknown pattern id or gave an empty title. The folder is scanned again every 100 ms.
 */
package com.welvovio.spider;

import com.welvovio.spider.domain.Article;
import com.welvovio.spider.domain.Pattern;
import com.welvovio.spider.domain.WebSite;
import com.welvovio.spider.util.PropertiesReader;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import redis.clients.jedis.Jedis;

/**
 * Shares its folder with the WebSiteThread started for the same site, which writes the files this
 * thread consumes.
 */
public class ParseUrlFileThread extends Thread{
	private WebSite webSite;
	
	private File spiderFile;
	
	private PropertiesReader spiderProps;

	public ParseUrlFileThread(WebSite webSite, File spiderFile, PropertiesReader spiderProps){
		this.webSite = webSite;
		this.spiderFile = spiderFile;
		this.spiderProps = spiderProps;
	}
	
	@Override
	public void run() {
		if (webSite == null) {
			throw new SpiderException("webSite is null!");
		}
		if (webSite.getWebsite() == null || "".equals(webSite.getWebsite())) {
			throw new SpiderException(webSite.getName() + " webSite's website column is null");
		}
		this.setName(webSite.getName() + "_parseUrlFileThread");
		Integer websiteid = webSite.getId();
		List<Pattern> patterns = new PatternManager().getPatterns(webSite.getId());
		if (patterns == null || patterns.size() == 0) {
			throw new SpiderException("the patterns is empty!");
		}
		
		Map<Integer, Pattern> patternMap = buildPatternMap(patterns);
		
		Jedis jedis = new Jedis(spiderProps.getValue("redis.url"));
		jedis.auth(spiderProps.getValue("redis.auth"));
		
		ArticleManager articleManager = new ArticleManager();
		
		String donelistKey = webSite.getName() + "_donelist";
		
		while(true){
			File[] files = spiderFile.listFiles();
			for(File file : files){
				// file names are "<url hash>_<pattern id>"
				String fileName = file.getName();
				// A name such as "abc_7" splits into hash "abc" and pattern id 7.
				String strs[] = fileName.split("_");
				// WebSiteThread stores hash → URL in Redis before it writes the file. The done set
				// holds URL hashes, as in MultiThreadBootStrap.
				String url = jedis.get(strs[0]);
				Pattern p = patternMap.get(Integer.valueOf(strs[1]));
				// The done check comes before the pattern check, and both delete the file without
				// parsing it.
				if(jedis.sismember(donelistKey, strs[0])){
					file.delete();
					continue;
				}
				if(p == null){
					file.delete();
					continue;
				}
					
				try {
					// Reads the file as UTF-8, the charset WebSiteThread writes.
					Document doc = Jsoup.parse(file, "UTF-8");
					Article a = new Article();  
					String title = doc.select(p.getTitleselect()).text();
					if (title == null || "".equals(title)){
						file.delete();
						continue;
					}
					String content = doc.select(p.getContentselect()).html();
					String author = doc.select(p.getAuthorselect()).text();
					a.setTitle(title);  
					a.setContent(content);
					a.setAuthor(author);
					a.setIntime(new Date());
					a.setPatternid(p.getId());
					a.setWebsiteid(websiteid);
					a.setHashurl(strs[0]);
					a.setUrl(url);
					// The file is deleted and its hash marked done before the insert, so a failed
					// insert is not retried.
					file.delete();
					jedis.sadd(donelistKey, strs[0]);
					articleManager.insertArticle(a);
				} catch (IOException e) {
					// An IOException leaves the file in place, so the next scan tries it again.
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				jedis.close();
			}
		}
	}

	/**
	 * If two patterns share an id, the later one in the list replaces the earlier.
	 */
	private Map<Integer, Pattern> buildPatternMap(List<Pattern> patterns) {
		Map<Integer, Pattern> map = new HashMap<Integer, Pattern>();
		for(Pattern pattern : patterns){
			map.put(pattern.getId(), pattern);
		}
		
		return map;
	}

}
