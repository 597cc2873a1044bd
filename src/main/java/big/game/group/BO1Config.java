/*
 * Holds static server settings and reads server lists and text from remote URLs. When the class
 * loads, a static block picks the game server host at random from arrHost. Each read method reads
 * every line from one URL and, on any exception, tries a second URL or returns a fixed result.
 */
package big.game.group;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class BO1Config {
	public static final String FILE_SERVER = "srv1.example";
	public static final short FILE_PORT = 7812;
	public static final short PORT_GAME_SERVER = 23456;
	public static String[] arrHost = {"srv1.example","srv2.example","srv3.example","srv4.example","srv5.example"};
	public static String ADR_GAME_SERVER = "srv1.example";
	public static boolean firstConnect = true;
	public static String firstMessage = "";
	public static String firstUrl= "";
	
	static {
		// pick a random game server host
		Random r = new Random();
		// r.nextInt() % 5 lies in -4..4, so abs gives 0..4, one index per listed host; e.g. -7 % 5
		// = -2, abs gives 2.
		int i = Math.abs( r.nextInt() % 5);
		ADR_GAME_SERVER = arrHost[i];
	}
	
	/**
	 * One entry per line from the first URL; if that fails, from the second; if both fail, an
	 * empty list.
	 */
	public static ArrayList<String> readServerFromUrl() {
		ArrayList<String> servers = new ArrayList<String>();
		BufferedReader in;
		try {
			URL url = new URL("https://config.example/servers.php?device=android&version=50&rev=0");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str = "";
		    while ((str = in.readLine()) != null) {
		    	servers.add(str);
		    }
		    in.close();
		    
		    return servers;
		} catch (Exception e) {
			// A list cut short is dropped: the fallback's list replaces it.
			servers.clear();
			try {
				URL url = new URL("https://dl.dropboxusercontent.com/u/00000000/servers.txt");
				in = new BufferedReader(new InputStreamReader(url.openStream()));
				String str = "";
			    while ((str = in.readLine()) != null) {
			    	servers.add(str);
			    }
			    in.close();
			    return servers;
			} catch (Exception e1) {
				servers.clear();
			}
		}
		
		return servers;
	}
	/**
	 * Joins all lines with no separator; on any failure it returns the string "0", not an empty
	 * one.
	 */
	public static String readShowFromUrl() {
		String message = "";		
		try {
			URL url = new URL("https://config.example/b1.php");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str = "";
			while ((str = in.readLine()) != null) {
				message += str;
			}
			in.close();
			return message;
		} catch (Exception e) {
		}
		return "0";
	}
	/**
	 * Joins lines like readShowFromUrl, tries a second URL when the first fails, and returns an
	 * empty string when both fail.
	 */
	public static String readMessageFromUrl() {
		String message = "";		
		try {
			URL url = new URL("https://config.example/message.php?device=android&version=50&rev=0");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str = "";
			while ((str = in.readLine()) != null) {
				message += str;
			}
			in.close();
			return message;
		} catch (Exception e) {
		}
		try {
			message = "";
			URL url = new URL("https://dl.dropboxusercontent.com/u/00000000/message.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str = "";
			while ((str = in.readLine()) != null) {
				message += str;
			}
			in.close();
		} catch (Exception e) {
			// A message cut short is not shown.
			message = "";
		}
		return message;
	}
}
