/*
 * Plain record of four int and two String public fields with no constructor, so the ints start at
 * 0 and the Strings at null; toString prints all six.
 */
package com.lormerel.cheguansuo.entity;

public class CarKeepFit {
    public int ic;
    public int resourse;
    public int dec;
    public int isEnable;
    public String value;
    public String remarts;

    @Override
    public String toString() {
        return "CarKeepFit [ic=" + ic + ", resourse=" + resourse + ", dec="
                + dec + ", isEnable=" + isEnable + ", value=" + value
                + ", remarts=" + remarts + "]";
    }
}
