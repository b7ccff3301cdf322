package com.gallarel.FreeVideoCallSoftware.GCM;

/** A pushed message kept as news. */
public class News {
	/**
	 * Read directly by DatabaseHandler; nothing checks them, so any may be null.
	 */
	String title, message, link, emotion;

	public News(String title, String message, String link, String emotion) {
		this.title = title;
		this.message = message;
		this.link = link;
		this.emotion = emotion;
	}
}
