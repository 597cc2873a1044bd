package big.game.group;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The shared text input: an Android panel over the scene (all text input happens here). It is
 * opened by ContextB1.showTextEdit / showChatTextEdit for a screen and, optionally, a control.
 * OK writes the text into the control (through BO1TextEditControl.setText) or hands it to the
 * screen's messageBoxInputExecute; a chat sends it. Text and length limit may be set before it
 * opens and are reset when it closes. Used on the main thread only.
 */
public class BO1MainTextEdit extends FrameLayout
{
	public static final int DEFAULT_MAX_LENGTH = 255;

	private static final int MODE_EDIT = 0, MODE_CHAT = 1, MODE_PRIVATE_CHAT = 2;

	private final TextView tvLabel;
	private final EditText editText;
	private final HorizontalScrollView emotionBar;

	private int mode;
	private BO1Screen caller;
	private BO1TextEditControl control;
	private int chatType;
	private int playerId;

	public BO1MainTextEdit(Context context)
	{
		super(context);
		// Dims the scene and keeps its touches while open.
		setBackgroundColor(Color.argb(130, 0, 0, 0));
		setClickable(true);
		setVisibility(View.GONE);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.rgb(0x53, 0x03, 0x04));
		panel.setPadding(12, 8, 12, 8);
		addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		tvLabel = new TextView(context);
		tvLabel.setTextColor(Color.WHITE);
		panel.addView(tvLabel);

		editText = new EditText(context);
		editText.setBackgroundColor(Color.WHITE);
		editText.setTextColor(Color.BLACK);
		panel.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The emoticons go into the text as the characters EMOTION_S_CHAR_ID + index.
		LinearLayout emotions = new LinearLayout(context);
		for (int i = 0; i < ContextB1.EMOTICON_COUNT; i++)
		{
			final char c = (char) (ContextB1.EMOTION_S_CHAR_ID + i);
			Button b = new Button(context);
			b.setText(ContextB1.acronEx[i]);
			b.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					editText.getText().insert(editText.getSelectionStart(), String.valueOf(c));
				}
			});
			emotions.addView(b);
		}
		emotionBar = new HorizontalScrollView(context);
		emotionBar.addView(emotions);
		panel.addView(emotionBar);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		buttons.addView(makeButton(context, "Hủy", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		}));
		buttons.addView(makeButton(context, "Đồng ý", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onOK();
			}
		}));
		panel.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		reset();
	}

	private static Button makeButton(Context context, String text, OnClickListener listener)
	{
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	/**
	 * Edits for caller: into control when there is one, otherwise the result goes to
	 * caller.messageBoxInputExecute. inputType is the control's text type: 2
	 * number, 3 phone, 65536 password, anything else plain text.
	 */
	public void setData(BO1Screen _caller, BO1TextEditControl _control, int inputType)
	{
		mode = MODE_EDIT;
		caller = _caller;
		control = _control;
		switch (inputType)
		{
		case 2:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 3:
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 65536:
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		default:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/** A chat line of type chatType for caller (a board or room); it goes to caller.messageBoxInputExecute with messageBoxInputType = chatType. */
	public void setData(BO1Screen _caller, int _chatType, BO1TextEditControl _control)
	{
		setData(_caller, _control, 0);
		mode = MODE_CHAT;
		chatType = _chatType;
	}

	/** A private chat message to playerId, sent as a private message (request 84). */
	public void setData(BO1Screen _caller, int _playerId, String playerName, BO1TextEditControl _control)
	{
		setData(_caller, _control, 0);
		mode = MODE_PRIVATE_CHAT;
		playerId = _playerId;
	}

	public TextView getTVLabel()
	{
		return tvLabel;
	}

	public void setIsMutiline(boolean multiLine)
	{
		if (multiLine)
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		else
			editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setMinLines(multiLine ? 3 : 1);
	}

	public void showEmotionBar(boolean show)
	{
		emotionBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setMaxLength(int maxLength)
	{
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setText(String text)
	{
		editText.setText(text);
		editText.setSelection(editText.getText().length());
	}

	/** Shows the editor. */
	public void onActive()
	{
		setVisibility(View.VISIBLE);
		bringToFront();
		editText.requestFocus();
	}

	public boolean isShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	private void onOK()
	{
		String text = editText.getText().toString();
		BO1Screen _caller = caller;
		BO1TextEditControl _control = control;
		int _mode = mode;
		close();
		if (_mode == MODE_PRIVATE_CHAT)
			ContextB1.c_request(_caller, 84, true, playerId, "", text);
		else if (_control != null)
			_control.setText(text);
		else
		{
			if (_mode == MODE_CHAT)
				_caller.messageBoxInputType = chatType;
			_caller.messageBoxInputExecute(text);
		}
	}

	/** Hides the editor without a result. */
	public void close()
	{
		setVisibility(View.GONE);
		ContextB1.currentScreen.isMessageBoxInputShow = false;
		reset();
	}

	private void reset()
	{
		caller = null;
		control = null;
		setText("");
		setMaxLength(DEFAULT_MAX_LENGTH);
		setIsMutiline(false);
		showEmotionBar(false);
		tvLabel.setText("");
	}
}
