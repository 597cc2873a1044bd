package big.mobi.bigone.data.item;

/**
 * Where a viewed photo sits in its album: photoListId[photoIndex] is its node id.
 * album_node_id is -1 when the photo is not from an album.
 */
public class BO1AlbumRef {
	public int album_node_id;
	public int photoIndex;
	public int photo_count;
	public int[] photoListId;

	public BO1AlbumRef(int album_node_id, int photoIndex, int photo_count, int[] photoListId) {
		this.album_node_id = album_node_id;
		this.photoIndex = photoIndex;
		this.photo_count = photo_count;
		this.photoListId = photoListId;
	}
}
