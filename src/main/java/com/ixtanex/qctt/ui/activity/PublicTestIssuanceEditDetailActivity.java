/*
 * Works on a private copy of the label: the intent's JSON, replaced by a deep copy of any earlier
 * saved edit for the same id, so changes here reach labelMap only through save().
 * PublicTestAddNewAdapter shows the label's own item list, and its callbacks change items in place
 * and then refresh it. Image picks come back through onActivityResult to the row held in pickPos,
 * while a recording goes to the voice slot captured when it started. save() requires a score, then
 * stores the label only if some item has content and otherwise drops any earlier entry.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.audiorecord.record.ConfigBean;
import com.ixtanex.qctt.audiorecord.record.RecorderListener;
import com.ixtanex.qctt.audiorecord.record.RecorderManager;
import com.ixtanex.qctt.base.PublicTestBaseActivity;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.ui.adapters.PublicTestAddNewAdapter;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.voice.AudioRecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑公测的一个标签（extra "lable"，PublicTestBean.Lable.Data 的 JSON）：打分，
 * 并逐条添加图片、文字与至多三段语音。"保存"把它放进 StaticVariable.labelMap（按标签 id），
 * 发布首页据此标为"已编辑"并在提交时一并上传。
 */
public class PublicTestIssuanceEditDetailActivity extends PublicTestBaseActivity implements PublicTestAddNewAdapter.OnViewCliick {

	private static final int REQUEST_PICK_IMAGE = 601;
	/**
	 * Every item is padded to this many voice slots, so getVoicePath().get(voiceIndex) in the
	 * voice callbacks finds a slot for indexes 0 to 2.
	 */
	private static final int VOICE_SLOTS = 3;

