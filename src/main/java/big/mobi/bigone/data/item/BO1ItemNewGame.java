/*
 * Holds one listed game's display text, logo and download link, bonus text and an int state, all
 * set once by the constructor. getPackage pulls an app identifier out of the download link's query
 * text.
 */
package big.mobi.bigone.data.item;

public class BO1ItemNewGame {
    public String url_logo ;
    public String name ;
    public String description ;
    public String url_download ;
    public String  size;
    public String bonusXu ;
    public int state;
    public BO1ItemNewGame(String url_logo, String name, String description, String url_download, String size, String bonusXu, int state)
    {
        this.url_logo = url_logo ;
        this.name = name ;
        this.description = description ;
        this.url_download = url_download ;
        this.size = size;
        this.bonusXu = bonusXu ;
        this.state = state ;
    }
    public String getPackage() {
        // Takes the text after "details?id=" up to the first "&", or to the end when there is
        // none. For example, "…details?id=a.b.c&hl=en" gives "a.b.c".
        int index1 = url_download.indexOf("details?id=") + 11 ;
        int index2 = url_download.indexOf("&") ;
        if(index2 ==  -1)
            index2 = url_download.length() ;
        return url_download.substring(index1, index2) ;
    }
}
