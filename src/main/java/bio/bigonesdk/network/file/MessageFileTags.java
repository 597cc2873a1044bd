/*
 * Defines short message tags. Small values are client requests, such as the file request
 * FileManager sends, and values from 0x1001 are server replies; getMessageTagText returns the same
 * placeholder for every tag.
 */
package bio.bigonesdk.network.file;

public class MessageFileTags {
	
	public static final short TAG_M_GET_FILE 				= 1;
	public static final short TAG_M_GET_GAME 				= 2;
	public static final short TAG_M_INFO_CLIENT 			= 3;
	
	public static final short TAG_S_FILES_INFO 				= 0x1001;
	public static final short TAG_S_FILE_DATA_RSP 	        = 0x1002;
	public static final short TAG_S_ALL_GAMES_INFO 			= 0x1003;


    public static final String getMessageTagText(short requestTag) {
        return "UNKNOWN_MESSAGE";
    }

}
