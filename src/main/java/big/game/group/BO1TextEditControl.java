package big.game.group;

/**
 * A control that edits its text through the shared BO1MainTextEdit (ui.CTextBox, ui.CTextArea).
 */
public interface BO1TextEditControl
{
	boolean isEmoParse();

	String getText();

	/** The editor writes the confirmed text back here. */
	void setText(String text);
}
