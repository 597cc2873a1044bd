// Stand-in for the Facebook SDK's com.facebook.widget.LikeView, written from its callers.
package com.facebook.widget;

public class LikeView
{
}
