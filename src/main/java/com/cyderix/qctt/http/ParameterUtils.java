package com.cyderix.qctt.http;

import java.util.Iterator;
import java.util.Map;

public class ParameterUtils {

    /**
     * Drops the entries whose value is null. Retrofit refuses a field map holding a null value, so
     * a parameter that is not known yet (such as updateTime before the first answer) is left out.
     */
    public static void filterParameter(Map<String, ?> params) {
        if (params == null) {
            return;
        }
        Iterator<? extends Map.Entry<String, ?>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
    }
}
