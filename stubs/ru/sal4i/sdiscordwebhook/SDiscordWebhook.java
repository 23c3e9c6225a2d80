// Replacement for sDiscordWebhook, which no registry serves: posts Discord's webhook JSON to the url.
package ru.sal4i.sdiscordwebhook;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class SDiscordWebhook {
	private final transient String url;
	private String username;
	private final List<EmbedObject> embeds = new ArrayList<>();

	public SDiscordWebhook(String url) {
		this.url = url;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void addEmbed(EmbedObject embed) {
		embeds.add(embed);
	}

	/** Posts {"username", "embeds": [...]}; an answer that is not 2xx is an IOException. */
	public void execute() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(new Gson().toJson(this).getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		if (status / 100 != 2) {
			throw new IOException("Discord webhook answered " + status);
		}
	}
}
