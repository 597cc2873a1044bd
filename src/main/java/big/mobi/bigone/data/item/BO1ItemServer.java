/*
 * One game server as readServer fills it; onPlayerServer reconnects to its IP and port.
 */
package big.mobi.bigone.data.item;

public class BO1ItemServer {
	public int serverId;
	public String serverName;
	public String serverIP;
	public short serverPort;
}
