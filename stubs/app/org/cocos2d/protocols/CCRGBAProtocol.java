// Stand-in for the cocos2d-android engine interface, written from its callers:
// nodes with a tint and an opacity (CCFadeIn/CCFadeOut act on these).
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol
{
	void setColor(ccColor3B color);

	ccColor3B getColor();

	void setOpacity(int opacity);

	int getOpacity();
}
