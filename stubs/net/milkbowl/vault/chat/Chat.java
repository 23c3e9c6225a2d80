// Stand-in for Vault's Chat: no job of PaperCurrency needs a chat provider, so none is registered.
package net.milkbowl.vault.chat;

public class Chat {
}
