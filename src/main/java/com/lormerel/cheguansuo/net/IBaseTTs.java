/*
 * Declares a one-method contract that hands a text string to an implementer.
 */
package com.lormerel.cheguansuo.net;

public interface IBaseTTs {
    void doTTS(String text);
}
