package ui;

/**
 * One choice of a CSpin: the value it stands for and the text shown.
 */
public class CSpinItem {
	private final int value;
	private final String text;

	public CSpinItem(int _value, String _text) {
		value = _value;
		text = _text;
	}

	public int value() {
		return value;
	}

	public String text() {
		return text;
	}
}
