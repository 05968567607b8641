/*
 * Plain record of seven public String fields with no constructor, so each field starts null and
 * toString prints any unset one as the text "null".
 */
package com.lormerel.cheguansuo.entity;

public class AlarmType {
    public String desn_hex;
    public String dec;
    public String isEnable;
    public String voicetype;
    public String remarts;
    public String resAlarmtype;
    public String resVoiceType;

    @Override
    public String toString() {
        return "AlarmType [desn_hex=" + desn_hex + ", dec=" + dec
                + ", isEnable=" + isEnable + ", voicetype=" + voicetype
                + ", remarts=" + remarts + ", resAlarmtype=" + resAlarmtype
                + ", resVoiceType=" + resVoiceType + "]";
    }
}
