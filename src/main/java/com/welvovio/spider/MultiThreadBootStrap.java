package com.welvovio.spider;

import com.welvovio.spider.domain.Article;
import com.welvovio.spider.domain.Pattern;
import com.welvovio.spider.domain.WebSite;
import com.welvovio.spider.util.JsoupUtil;
import com.welvovio.spider.util.Md5Util;
import com.welvovio.spider.util.PropertiesReader;

import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import redis.clients.jedis.Jedis;

public class MultiThreadBootStrap {

	public static void main(String[] args) {
		MultiThreadBootStrap bootStrap = new MultiThreadBootStrap();
		bootStrap.start();
	}

	/**
	 * One PropertiesReader is shared by every service thread and worker. The site list holds the
	 * website rows with status 1.
	 */
	public void start() {
		PropertiesReader spiderProps = new PropertiesReader("spider.properties");

		WebSiteManager webSiteManager = new WebSiteManager();
		List<WebSite> webSites = webSiteManager.getWebSites();
		Iterator<WebSite> iter = webSites.iterator();
		while (iter.hasNext()) {
			WebSite webSite = iter.next();
			// The service threads run independently, and start returns as soon as all of them are
			// launched.
			Thread service = new ServiceThread(spiderProps, webSite);
			service.start();
		}
	}

	private static class ServiceThread extends Thread {
		private PropertiesReader spiderProps;
		private WebSite webSite;

		public ServiceThread(PropertiesReader spiderProps, WebSite webSite) {
			this.spiderProps = spiderProps;
			this.webSite = webSite;
		}

