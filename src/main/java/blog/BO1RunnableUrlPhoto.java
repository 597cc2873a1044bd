/*
 * Runs as an endless background loop that takes photo requests one at a time from the head of the
 * cache's URL queue. The width and height of each photo are scaled by hdScale and sent over HTTP.
 * The photo is requested from the game server instead when the fetch throws, returns too few
 * bytes, or the cache rejects the bytes.
 */
package blog;

import big.game.group.ContextB1;
import big.game.group.Utils;

/**
 * Liên tục đọc hàng đợi photo cần lấy từ url; nếu tải qua url không được thì yêu cầu ảnh từ server.
 */
public class BO1RunnableUrlPhoto implements Runnable {
	
	public BO1RunnableUrlPhoto() {

	}
	@Override
	public void run() {
		while(true) {
			
			if(BO1Cache.getInstance().arrUrlPhotos.size()>0) {

				BO1CacheItem item = BO1Cache.getInstance().arrUrlPhotos.get(0);
				BO1Cache.getInstance().arrUrlPhotos.remove(0);
				
				short[] dimension	= BO1Cache.getDimensionByType(item.dimension_type);
				dimension[0] *= ContextB1.hdScale;
				dimension[1] *= ContextB1.hdScale;

				boolean requestFromServer	= false;
				try {
					String url = ContextB1.photoServerIP + String.format("?photo_node_id=%d&dimension_type=%d&width=%d&height=%d", 
							item.photo_node_id, item.dimension_type, dimension[0], dimension[1]);
					
					byte[] bytesFromURL = Utils.getBytesFromURL(url);
					// Replies of 13 bytes or fewer count as failed downloads.
					if(bytesFromURL != null && bytesFromURL.length > 13) {
						
						
						//update vào bộ nhớ cache
						BO1CacheItem cache	= BO1Cache.getInstance().updateCacheItem(bytesFromURL);
						if (cache==null){
							requestFromServer	= true;
						}
						
					} else
						requestFromServer	= true;
				} catch (Exception e) {
					ContextB1.loadUrlImageFailt++;
					requestFromServer	= true;
				}
				if(requestFromServer)
					ContextB1.gameCmd.sendGetPhotoReq(item.photo_node_id, item.dimension_type, dimension[0], dimension[1]);
			}

			try {
				// The loop pauses 10 ms per pass even when the queue is empty; an interrupt is
				// ignored and the loop continues.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
        }
	}
}
