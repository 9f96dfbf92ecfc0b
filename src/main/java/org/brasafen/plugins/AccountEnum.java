package org.brasafen.plugins;

/** The account types that a login hands to the game. */
public enum AccountEnum {
	duokemeng
}
