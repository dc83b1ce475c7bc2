/*
 * Holds a status code and a list of Essence items, each with display text, a type, an image, an
 * order number, content and its audio clips. Both getters first call deleteErrAudio, which removes
 * clips with a blank lasting from the live list, then copy the URLs or lasting values into an
 * array of the same length, so index i in each array refers to the same clip.
 */
package com.ixtanex.qctt.model;

import com.ixtanex.qctt.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class NewEssenceBean implements Serializable {
	private static final long serialVersionUID = 1972876450591705376L;
	public String statusCode;
	public List<Essence> data;

	public class Essence {
		public String title; // 要显示的内容
		public String type; // 表情还是头像的类型
		public String img; // 表情或者头像地址
		public String num; // 表情的排序
		public String content; //表情最后返回时要调接口的字段，而且内容要显示出来
		public List<Audios> audio;

		public class Audios {
			public String url; // 声音的地址
			public String lasting; // 声音持续的秒数
		}

		/**
		 * Returns null when audio is null; otherwise one URL per clip kept after pruning, so three
		 * clips with one blank lasting give two URLs.
		 */
		public String[] getAudios() {
			deleteErrAudio();
			String[] au = null;
			if (audio == null) {
				au = null;
			} else {
				au = new String[audio.size()];
				for (int i = 0; i < audio.size(); i++) {
					au[i] = audio.get(i).url;
				}
			}
			return au;
		}

		/**
		 * Mirrors getAudios after the same pruning, so each entry lines up with the URL at the
		 * same index.
		 */
		public String[] getSecodes() {
			deleteErrAudio();
			String[] se = null;
			if (audio == null) {
				se = null;
			} else {
				se = new String[audio.size()];
				for (int i = 0; i < audio.size(); i++) {
					se[i] = audio.get(i).lasting;
				}
			}
			return se;
		}

		// 删除时长为空的音频
		public List<Audios> deleteErrAudio() {
			if (audio == null) {
				return null;
			} else {
				for (int i = 0; i < audio.size(); i++) {
					String la = audio.get(i).lasting;
					if (StringUtils.isBlank(la)) {
						audio.remove(i);
						// Stepping i back keeps the element that shifted into slot i from being
						// skipped; for lastings "5", "", "" both blank clips go.
						i--;
					}
				}
			}
			return audio;
		}
	}
}
