/*
 * Holds the server settings in plain fields: lists of banners and apps plus one news item, each
 * with a link and with string maps for texts or images.
 */
package jp.obtenor.app.kanahei.memory.model;

import java.util.List;
import java.util.Map;

public class ServerSetting {

	public List<Banner> banners;
	public News news;
	public List<App> apps;

	public static class Banner {
		public String type;
		public Map<String, String> images;
		public String link;
	}

	public static class News {
		public long id;
		public Map<String, String> texts;
		public String link;
		public Map<String, String> images;
	}

	public static class App {
		public String type;
		public String image;
		public Map<String, String> texts;
		public String link;
	}
}
