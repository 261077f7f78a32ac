/*
 * Sorts the SIM card into a carrier index from its operator code, and checks whether an assets
 * folder lists a given file.
 */
package com.dorvitia.mypay;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Arrays;

public class StringUtil {

    /**
     * 卡类型：0 移动或无卡，1 联通，2 电信 (MymmPay.isloadMiguSo 的下标)
     */
    public static int getOperatorType(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (operator == null)
            return 0;
        // For example, 46001 matches here and gives 1, while 46000 falls through to 0.
        if (operator.matches("4600[169]"))
            return 1;
        if (operator.matches("4600[35]|46011"))
            return 2;
        return 0;
    }

    public static boolean isFileAssetsExists(Context context, String name, String folder) {
        try {
            // Only the folder's direct entries are compared, by exact name, and a failure to list
            // the folder counts as absent.
            return Arrays.asList(context.getAssets().list(folder)).contains(name);
        } catch (IOException e) {
            return false;
        }
    }
}
