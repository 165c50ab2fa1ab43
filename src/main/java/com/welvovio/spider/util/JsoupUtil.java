package com.welvovio.spider.util;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.google.common.net.InternetDomainName;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupUtil {
	private static final String HTTP_PREFIX = "http://";
	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36";
	/**
	 * 返回所有URL（网站内）
	 */
	public static Set<String> getAllUrls(String url){
		// A HashSet, so a link that appears several times is returned once.
		Set<String> urls = new HashSet<String>();
		Document doc = null;
		try {
			if(!url.startsWith(HTTP_PREFIX)){
				url = HTTP_PREFIX+url;
			}
			// Only this fetch throws IOException; on failure the catch below returns the still
			// empty set.
			doc = Jsoup.connect(url).userAgent(USER_AGENT).timeout(30000).get();
			Elements aElements = doc.select("a");
			Iterator<Element> iters = aElements.iterator();
			while(iters.hasNext()){
				Element element = iters.next();
				String href = element.attr("href");
				//排除空链接、非http链接与图片
				if(href == null || "".equals(href.trim()) || href.trim().startsWith("mailto:")
						|| href.trim().startsWith("https://") || href.trim().startsWith("ftp://")
						||href.trim().startsWith("javascript:") 
						|| href.trim().startsWith("#")
						|| href.trim().endsWith(".jpg")
						|| href.trim().endsWith(".bmp")){
					continue;
				}
				href = href.trim();
				//将URL统一
				if(url.startsWith(HTTP_PREFIX)){
					url = url.replace(HTTP_PREFIX, "");
				}
				//排除外网
				String domain = null;
				// domain is everything before the first "/", including any port:
				// "news.example.com/a" gives "news.example.com".
				int index = url.indexOf("/");
				if(index == -1){
					domain = url;
				}else{
					domain = url.substring(0, index);
				}
				// Links starting with "/" get the page host; any other link is resolved against the
				// page's address.
				if(!href.startsWith(HTTP_PREFIX)){
					if(href.startsWith("/")){
						href = HTTP_PREFIX + domain + href;
					}else{
						// Relative links are resolved against doc.location(), the address jsoup
						// actually fetched.
						href = StringUtil.resolve(doc.location(), href);
					}
				}
				// A three-part domain drops its first part, unless what is left is a public suffix
				// such as co.uk.
				if(domain.split("\\.").length == 3
						&& !InternetDomainName.from(domain.substring(domain.indexOf(".")+1).split(":")[0]).isPublicSuffix()){
					// "news.example.com" becomes "example.com", so links to other subdomains also
					// pass; "example.co.uk" stays as it is because "co.uk" is a public suffix.
					domain = domain.substring(domain.indexOf(".")+1);
				}
				// Only the link's host counts: the domain itself or a subdomain of it.
				String host = href.startsWith(HTTP_PREFIX) ? href.substring(HTTP_PREFIX.length()).split("[/?#]", 2)[0] : href;
				// The leading dot matters: with domain "example.com", "a.example.com" passes but
				// "badexample.com" fails.
				if(!host.equals(domain) && !host.endsWith("." + domain)){
					continue;
				}
				//排除自身
				if(href.equals(HTTP_PREFIX + url) 
						|| href.equals(HTTP_PREFIX + url + "/")
						|| (href + "/").equals(HTTP_PREFIX + url)
						|| href.equals(url)
						|| href.equals(url + "/")
						|| (href + "/").equals(url)){
					continue;
				}
				href = href.split("#")[0];
				
				urls.add(href);
			}
		} catch (IOException e) {
			System.err.println("失败:"+url);
		}
		
		return urls;
	}
	/**
	 * 取得页面的HTML代码
	 */
	public static String getHtml(String url){
		// Stays null if fetching or parsing throws anything.
		String content = null;
		Document doc = null;

		try {
			if(!url.startsWith(HTTP_PREFIX)){
				url = HTTP_PREFIX+url;
			}
			doc = Jsoup.connect(url).userAgent(USER_AGENT).timeout(30 * 1000).get();
			// Returns the HTML serialized from jsoup's parsed tree, not the raw response bytes.
			content = doc.html();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
