package blog;

/**
 * One cached photo: node id, dimension type (see BO1Cache.getDimensionByType), its counters and
 * the encoded image (null for an entry still waiting in BO1Cache.arrUrlPhotos).
 */
public class BO1CacheItem {
	public int photo_node_id;
	public byte dimension_type;
	public short like_count;
	public short comment_count;
	public byte[] photo;

	public BO1CacheItem(int _photo_node_id, byte _dimension_type) {
		photo_node_id = _photo_node_id;
		dimension_type = _dimension_type;
	}
}
