/*
 * Maps each voice type code string to a string resource id and a remark, and turns a code back
 * into its resource id.
 */
package com.lormerel.cheguansuo.enums;

import com.example.cheguansuo.R;

public enum VoiceTypeEnum {
    S_MAINTAIN(R.string.ts_moren, "0", "\u012c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    RE_WIPER(R.string.ts_no, "1", "\ufffd\ufffd\ufffd\ufffd\u02be"),
    L_MAINTAIN(R.string.ts_gexing, "2", "\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd");

    /**
     * The setters change the single shared instance of each constant, so a change is seen by every
     * later caller, including getName.
     */
    VoiceTypeEnum(int resourse, String voicetype, String remarts) {
        this.resourse = resourse;
        this.voicetype = voicetype;
        this.remarts = remarts;
    }
    private int resourse;
    private String voicetype;
    private String remarts;

    public int getResourse() {
        return resourse;
    }

    public void setResourse(int resourse) {
        this.resourse = resourse;
    }

    public String getVoicetype() {
        return voicetype;
    }

    public void setVoicetype(String voicetype) {
        this.voicetype = voicetype;
    }

    public String getRemarts() {
        return remarts;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }

    /**
     * Scans the constants in declaration order and returns the resource id of the first whose code
     * equals index, so "1" gives R.string.ts_no. An unmatched or null index returns -1.
     */
    public static int getName(String index) {
        for (VoiceTypeEnum c : VoiceTypeEnum.values()) {
            if (c.getVoicetype().equals(index)) {
                return c.resourse;
            }
        }
        return -1;
    }
}
