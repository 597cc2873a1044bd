// Stand-in for the cocos2d-android engine class, written from its callers.
// The label is its child at (0, 0); the item takes the label's size.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemLabel extends CCMenuItem
{
	private final CCNode label;

	protected CCMenuItemLabel(CCNode label, Object target, String selector)
	{
		super(target, selector);
		this.label = label;
		label.setAnchorPoint(0, 0);
		label.setPosition(0, 0);
		addChild(label);
		setContentSize(label.getContentSize());
	}

	public static CCMenuItemLabel item(CCNode label, Object target, String selector)
	{
		return new CCMenuItemLabel(label, target, selector);
	}

	public CCNode getLabel()
	{
		return label;
	}
}
