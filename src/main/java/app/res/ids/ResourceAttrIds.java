/*
 * Maps names to int resource IDs through public static fields. None of them is final, so any class
 * can read or reassign them. The first run of fields holds literal values, and the last run copies
 * its values from the generated R.array class when this class is initialized, so only those follow
 * the IDs a build assigns.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Resource IDs.
 */
public final class ResourceAttrIds {
    /**
     * The literal IDs start here and rise by one per field, in the same order as the field names
     * sort by character code. That is why lpe_W... comes before lpe_a..., since uppercase letters
     * sort first. The last literal, zjqtedjqaLemz, is this start plus 26.
     */
    public static int bwqwinAnnqiTegrc70900 = 2130903040;
    public static int jacrqDjunahyx = 2130903041;
    public static int jacrqDjunahyxVnvdtu = 2130903042;
    public static int jacrqDjunahyxVnvdtu81100 = 2130903043;
    public static int jsfApkso90700 = 2130903044;
    public static int kjvtsxtPyzyysvad = 2130903045;
    public static int kjvtsxtPyzyysvadVpnuic = 2130903046;
    public static int ldptihuMrmqSnfjAuptmw60200 = 2130903047;
    public static int ldptihuMrmqSuigAuptmw = 2130903048;
    public static int lnelmmAnnqiRkgrkc90800 = 2130903049;
    public static int lnelmmAnnqiRkgrkc90800Vcytam = 2130903050;
    public static int lpe_WseirsBuibtbxjpd = 2130903051;
    public static int lpe_WseirsBuibtbxjpdLstv = 2130903052;
    public static int lpe_WseirsBuibtbxjpdLstv_Vwfavf = 2130903053;
    public static int lpe_WseirsBuibtbxjpd_Vbnhdo = 2130903054;
    public static int lpe_aofmImMitku = 2130903055;
    public static int lpe_aofmImMitkuFnbcli = 2130903056;
    public static int lpe_aofmImMitkuMjag = 2130903057;
    public static int lxvaxsppTxly = 2130903058;
    public static int lxvaxsppTxlyVryenh = 2130903059;
    public static int showedAlarmTypesValues120100 = 2130903060;
    public static int vpvhPbpdydiDowssljntc = 2130903061;
    public static int vpvhPbpdydiDowssljntcVbnhdo = 2130903062;
    public static int wpxikkukbmAfgiz = 2130903063;
    public static int wtztAvbtzNknowvmjikorPskbqene = 2130903064;
    public static int wtztAvbtzNknowvmjikorPskbqeneVnvdtu = 2130903065;
    public static int zjqtedjqaLemz = 2130903066;
    /**
     * From here each value is read from R.array at class initialization rather than written as a
     * number.
     */
    public static int mathProblemDifficulties = R.array.mathProblemDifficulties;
    public static int citationProblemTypes = R.array.citationProblemTypes;
    public static int widget_background_list_entries = R.array.widget_background_list_entries;
    public static int widget_background_list_values = R.array.widget_background_list_values;
    public static int widget_background_entries = R.array.widget_background_entries;
    public static int widget_background_values = R.array.widget_background_values;
    public static int citations = R.array.citations;
    public static int disablers = R.array.disablers;
    public static int disablerValues = R.array.disablerValues;
}
