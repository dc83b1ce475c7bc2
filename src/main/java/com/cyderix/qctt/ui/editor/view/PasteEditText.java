/*
 * Edit text whose paste action strips tab, newline and carriage-return characters before pasting.
 * It does this by rewriting the system clipboard, so the cleaned text stays on the clipboard after
 * the paste.
 */
package com.cyderix.qctt.ui.editor.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {
	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			// 去掉粘贴文本中的制表符和换行符
			ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			String pasteString = clipboardManager.getText().toString();
			pasteString = pasteString.replaceAll("[\\t\\n\\r]", "");
			// The clipboard must be updated before super runs, because the base class pastes
			// whatever the clipboard holds at that moment.
			clipboardManager.setText(pasteString);
		}
		return super.onTextContextMenuItem(id);
	}
}
