/*
 * Builds the fields sent with requests: the device IMEI, then the T and D values of an
 * EncryptionBean from Utils.Random(), each added only when non-null. The map and list forms carry
 * the same values in the same order, but the list drops the keys.
 */
package com.bralario.retrofit

import com.solvomex.MyApp
import com.solvomex.sys.bean.EncryptionBean
import com.solvomex.sys.utils.Utils

import java.util.ArrayList
import java.util.LinkedHashMap

class CommonParams {
    companion object {
        fun getCommonParams(): Map<String, String> {
            val encryptionBean = Utils.Random()
            val params: MutableMap<String, String> = LinkedHashMap()
            params["IMEI"] = Utils.getPhoneIMEI(MyApp.instance.getApplicationContext())
            // A null T or D is skipped rather than sent as an empty value, so the map holds one to
            // three entries.
            encryptionBean.T?.let {
                params["strVerify"] = it
            }

            encryptionBean.D?.let {
                params["strVerifyPass"] = it
            }
            return params
        }

        fun getCommonParamsList(): MutableList<String> {
            val list: MutableList<String> = ArrayList()
            val encryptionBean: EncryptionBean = Utils.Random()
            list.add(Utils.getPhoneIMEI(MyApp.instance.getApplicationContext()))
            // Positions in the list shift with nulls: if T is null, D lands at index 1 instead of
            // 2, so consumers cannot rely on a fixed index for D.
            encryptionBean.T?.let {
                list.add(it)
            }
            encryptionBean.D?.let {
                list.add(it)
            }
            return list
        }
    }
}
