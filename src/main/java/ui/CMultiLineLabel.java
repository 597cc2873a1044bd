/*
 * Lays out text as rows of label and emoticon-sprite nodes. setText tokenizes the text, wraps the
 * tokens into lines, measures each line with the shared measure label, sizes the node and then
 * places the lines from the top. Consecutive text pieces of a line are merged into one label
 * through addRun. Every call rebuilds all children, so changed layout fields take effect only on
 * the next setText; setMargin calls it itself.
 */
package ui;

import big.game.group.ContextB1;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Text wrapped at word boundaries to maxWidth (content units), one label per line run. With
 * emoticon parsing on, the ContextB1.acronEx codes and the chars EMOTION_S_CHAR_ID + i are drawn as
 * frame i of "emoticons.png" (EMOTICON_COUNT frames of EMOTICON_WIDTH x EMOTICON_HEIGHT in a row).
 * At most maxLines lines are kept, and no more than fit in maxHeight when it is positive. After
 * setText the content size is the bounds of the wrapped text.
 */
public class CMultiLineLabel extends CCNode {
	static final String EMOTICON_IMAGE = "emoticons.png";

	String font;
	ccColor3B color;
	int fontSize;
	float maxWidth, maxHeight;
	int maxLines;
	boolean emoParse;
	String text = "";
	float marginLeft, marginTop;
	/**
	 * One label, never added as a child, reused for every width and height measurement.
	 */
	private final CCLabel measure;

	public CMultiLineLabel(String _font, ccColor3B _color, int _fontSize, float _maxWidth, float _maxHeight, int _maxLines) {
		font = _font;
		color = _color;
		fontSize = _fontSize;
		maxWidth = _maxWidth;
		maxHeight = _maxHeight;
		maxLines = _maxLines;
		measure = CCLabel.makeLabel(" ", font, fontSize);
	}

	public String getText() {
		return text;
	}

	public void setEmoParse(boolean _emoParse) {
		emoParse = _emoParse;
	}

	/** The wrap width for the next setText. */
	public void setWidth(float width) {
		maxWidth = width;
	}

	public void setMargin(int left, int top) {
		marginLeft = left;
		marginTop = top;
		setText(text);
	}

	public void setFontColor(ccColor3B _color) {
		color = _color;
		// Only labels are recoloured; emoticon sprites keep their look.
		for (CCNode n : getChildren()) {
			if (n instanceof CCLabel) {
				((CCLabel) n).setColor(color);
			}
		}
	}

