// Replacement for sDiscordWebhook, which no registry serves: an embed's colour.
package ru.sal4i.sdiscordwebhook;

public enum EmbedColor {
	RED(0xFF0000);

	final int rgb;

	EmbedColor(int rgb) {
		this.rgb = rgb;
	}
}
