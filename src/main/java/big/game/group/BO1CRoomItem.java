package big.game.group;

/**
 * A room of the room list, kept as the user data of its button.
 */
public class BO1CRoomItem
{
	public int roomId;
	public int roomNumber;
	public int roomType;

	public BO1CRoomItem(int _roomId, int _roomNumber, int _roomType)
	{
		roomId = _roomId;
		roomNumber = _roomNumber;
		roomType = _roomType;
	}
}
