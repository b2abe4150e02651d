package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK's board entry, handed to ShareBoardlistener.onclick; nothing
 * reads it.
 */
public class SnsPlatform {
}
