package com.melveno.util;

/** Formato compacto de marcas temporales. */
public final class HistoryFormat {
    private HistoryFormat() {}

    /** "2026-07-02T00:14:35.000+00:00" -> "2026-07-02 00:14:35" */
    public static String prettyTime(String iso) {
        // Empty input gives an empty string. Null input throws.
        if (iso.isEmpty()) {
            return "";
        }
        // Reemplaza la T por espacio y corta fracción de segundo y zona horaria.
        String s = iso.replace('T', ' ');
        // Cuts at the first dot, which drops both the fraction and any zone after it.
        int dot = s.indexOf('.');
        if (dot > 0) return s.substring(0, dot);
        int plus = s.indexOf('+');
        if (plus > 0) return s.substring(0, plus).trim();
        int z = s.indexOf('Z');
        if (z > 0) return s.substring(0, z).trim();
        return s;
    }
}
