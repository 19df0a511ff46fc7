/*
 * Builds a modal text prompt for the engine's edit box. The constructor turns the engine's mode,
 * flag and return-type indices into an Android input type and IME action, and caps the length.
 * When the editor action fires, it sends the typed text to native code once and dismisses the
 * dialog.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class Cocos2dxEditBoxDialog extends Dialog {
	// Indexed by the engine's EditBox InputMode, InputFlag and ReturnType.
	private static final int[] INPUT_MODES = {
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
			InputType.TYPE_CLASS_PHONE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
			InputType.TYPE_CLASS_TEXT };
	private static final int[] INPUT_FLAGS = { 0,
			InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
			InputType.TYPE_TEXT_FLAG_CAP_WORDS,
			InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
			InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };
	private static final int[] RETURN_TYPES = { EditorInfo.IME_ACTION_UNSPECIFIED,
			EditorInfo.IME_ACTION_DONE,
			EditorInfo.IME_ACTION_SEND,
			EditorInfo.IME_ACTION_SEARCH,
			EditorInfo.IME_ACTION_GO };

	public Cocos2dxEditBoxDialog(Context context, String title, String content,
			int inputMode, int inputFlag, int returnType, int maxLength) {
		super(context);
		setTitle(title);

		// The indices are not checked: a mode outside 0–6 or a return type outside 0–4 throws
		// ArrayIndexOutOfBoundsException, and so does a non-zero flag outside 1–4 on a text mode.
		int inputType = INPUT_MODES[inputMode];
		// False only for the number modes (2, 5) and phone (3), which take the number password
		// variation and ignore the other flags.
		boolean text = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
		// Flag 0 means password: the variation bits are cleared and a password variation is put
		// in, while flag bits such as mode 0's multi-line stay. For example mode 1 (email) becomes
		// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
		if (inputFlag == 0) {
			inputType = inputType & ~InputType.TYPE_MASK_VARIATION
					| (text ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else if (text) {
			inputType |= INPUT_FLAGS[inputFlag];
		}

		EditText input = new EditText(context);
		input.setInputType(inputType);
		input.setImeOptions(RETURN_TYPES[returnType]);
		// Zero or less means no limit. The filter also trims setText, so with 5 the text "player
		// one" becomes "playe".
		if (maxLength > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		input.setText(content);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter calls this on key down and again on key up: send once.
				if (isShowing()) {
					Cocos2dxHelper.nativeeditboxcallback(v.getText().toString());
					dismiss();
				}
				// Returning true marks the action handled, so the IME takes no default step of its
				// own.
				return true;
			}
		});
		setContentView(input);
	}
}
