/*
 * Groups named integer values as public static fields. They are not final, so they are not
 * compile-time constants: callers read the current value at run time, and any class may reassign
 * them.
 */
package app.translate.res;

public final class TranslateIds {

    public static int cxAppTranslate_txtTranslateInfo = 2131362098;
    public static int cxAppTranslate_lstTranslations = 2131362097;
    public static int cxAppTranslate_layEmptyList = 2131362095;
    public static int cxAppTranslate_listProgressLayout = 2131362096;
    public static int cxAppTranslate_cardMain = 2131362094;

    /**
     * Fields are grouped by name prefix, and their order in the source has no effect on their
     * values.
     */
    public static int app_translate_language = 2131361895;
    public static int app_translate_divider = 2131361893;
    public static int cxLanguageSelector_layMain = 2131362114;

    public static int app_translate_imgFlag = 2131361894;
    public static int app_translate_progressText = 2131361897;
    public static int app_translate_progress = 2131361896;

    public static int translateApp_btnMail = 2131362905;
    public static int translateApp_txtQuestion = 2131362907;
    public static int translateApp_layMain = 2131362906;

    public static int rowLanguageSelector_txtLanguageState = 2131362738;
    public static int rowLanguageSelector_imgFlag = 2131362737;
    public static int rowLanguageSelector_chkLanguage = 2131362736;
};
