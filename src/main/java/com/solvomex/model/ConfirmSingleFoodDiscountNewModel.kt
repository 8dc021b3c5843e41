/*
 * Sends one changed dish line with its discount and the approving employee's credentials, and
 * passes an accepted NewOrderBean to the listener. Only two arguments are transformed: the
 * password goes through RSAUtils and the Boolean flag becomes text.
 */
package com.solvomex.model

import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.sys.utils.RSAUtils
import com.bralario.retrofit.BaseDataResultListener

/*
* 单个菜品 点单/打折/改价/赠送
* */
class ConfirmSingleFoodDiscountNewModel(dataResultListener: BaseDataResultListener<NewOrderBean>) :
        BaseModel<NewOrderBean>(dataResultListener) {

    /**
     * 用来获取修改后的消费详情数组
     *strConsumeDetails        修改后的消费详情
     * strDishDiscount      菜品选择的折扣率
     * strUserID               折扣员工
     * strPassword            折扣员工密码（RSA 加密后发送）
     * strAccountNo         账单号
     * strMemberCardNo     会员卡号
     * bNotDiscountFlag      是否不参加未折扣
     */
    fun confirmSingleFoodDiscountNew(strConsumeDetails: String, strDishDiscount: String, strUserID: String, strPassword: String, strAccountNo: String, strMemberCardNo: String, bNotDiscountFlag: Boolean, strAllDiscount: String) {
        val methodName = "confirmSingleFoodDiscountNew"
        val params: Array<String> = arrayOf(
                strConsumeDetails
                , strDishDiscount
                , strUserID
                , RSAUtils.getStringToRSAString(strPassword)
                , strAccountNo
                , strMemberCardNo
                , bNotDiscountFlag.toString()
                , strAllDiscount)
        val success = object : OnSuccessCallback<NewOrderBean>() {
            override fun invoke(infoBean: NewOrderBean) {
                if (vertifyResult(infoBean.IsResult, infoBean.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(infoBean)
                }
            }
        }
        getServerData(params, methodName, success)
    }
}
