// Replacement for sDiscordWebhook, which no registry serves: one embed of a webhook message.
package ru.sal4i.sdiscordwebhook;

import ru.sal4i.sdiscordwebhook.embed.Footer;

public class EmbedObject {
	private final String title;
	private final String description;
	private final String url;
	private final int color;
	private final Footer footer;

	public EmbedObject(String title, String description, String url, EmbedColor color, Footer footer) {
		this.title = title;
		this.description = description;
		this.url = url;
		this.color = color.rgb;
		this.footer = footer;
	}
}
