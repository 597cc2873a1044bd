package item;

/**
 * Event announced on the main menu: an image (sprite file name) that opens a link.
 */
public class EventItem {
	public int eventType;
	public String eventImage;
	public String eventLink;
	public String eventDescription;
	public String eventTitle;

	public EventItem(int eventType, String eventImage, String eventLink, String eventDescription, String eventTitle) {
		this.eventType = eventType;
		this.eventImage = eventImage;
		this.eventLink = eventLink;
		this.eventDescription = eventDescription;
		this.eventTitle = eventTitle;
	}
}
