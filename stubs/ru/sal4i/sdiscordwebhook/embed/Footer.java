// Replacement for sDiscordWebhook, which no registry serves: an embed's footer.
package ru.sal4i.sdiscordwebhook.embed;

import com.google.gson.annotations.SerializedName;

public class Footer {
	private final String text;
	@SerializedName("icon_url")
	private final String iconUrl;

	public Footer(String text, String iconUrl) {
		this.text = text;
		this.iconUrl = iconUrl;
	}
}