	public void setText(String _text) {
		text = _text == null ? "" : _text;
		removeAllChildren(true);
		float lineH = lineHeight();
		List<List<Object>> lines = wrap(lineH);
		float width = 0;
		for (List<Object> line : lines) {
			float w = 0;
			for (Object o : line) {
				w += width(o);
			}
			width = Math.max(width, w);
		}
		float height = lines.size() * lineH;
		setContentSize(width + marginLeft * ContextB1.hdScale, height + marginTop * ContextB1.hdScale);
		// Shared across lines; addRun empties it, and the call after each line's loop flushes the
		// text that remains.
		StringBuilder run = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			float y = (height - (i + 1) * lineH) * ContextB1.hdPosition;
			float x = marginLeft;
			for (Object o : lines.get(i)) {
				if (o instanceof String) {
					run.append((String) o);
					continue;
				}
				// Pending text is flushed before the emoticon so the pieces keep their order, and
				// x moves past that text.
				x = addRun(run, x, y, lineH);
				CCSprite emo = CCSprite.sprite(EMOTICON_IMAGE);
				float ew = ContextB1.EMOTICON_WIDTH * ContextB1.hdScale, eh = ContextB1.EMOTICON_HEIGHT * ContextB1.hdScale;
				// Frame index times frame width selects the emoticon from the single row of
				// emoticons.png.
				emo.setTextureRect(CGRect.make((Integer) o * ew, 0, ew, eh));
				emo.setAnchorPoint(CGPoint.ccp(0, 0));
				emo.setPosition(CGPoint.ccp(x, y + (lineH - eh) * ContextB1.hdPosition / 2));
				addChild(emo);
				x += ew * ContextB1.hdPosition;
			}
			addRun(run, x, y, lineH);
		}
	}

	private float addRun(StringBuilder run, float x, float y, float lineH) {
		if (run.length() == 0) {
			return x;
		}
		CCLabel label = CCLabel.makeLabel(run.toString(), font, fontSize);
		run.setLength(0);
		label.setColor(color);
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		label.setPosition(CGPoint.ccp(x, y + (lineH - label.getContentSize().height) * ContextB1.hdPosition / 2));
		addChild(label);
		return x + label.getContentSize().width * ContextB1.hdPosition;
	}

	private float lineHeight() {
		// A sample with an ascender and a descender gives the font's full line height; with
		// emoticons on, a line is at least one emoticon tall.
		measure.setString("Ay");
		float h = measure.getContentSize().height;
		return emoParse ? Math.max(h, ContextB1.EMOTICON_HEIGHT * ContextB1.hdScale) : h;
	}

	/** Width of a piece: a String, or an Integer emoticon index. */
	private float width(Object piece) {
		if (piece instanceof Integer) {
			return ContextB1.EMOTICON_WIDTH * ContextB1.hdScale;
		}
		measure.setString((String) piece);
		return measure.getContentSize().width;
	}

	private List<List<Object>> wrap(float lineH) {
		// maxLines of zero or less means no line limit, and a maxWidth of zero or less means no
		// wrapping.
		int max = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
		if (maxHeight > 0) {
			// For example maxHeight 50 and line height 20 allow 2 lines; at least 1 line is kept
			// even when maxHeight is below one line.
			max = Math.min(max, Math.max(1, (int) (maxHeight / lineH)));
		}
		float maxW = maxWidth > 0 ? maxWidth : Float.MAX_VALUE;
		List<List<Object>> lines = new ArrayList<List<Object>>();
		List<Object> line = new ArrayList<Object>();
		float lw = 0;
		for (Object tok : tokenize()) {
			if ("\n".equals(tok)) {
				// A newline always ends the line, even an empty one, which gives a blank line.
				lines.add(line);
				line = new ArrayList<Object>();
				lw = 0;
				continue;
			}
			float tw = width(tok);
			if (" ".equals(tok)) {
				// Spaces at the start of a line are dropped.
				if (!line.isEmpty()) {
					line.add(tok);
					lw += tw;
				}
				continue;
			}
			// A token that would overflow starts a new line unless the line is still empty;
			// trailing spaces of the finished line are removed.
			if (lw + tw > maxW && !line.isEmpty()) {
				trim(line);
				lines.add(line);
				line = new ArrayList<Object>();
				lw = 0;
			}
			if (tw > maxW && tok instanceof String) {
				// A word wider than a line is broken between characters.
				String word = (String) tok;
				for (int i = 0; i < word.length(); i++) {
					String ch = word.substring(i, i + 1);
					float cw = width(ch);
					if (lw + cw > maxW && !line.isEmpty()) {
						lines.add(line);
						line = new ArrayList<Object>();
						lw = 0;
					}
					line.add(ch);
					lw += cw;
				}
			} else {
				line.add(tok);
				lw += tw;
			}
		}
		if (!line.isEmpty()) {
			trim(line);
			lines.add(line);
		}
		// Lines past the limit are dropped from the end, so the start of the text is kept.
		while (lines.size() > max) {
			lines.remove(lines.size() - 1);
		}
		return lines;
	}

	private static void trim(List<Object> line) {
		while (!line.isEmpty() && " ".equals(line.get(line.size() - 1))) {
			line.remove(line.size() - 1);
		}
	}

	/** Words, single spaces, "\n" and emoticon indices (Integer). */
	private List<Object> tokenize() {
		List<Object> toks = new ArrayList<Object>();
		StringBuilder word = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int emo = -1, len = 1;
			if (emoParse) {
				if (c >= ContextB1.EMOTION_S_CHAR_ID && c < ContextB1.EMOTION_S_CHAR_ID + ContextB1.EMOTICON_COUNT) {
					emo = c - ContextB1.EMOTION_S_CHAR_ID;
				} else {
					for (int k = 0; k < ContextB1.acronEx.length; k++) {
						String code = ContextB1.acronEx[k];
						// The longest code starting at i wins: the first match is taken and a
						// later one only when longer; len then skips the whole code.
						if (text.startsWith(code, i) && (emo == -1 || code.length() > len)) {
							emo = k;
							len = code.length();
						}
					}
				}
			}
			if (emo >= 0 || c == ' ' || c == '\n') {
				if (word.length() > 0) {
					toks.add(word.toString());
					word.setLength(0);
				}
				toks.add(emo >= 0 ? Integer.valueOf(emo) : String.valueOf(c));
			} else if (c != '\r') {
				word.append(c);
			}
			i += len;
		}
		if (word.length() > 0) {
			toks.add(word.toString());
		}
		return toks;
	}
}