	private PublicTestBean.Lable.Data data;
	private PublicTestAddNewAdapter adapter;
	private EditText scoreEt;
	/**
	 * The row waiting for a picked image; it stays -1 until the first pick, so a result arriving
	 * before any pick is ignored.
	 */
	private int pickPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = gson.fromJson(getIntent().getStringExtra("lable"), PublicTestBean.Lable.Data.class);
		// A missing extra parses to null, which leaves nothing to edit.
		if (data == null) {
			finish();
			return;
		}
		PublicTestBean.Lable.Data saved = StaticVariable.labelMap.get(data.getId());
		if (saved != null) {
			// The JSON round trip yields a separate object, so the stored edit stays as it was
			// unless save() puts this one back.
			data = gson.fromJson(gson.toJson(saved), PublicTestBean.Lable.Data.class);
		}
		if (data.getInfoItems() == null) {
			data.setInfoItems(new ArrayList<PublicTestBean.InfoItem>());
		}
		// At least one empty item is added so the list always has a row to fill.
		if (data.getInfoItems().isEmpty()) {
			data.getInfoItems().add(new PublicTestBean.InfoItem());
		}
		// Items restored from JSON may carry fewer than three slots, and padding them here
		// prevents index errors in the voice callbacks.
		for (PublicTestBean.InfoItem item : data.getInfoItems()) {
			fillVoiceSlots(item);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(data.getTitle());
		title.setTextSize(18);
		root.addView(title);
		scoreEt = new EditText(this);
		scoreEt.setHint("评分");
		scoreEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		scoreEt.setText(data.getScore());
		root.addView(scoreEt);
		ListView list = new ListView(this);
		adapter = new PublicTestAddNewAdapter(this, data.getInfoItems(), this);
		list.setAdapter(adapter);
		// Height 0 with weight 1 lets the list fill the space left between the score field and the
		// buttons.
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button add = new Button(this);
		add.setText("添加一项");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicTestBean.InfoItem item = new PublicTestBean.InfoItem();
				fillVoiceSlots(item);
				data.getInfoItems().add(item);
				adapter.notifyDataSetChanged();
			}
		});
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(add, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private static void fillVoiceSlots(PublicTestBean.InfoItem item) {
		if (item.getVoicePath() == null) {
			item.setVoicePath(new ArrayList<PublicTestBean.InfoItem.VoicePath>());
		}
		while (item.getVoicePath().size() < VOICE_SLOTS) {
			item.getVoicePath().add(new PublicTestBean.InfoItem.VoicePath());
		}
	}

	private boolean hasContent() {
		for (PublicTestBean.InfoItem item : data.getInfoItems()) {
			// Any image path, non-empty text or filled voice slot counts as content; a score alone
			// does not.
			if (item.getLocalImagePath() != null || item.getNetImagePath() != null || (item.getContent() != null && item.getContent().length() > 0)) {
				return true;
			}
			for (PublicTestBean.InfoItem.VoicePath vp : item.getVoicePath()) {
				if (vp.getLocalVoicePath() != null || vp.getNetVoicePath() != null) {
					return true;
				}
			}
		}
		return false;
	}

	private void save() {
		String score = scoreEt.getText().toString().trim();
		// An empty score blocks saving and keeps the screen open.
		if (score.length() == 0) {
			QcttGlobal.showToast(this, "请先打分");
			return;
		}
		data.setScore(score);
		// With no content, any earlier entry for this id is removed, so the label no longer counts
		// as edited.
		if (hasContent()) {
			data.setEdited(true);
			// The map is keyed by label id, so saving again replaces the previous edit.
			StaticVariable.labelMap.put(data.getId(), data);
		} else {
			StaticVariable.labelMap.remove(data.getId());
		}
		finish();
	}

	@Override
	public void onPicClick(View v, int pos, PublicTestBean.InfoItem info) {
		pickPos = pos;
		// The result returns to onActivityResult under REQUEST_PICK_IMAGE, and pickPos remembers
		// which row asked for it.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || intent == null || pickPos < 0) {
			return;
		}
		Uri uri = intent.getData();
		// The URI path is the fallback when the media store query yields no DATA value.
		String path = uri == null ? null : uri.getPath();
		Cursor c = uri == null ? null : getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null) {
				path = c.getString(0);
			}
			c.close();
		}
		// The size check covers the list having shrunk while the picker was open.
		if (path != null && pickPos < data.getInfoItems().size()) {
			PublicTestBean.InfoItem item = data.getInfoItems().get(pickPos);
			item.setLocalImagePath(path);
			// A newly picked local image replaces any uploaded one, so the net path is cleared.
			item.setNetImagePath(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPicDelClick(View v, int pos, PublicTestBean.InfoItem info) {
		info.setLocalImagePath(null);
		info.setNetImagePath(null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTextClick(View v, int pos, final PublicTestBean.InfoItem info) {
		final EditText input = new EditText(this);
		input.setText(info.getContent());
		new AlertDialog.Builder(this).setTitle("添加文本").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty input is stored as an empty string, which hasContent treats as no
						// text.
						info.setContent(input.getText().toString());
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onTextDelClick(View v, int pos, PublicTestBean.InfoItem info) {
		info.setContent(null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onVoiceClick(View v, int pos, int voiceIndex, PublicTestBean.InfoItem info) {
		// The slot is captured now, so onRecordFinish fills the slot that was tapped.
		final PublicTestBean.InfoItem.VoicePath slot = info.getVoicePath().get(voiceIndex);
		ConfigBean.RecorderLocaltion location = new ConfigBean.RecorderLocaltion();
		location.parent = v;
		// The recorder takes two fifths of the window height, for example 800 px on a 2000 px
		// window.
		location.height = ScreenUtils.getWindowsHight() * 2 / 5;
		ConfigBean.VoiceFileConfig fileConfig = new ConfigBean.VoiceFileConfig();
		fileConfig.filePath = BaseApplication.CACHE_UPLOAD_VOICE_PATH;
		// The millisecond timestamp gives each recording its own file name.
		fileConfig.fileName = "label_voice_" + System.currentTimeMillis();
		// The directory is created before recording starts; mkdirs does nothing if it already
		// exists.
		new File(fileConfig.filePath).mkdirs();
		RecorderManager.getInstance(this, location, fileConfig, new RecorderListener() {
			@Override
			public void onRecordFinish(File file, int recorderTime) {
				slot.setLocalVoicePath(file.getAbsolutePath());
				// A new recording replaces any uploaded voice for this slot, and its length is
				// kept as text.
				slot.setNetVoicePath(null);
				slot.setLength(String.valueOf(recorderTime));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRecordCancel() {
			}
		}, new AudioRecordButton.AudioPermisionValidListener() {
			@Override
			public void onPermisionInValid() {
				QcttGlobal.showToast(PublicTestIssuanceEditDetailActivity.this, "请允许录音权限");
			}
		}).showRecorder();
	}

	@Override
	public void onVoiceDelClick(View v, int pos, int voiceIndex, PublicTestBean.InfoItem info) {
		PublicTestBean.InfoItem.VoicePath slot = info.getVoicePath().get(voiceIndex);
		slot.setLocalVoicePath(null);
		slot.setNetVoicePath(null);
		// All three fields are cleared so hasContent no longer counts this slot.
		slot.setLength(null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemLongClick(View v, final int pos, PublicTestBean.InfoItem info) {
		new AlertDialog.Builder(this).setMessage("删除这一项？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<PublicTestBean.InfoItem> items = data.getInfoItems();
						// The index is checked again because the list may have changed while the
						// dialog was showing.
						if (pos < items.size()) {
							items.remove(pos);
						}
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();
	}
}
