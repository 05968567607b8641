/*
 * Failure reasons for callbacks: CheckMds uses LOCREASON for transport failures and DATA_ERROR for
 * unparsable replies.
 */
package com.lormerel.cheguansuo.net;

public enum NetworkReasonEnums {
    LOCREASON, RETURNFALSE, DATA_ERROR;
}
