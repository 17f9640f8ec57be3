package persistence;

import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.alarmclock.MainActivityBase;

import h0.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.window.insets.r1_2;
import app.window.insets.x_2;

import p7.d_2;

import z7.j_2;

public final class BackendRowMapper implements x_2, j_2.a_2 {
    /**
     * Returns the builder's whole content, so any text already in it is included.
     */
    public static String appendAndGet(String first, String second, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Copies first, so later changes to map do not show through the returned view.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    @Override
    public final Object apply(Object obj) {
        // Reads from the cursor's current position onward and does not close it. Columns 1 to 3
        // become name, decoded bytes and the mapped int.
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            String backendName = cursor.getString(1);
            if (backendName != null) {
                d_2 b = c8.a_2.b(cursor.getInt(2));
                String string = cursor.getString(3);
                // A null column 3 stays null; otherwise it is Base64-decoded with flags 0.
                arrayList.add(new s7.j_2(backendName, string == null ? null : Base64.decode(string, 0), b));
            } else {
                // A null name aborts the whole mapping, and rows already read are dropped.
                throw new NullPointerException("Null backendName");
            }
        }
        return arrayList;
    }

    @Override
    public final r1_2 d(View view, r1_2 insets) {
        // Reading the field makes sure its class is initialized.
        int i = MainActivityBase.FLAG_INITIAL;
        // Only left, bottom and right margins are set; the top margin keeps its value.
        b_2 h = insets.a.h(2);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.leftMargin = h.a;
        marginLayoutParams.bottomMargin = h.d;
        marginLayoutParams.rightMargin = h.c;
        view.setLayoutParams(marginLayoutParams);
        return r1_2.b_4;
    }
}
