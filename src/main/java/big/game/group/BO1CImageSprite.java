package big.game.group;

import blog.BO1Cache;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * An avatar picture of a given size. It shows defaultImage until the photo photoId is in the
 * photo cache (polled each frame, as BO1BasePlayer does); -1 and ContextB1.defaultAvatarId stay
 * on the default image.
 */
public class BO1CImageSprite extends CCNode
{
	private static final int TAG_IMAGE = 1;

	private int photoId;
	private final String defaultImage;
	private boolean loaded;

	public BO1CImageSprite(int _photoId, String _defaultImage)
	{
		defaultImage = _defaultImage;
		CCSprite image = CCSprite.sprite(defaultImage);
		setContentSize(image.getContentSize());
		setImage(image);
		photoId = _photoId;
	}

	/** The size the picture is scaled to. */
	public void setCSize(CGSize size)
	{
		setContentSize(size);
		CCSprite image = (CCSprite) getChildByTag(TAG_IMAGE);
		if (image != null)
			setImage(image);
	}

	public void resetPhoto(int _photoId)
	{
		photoId = _photoId;
		loaded = false;
		setImage(CCSprite.sprite(defaultImage));
	}

	@Override
	public void visit(GL10 gl)
	{
		super.visit(gl);
		if (loaded)
			return;
		if (photoId == -1 || photoId == ContextB1.defaultAvatarId)
		{
			loaded = true;
			return;
		}
		CCSprite photo = BO1Cache.getInstance().findCPhoto(photoId, (byte) 1);
		if (photo != null)
		{
			loaded = true;
			setImage(photo);
		}
	}

	private void setImage(CCSprite image)
	{
		if (image.getParent() != this)
			removeChildByTag(TAG_IMAGE, true);
		CGSize s = image.getContentSize();
		CGSize c = getContentSize();
		image.setScaleX(c.width / s.width);
		image.setScaleY(c.height / s.height);
		image.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		image.setPosition(CGPoint.ccp(c.width * ContextB1.hdPosition / 2, c.height * ContextB1.hdPosition / 2));
		if (image.getParent() != this)
			addChild(image, 0, TAG_IMAGE);
	}
}