		@Override
		public void run() {
			this.setName(webSite.getName() + "-serviceThread");
			// A bad site throws SpiderException here, ending only this site's thread, before any
			// Redis connection is opened.
			checkWebSite();
			System.out.println("开始执行任务 ["+webSite.getName()+"]-------------");
			List<Pattern> patterns = getPatterns();
			// This connection belongs to the service thread alone; each worker opens and closes
			// its own.
			Jedis jedis = new Jedis(spiderProps.getValue("redis.url"));
			jedis.auth(spiderProps.getValue("redis.auth"));
			String website = webSite.getWebsite();
			String todolistKey = webSite.getName() + "_todolist";
			String secondlistKey = webSite.getName() + "_secondlist";
			String thirdlistKey = webSite.getName() + "_thirdlist";
			if(jedis.scard(todolistKey) == 0){
				Set<String> urls = JsoupUtil.getAllUrls(website);
				if(urls != null && urls.size() > 0){
					jedis.sadd(todolistKey, urls.toArray(new String[urls.size()]));
				}
			}
			
			// All three sets share this pool of 20 threads. Tasks beyond 20 wait in the pool's
			// queue, which has no size limit.
			ExecutorService executor = Executors.newFixedThreadPool(20);
			try{
				while(true){
					// i counts the URLs submitted in this round across all three sets, and each
					// 20th submission pauses for 2 s. With 45 URLs, the thread pauses after the
					// 20th and the 40th.
					int i = 0;
					// spop removes a random member, so the order within a set is not kept, and a
					// URL leaves Redis as soon as it is handed to the pool.
					String currentUrl = jedis.spop(todolistKey);
					while(currentUrl != null){
						executor.execute(new WorkerThread(spiderProps, webSite, patterns, currentUrl, 2));
						currentUrl = jedis.spop(todolistKey);
						i++;
						if(i%20 == 0){
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					String secondUrl = jedis.spop(secondlistKey);
					while(secondUrl != null){
						executor.execute(new WorkerThread(spiderProps, webSite, patterns, secondUrl, 3));
						secondUrl = jedis.spop(secondlistKey);
						i++;
						if(i%20 == 0){
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					String thirdUrl = jedis.spop(thirdlistKey);
					while(thirdUrl != null){
						executor.execute(new WorkerThread(spiderProps, webSite, patterns, thirdUrl, 1));
						thirdUrl = jedis.spop(thirdlistKey);
						i++;
						if(i%20 == 0){
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					try {
						// Between rounds the thread waits 5 s. Tasks still queued or running may
						// add links to the sets meanwhile, and the next round picks them up.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					System.out.println("第二轮开始: " + webSite.getWebsite());
				}
			}finally{
				// The loop never ends normally, so shutdown and close run only when an exception
				// escapes it.
				executor.shutdown();
				jedis.close();
			}
		}
		
		private void checkWebSite() {
			if (webSite == null) {
				throw new SpiderException("webSite is null!");
			}
			if (webSite.getWebsite() == null || "".equals(webSite.getWebsite())) {
				throw new SpiderException(webSite.getName() + " webSite's website column is null");
			}
		}
		
		/**
		 * PatternManager returns an empty list when its query fails, so a failed query also ends
		 * the thread here.
		 */
		private List<Pattern> getPatterns(){
			PatternManager patternManager = new PatternManager();
			List<Pattern> patterns = patternManager.getPatterns(webSite.getId());
			if (patterns == null || patterns.size() == 0) {
				throw new SpiderException("the patterns is empty!");
			}
			
			return patterns;
		}
	}
	
	/**
	 * Handles one URL. The executor runs it as a Runnable on a pool thread, so only its run method
	 * is used.
	 */
	private static class WorkerThread extends Thread {
		private PropertiesReader spiderProps;
		private WebSite webSite;
		private List<Pattern> patterns;
		private String url;
		private int depth;
		
		public WorkerThread(PropertiesReader spiderProps, WebSite webSite, List<Pattern> patterns,
				String url, int depth) {
			this.spiderProps = spiderProps;
			this.webSite = webSite;
			this.patterns = patterns;
			this.url = url;
			this.depth = depth;
		}
		
		@Override
		public void run() {
			this.setDaemon(true);
			System.out.println("["+webSite.getName()+"]......" + url);
			// The URL's hash from Md5Util is the member stored in the done set; ParseUrlFileThread
			// checks the same set with its hashes.
			String hashUrl = Md5Util.md5(url);
			String todolistKey = webSite.getName() + "_todolist";
			String secondlistKey = webSite.getName() + "_secondlist";
			String thirdlistKey = webSite.getName() + "_thirdlist";
			String donelistKey = webSite.getName() + "_donelist";
			// Each task opens its own Redis connection, and every return below closes it first.
			Jedis jedis = new Jedis(spiderProps.getValue("redis.url"));
			jedis.auth(spiderProps.getValue("redis.auth"));
			if(jedis.sismember(donelistKey, hashUrl)){
				System.out.println("已存在:" + url);
				jedis.close();
				return;
			}
			
			ArticleManager articleManager = new ArticleManager();
			
			// The first pattern in list order whose regex finds a match anywhere in the URL wins.
			Pattern p = getMatchPattern(patterns, url);
			
			// pages matching no pattern only contribute links to the next depth list
			if(p == null){
				Set<String> urls = JsoupUtil.getAllUrls(url);
				if(urls != null && urls.size() > 0){
					// Any depth other than 1, 2 or 3 adds no links.
					if(this.depth == 1){
						jedis.sadd(todolistKey, urls.toArray(new String[urls.size()]));						
					}else if(this.depth == 2){
						jedis.sadd(secondlistKey, urls.toArray(new String[urls.size()]));	
					}else if(this.depth == 3){
						jedis.sadd(thirdlistKey, urls.toArray(new String[urls.size()]));	
					}
				}
				jedis.close();
				return;
			}
			
			Document doc = null;
			try{
				// The fetch times out after 3000 ms. On any failure the URL is dropped: it has
				// already been popped from its set and is not marked done, so it returns only if
				// it is found again as a link.
				doc = Jsoup.parse(new URL(url), 3000);
			}catch(Exception e){
				System.err.println(e.getMessage()+"[" + url + "]");
				jedis.close();
				return;
			}
			try {
				Article a = new Article();  
				String title = doc.select(p.getTitleselect()).text();
				// An empty title stores nothing and leaves the hash out of the done set, so the
				// URL can be handled again if it is rediscovered.
				if (title == null || "".equals(title)){
					jedis.close();
					return;
				}
				String content = doc.select(p.getContentselect()).html();
				String author = doc.select(p.getAuthorselect()).text();
				a.setTitle(title);  
				a.setContent(content);
				a.setAuthor(author);
				a.setIntime(new Date());
				a.setPatternid(p.getId());
				a.setWebsiteid(webSite.getId());
				a.setHashurl(hashUrl);
				a.setUrl(url);
				articleManager.insertArticle(a);
				
				// insertArticle only prints SQL errors, so the hash is added here whether or not
				// the row was written.
				jedis.sadd(donelistKey, hashUrl);
				System.out.println("[" + a.getTitle() + "] 入库成功!");
			} catch (Exception e) {  
				e.printStackTrace();
			}
			
			jedis.close();
		}
		
		/**
		 * Compiles each pattern's regex on every call. Returns null when no pattern matches.
		 */
		private Pattern getMatchPattern(List<Pattern> patterns, String url){
			Pattern p = null;
			for (Pattern pattern : patterns) {
				java.util.regex.Pattern _pattern = java.util.regex.Pattern.compile(pattern.getUrlpattern());
				Matcher m = _pattern.matcher(url);
				if (m.find()) {
					p = pattern;
					break;
				}
			}
			return p;
		}
	}

}
