// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.onelogin.config;

/** The look of the auth page; the stand-in shows no auth page, so the builder keeps nothing. */
public class OneLoginThemeConfig {

    /**
     * Every setter here ignores its arguments and build gives an empty config, while the real
     * OneLogin builder keeps them to lay out its auth page.
     */
    public static class Builder {
        public Builder setStatusBar(int color, int style, boolean lightColor) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String imgPath, int width, int height, boolean hidden, int offsetX, int offsetY) {
            return this;
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean hidden, String webText, int webColor, int webSize) {
            return this;
        }

        public Builder setLogoImgView(String imgPath, int width, int height, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int height, boolean dark, boolean hidden) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String imgPath, String uncheckedImgPath, int width, int height, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX, boolean isUseNormalWebActivity) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unCheckedImgPath, String checkedImgPath, boolean isChecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int color, int size) {
            return this;
        }

        public Builder setPrivacyTextView(String launch, String andText1, String andText2, String end) {
            return this;
        }

        public Builder setPrivacyClauseText(String clause1, String url1, String clause2, String url2, String clause3, String url3) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
