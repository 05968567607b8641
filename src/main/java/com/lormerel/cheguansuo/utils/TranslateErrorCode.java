/*
 * Turns a server error code, given as a decimal string, into a localized message from string
 * resources. Code "16" also opens the screen registered through setTurnToClass before returning
 * its message. Codes not listed give an empty string.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.content.Intent;

import com.example.cheguansuo.R;

public class TranslateErrorCode {

    /**
     * Static, so one target class is shared by every caller until replaced; while it is null, code
     * "16" only returns its message.
     */
    private static Class<?> mClass;


    public static void setTurnToClass(Class<?> mClass) {
        TranslateErrorCode.mClass = mClass;
    }
/**
     * 转换错误代码
     *
     * @param errorCode
     * @return
     */

    public static String translateErrorCode(Context activity, String errorCode) {
        String errorMsg = "";
        // Switching on a String compares with equals, so "16" matches but " 16" or "016" does not,
        // and a null errorCode throws NullPointerException.
        switch (errorCode) {
            // Some codes share a message: "404" and "17" here, "606" and "12" below; another code
            // can join by adding a case label.
            case "404":
            case "17":
                errorMsg = activity.getString(R.string.username_or_pwd_error);
                break;
            case "1":
                errorMsg = activity.getString(R.string.authentication);
                break;
            case "2":
                errorMsg = activity.getString(R.string.cannotAddDevice);
                break;
            case "606":
            case "12":
                errorMsg = activity.getString(R.string.notExistMacid);
                break;
            case "14":
                errorMsg = activity.getString(R.string.repeatPassword);
                break;
            case "15":
                errorMsg = activity.getString(R.string.registeredMacid);
                break;
            case "11":
                errorMsg = activity.getString(R.string.repeatUserName);
                break;
            case "13":
                errorMsg = activity.getString(R.string.notExistSortId);
                break;
            case "19":
                errorMsg = activity.getString(R.string.repeatAuthorizedUserName);
                break;
            case "7":
                errorMsg = activity.getString(R.string.userNotExist);
                break;
            case "16":
                // The intent sets no flags, so activity should be an Activity, since Android
                // requires FLAG_ACTIVITY_NEW_TASK to start one from other contexts.
                if (mClass != null)
                    activity.startActivity(new Intent(activity, mClass));
                // The message is returned whether or not navigation happened.
                errorMsg = activity.getString(R.string.str_authorization_expired);
                break;
            case "6":
                errorMsg = activity.getString(R.string.donotActiveSubUserDevice);
                break;
            case "3":
                errorMsg = activity.getString(R.string.deviceInfoErr);
                break;
            case "5":
                errorMsg = activity.getString(R.string.deviceExist);
                break;
            case "4":
                errorMsg = activity.getString(R.string.simErr);
                break;
            case "10":
                errorMsg = activity.getString(R.string.macidPassWordErr);
                break;
            case "18":
                errorMsg = activity.getString(R.string.no_permission);
                break;
            case "8":
                errorMsg = activity.getString(R.string.notRegisterCannotUnbound);
                break;
            case "9":
                errorMsg = activity.getString(R.string.boundedByOther);
                break;
            // Each case label is unique, so the order of cases does not change the result.
            case "605":
                errorMsg = activity.getString(R.string.str_send_fail);
                break;
            case "602":
                errorMsg = activity.getString(R.string.str_Instruction_not_supported);
                break;
            case "607":
                errorMsg = activity.getString(R.string.str_pwd_error);
                break;
            case "608":
                errorMsg = activity.getString(R.string.str_data_repeat);
                break;
            case "609":
                errorMsg = activity.getString(R.string.str_franchisee_repeat);
                break;
            case "21":
                errorMsg = activity.getString(R.string.verificationCodeFailure);
                break;
            case "22":
                errorMsg = activity.getString(R.string.verificationCodeError);
                break;
            case "23":
                errorMsg = activity.getString(R.string.mobilePhoneFormatDoesNotSupport);
                break;
            case "24":
                errorMsg = activity.getString(R.string.str_carnum_exist);
                break;
        }
        // Any code without a case skips every branch and returns the empty string set at the
        // start, so callers can test isEmpty to spot an unknown code.
        return errorMsg;
    }

}
