/*
 * Sends network requests by finding a method of a Retrofit service by name at runtime and calling
 * it through reflection, with string arguments that put the CommonParams entries first and the
 * caller's params after them. Each of the three request methods targets its own service object:
 * tdlretrofitService, retrofitService or utf8retrofitservice. Each sets the listener to loading,
 * builds the Observable, runs it on the io scheduler and delivers results on the main thread. A
 * success goes to the OnSuccessCallback, and a failure sets the listener's status and error
 * message. Each subscription is assigned to baseSubscription, so onDestory can cancel the ones
 * still tracked.
 */
package com.solvomex.model

import android.text.TextUtils
import com.solvomex.R
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.StringUtils
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 基础Model
 * 封装Model的基本操作
 */
open class BaseModel<T>(var dataResultListener: BaseDataResultListener<T>){
    /**
     * Tracked subscriptions. Finished entries are pruned only when baseSubscription is assigned
     * again, and onDestory unsubscribes them without clearing the list, so ended entries stay
     * until the next assignment.
     */
    private val subscriptions = ArrayList<Subscription>()

    /**
     * Holds the subscription of the most recent request made through this instance; each one set
     * is also kept in subscriptions until it finishes, so onDestory cancels every running request.
     */
    var baseSubscription:Subscription? = null
        set(value) {
            field = value
            // Pruning runs before the add, so the list holds at most the running requests plus the
            // new one. Assigning null, as happens when no service method matched, only prunes.
            subscriptions.removeAll { it.isUnsubscribed }
            value?.let { subscriptions.add(it) }
        }
    /**
     * Observable of the most recent request. It is null when no method name matched or when the
     * argument count fell outside what the invoke helpers dispatch on.
     */
    var baseObserver:Observable<T>? = null

    /**
     * on datasource destory
     */
    fun onDestory() {
        baseObserver?.unsubscribeOn(Schedulers.io())
        // Unsubscribing stops the io work and keeps callBack and the listener from being called
        // after destruction for every subscription recorded so far.
        subscriptions.forEach { it.unsubscribe() }
    }


    /**
     * Sends a request to tdlretrofitService. Its error path passes the throwable's localized
     * message straight to the listener, without the network-error mapping the other two request
     * methods use.
     */
    fun getTdlServerData(params: Array<String> , methodName: String,callBack: OnSuccessCallback<T>) {
        // params are appended after the shared entries, so a caller's first value lands at the
        // argument position right after the last common entry of the reflected method.
        val  commonParams = CommonParams.getCommonParamsList()
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        commonParams.addAll(params.asList())

        // getMethods returns public methods, inherited ones included, in no particular order. With
        // overloaded names, the match below is whichever comes first.
        val retrofitServiceMethods = GetRetrofitService.tdlretrofitService.javaClass.methods

        var methodSelected: Method?=null
        // The match is an exact, case-sensitive comparison on the name only, and the loop stops at
        // the first hit. If nothing matches, the request is never sent and the listener stays in
        // the loading status.
        for (method in retrofitServiceMethods) {
            if (methodName.equals(method.name)) {
                methodSelected = method
                break
            }
        }

        // The reflective call runs here on the calling thread, before any subscription. Exceptions
        // from Method.invoke or from building the call therefore propagate to the caller instead
        // of reaching onError.
        baseObserver = methodSelected?.let {
            invokeMethodInBaseModel(true,it,commonParams)
        }
        // The request runs on the io scheduler, while callBack and the listener are called on the
        // main thread. baseSubscription keeps the latest subscription; onDestory cancels all that
        // are still running.
        baseSubscription = baseObserver
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Subscriber<T>(){
                    // Called on the main thread once for each item the service Observable emits. A
                    // typical single-response call emits one item.
                    override fun onNext(t: T) {
                        callBack.invoke(t)
                    }

                    override fun onCompleted() {

                    }
                    // localizedMessage can be null here, and it is passed to setErrorMsg as is.
                    override fun onError(t: Throwable) {
                            dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener.setErrorMsg(t.localizedMessage)
                    }
                })
    }




    /**
     * Sends a request to retrofitService. It follows the same lookup, invoke and subscribe path as
     * getTdlServerData, differing only in its target service and its error text mapping.
     */
    fun getServerData(params: Array<String> , methodName: String,callBack: OnSuccessCallback<T>) {
        val  commonParams = CommonParams.getCommonParamsList()
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        commonParams.addAll(params.asList())

        val retrofitServiceMethods = GetRetrofitService.retrofitService.javaClass.methods

        var methodSelected: Method?=null
        for (method in retrofitServiceMethods) {
            if (methodName.equals(method.name)) {
                methodSelected = method
                break
            }
        }

        // false selects retrofitService as the object the reflected method is invoked on.
        baseObserver = methodSelected?.let {
            invokeMethodInBaseModel(false,it,commonParams)
        }
        // The subscription is tracked like the tdl variant's. Its onError sets the failed status
        // before choosing the message text.
        baseSubscription = baseObserver
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Subscriber<T>(){
                    override fun onNext(t: T) {
                        callBack.invoke(t)
                    }

                    override fun onCompleted() {

                    }
                    override fun onError(t: Throwable) {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")

                            // Connection and DNS failures are matched case-insensitively by
                            // message text. They, and a failure with no message, are shown as the
                            // generic network error string; any other error shows its raw message.
                            if(t.localizedMessage == null || t.localizedMessage.contains("failed to connect to",true) || t.localizedMessage.contains("Unable to resolve host",true)){
                                dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_normal_net_error))
                            }else{
                                // Reached only when localizedMessage is non-null and matches
                                // neither network phrase. For example, an HTTP error's message is
                                // shown unchanged.
                                dataResultListener.setErrorMsg(t.message.toString())
                            }


                    }
                })
    }

    /**
     * Sends a request to utf8retrofitservice, using the same error mapping as getServerData. The
     * declared exceptions are the ones Method.invoke throws, which Java callers must then handle.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getUtf8ServerData(params: Array<String> , methodName: String,callBack: OnSuccessCallback<T>) {
        val  commonParams = CommonParams.getCommonParamsList()
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        commonParams.addAll(params.asList())
        // The method is found on retrofitService's class but invoked on utf8retrofitservice.
        // Method.invoke requires that object to be an instance of the method's declaring class,
        // otherwise it throws IllegalArgumentException.
        val retrofitServiceMethods = GetRetrofitService.retrofitService.javaClass.methods
        var methodSelected: Method?=null
        for (method in retrofitServiceMethods) {
            if (methodName.equals(method.name)) {
                methodSelected = method
                break
            }
        }

        baseObserver = methodSelected?.let {
                // methodSelected is non-null inside this let, since let only runs on a non-null
                // receiver.
                invokeMethodInBaseModelUtf8(methodSelected, commonParams)
        }
         baseSubscription = baseObserver
                 ?.subscribeOn(Schedulers.io())
                 ?.observeOn(AndroidSchedulers.mainThread())
                 ?.subscribe(object :Subscriber<T>(){
                     // Called on the main thread for each item that the utf8 service's Observable
                     // emits.
                     override fun onNext(t: T) {
                         callBack.invoke(t)
                     }

                     override fun onCompleted() {

                     }
                     // Same network-error mapping as getServerData: a null message or a connection
                     // or DNS phrase shows the generic network error string, and any other error
                     // shows its message.
                     override fun onError(t: Throwable) {
                         dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                             if(t.localizedMessage == null || t.localizedMessage.contains("failed to connect to",true) || t.localizedMessage.contains("Unable to resolve host",true)){
                                 dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_normal_net_error))
                             }else{
                                 dataResultListener.setErrorMsg(t.message.toString())
                             }

                     }
                 })
    }

    /**
     * Lets callers apply the failure reporting to an already parsed result. The return value
     * equals isResult, and the listener is touched only on false.
     */
    fun vertifyResult(isResult:Boolean,errorInfo:String?):Boolean{
        if(!isResult){
            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
            // A null or empty errorInfo falls back to the generic network error string. For
            // example, vertifyResult(false, "") reports that string and returns false, while
            // vertifyResult(false, "bad token") reports "bad token".
            dataResultListener?.setErrorMsg(if(!TextUtils.isEmpty(errorInfo)) errorInfo!! else StringUtil.getString(R.string.string_normal_net_error))
            return  false
        }
        return  true
    }



    /**
     * Calls selectMethod with exactly as many String arguments as commonParams holds, because
     * reflection needs a fixed argument count matching the method's parameter count. If the counts
     * differ, Method.invoke throws IllegalArgumentException.
     */
    private fun invokeMethodInBaseModel(isTdlUrl:Boolean,selectMethod: Method?, commonParams: MutableList<String>):Observable<T>? {
        LogUtils.d("basemodel", "paramsSize"+commonParams.size)
        // Sizes 4 through 20 are dispatched. Any smaller or larger list returns null, so no
        // request is sent, and the listener is left in the loading status.
        return when(commonParams.size){
            4->{
                // At size 4 only, a fourth entry of "NO_PARAMS" marks a method with no extra
                // argument. For example, a list with three common entries plus that marker invokes
                // a three-parameter method and drops the marker.
                if("NO_PARAMS".equals(commonParams[3])){
                    // isTdlUrl chooses the receiver object, the same choice made in each branch
                    // below. The cast to Observable<T> is unchecked, so a wrong T shows up only
                    // when callBack uses the value.
                    selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService, commonParams[0],
                            commonParams[1], commonParams[2]) as Observable<T>
                }else{
                    selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService, commonParams[0],
                            commonParams[1], commonParams[2],commonParams[3]) as Observable<T>
                }
            }
            // Each branch from here on passes the list entries in order as positional arguments,
            // index 0 first.
            5-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4])  as Observable<T>

            6-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5])  as Observable<T>

            7-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6])  as Observable<T>

            8-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7])  as Observable<T>
            9-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8])  as Observable<T>

            10-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9])  as Observable<T>
            11-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10])  as Observable<T>
            12-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11])  as Observable<T>
            13-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12])  as Observable<T>
            14-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13])  as Observable<T>
            15-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14])  as Observable<T>
            16-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15])  as Observable<T>
            17-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16])  as Observable<T>
            18-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17])  as Observable<T>
            19-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17],commonParams[18])  as Observable<T>

            20-> selectMethod?.invoke(if(isTdlUrl) GetRetrofitService.tdlretrofitService else GetRetrofitService.retrofitService ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17],commonParams[18],commonParams[19])  as Observable<T>
            else ->{
                // A null here makes baseObserver and baseSubscription null in the caller, so
                // neither callBack nor onError ever runs.
                null
            }
        }

    }

    /**
     * Uses the same size-based dispatch and NO_PARAMS rule as invokeMethodInBaseModel, but always
     * invokes on utf8retrofitservice.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    private fun invokeMethodInBaseModelUtf8(selectMethod: Method?, commonParams: MutableList<String>):Observable<T>? {
        LogUtils.d("basemodel", "paramsSize"+commonParams.size)
        return when(commonParams.size){
            4->{
                // As in the other helper, the marker is checked only when the list has exactly 4
                // entries. At any other size, "NO_PARAMS" would be passed through as an ordinary
                // argument.
                if("NO_PARAMS".equals(commonParams[3])){
                    selectMethod?.invoke(GetRetrofitService.utf8retrofitservice, commonParams[0],
                            commonParams[1], commonParams[2]) as Observable<T>
                }else{
                    selectMethod?.invoke(GetRetrofitService.utf8retrofitservice, commonParams[0],
                            commonParams[1], commonParams[2],commonParams[3]) as Observable<T>
                }
            }
            5-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4])  as Observable<T>

            6-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5])  as Observable<T>

            7-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6])  as Observable<T>

            8-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7])  as Observable<T>
            9-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8])  as Observable<T>

            10-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9])  as Observable<T>
            11-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10])  as Observable<T>
            12-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11])  as Observable<T>
            13-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12])  as Observable<T>
            14-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13])  as Observable<T>
            15-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14])  as Observable<T>
            16-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15])  as Observable<T>
            17-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16])  as Observable<T>
            18-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17])  as Observable<T>
            19-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17],commonParams[18])  as Observable<T>

            20-> selectMethod?.invoke(GetRetrofitService.utf8retrofitservice ,commonParams[0],
                    commonParams[1],commonParams[2],commonParams[3],commonParams[4],
                    commonParams[5],commonParams[6],commonParams[7],
                    commonParams[8],commonParams[9],commonParams[10],
                    commonParams[11], commonParams[12],commonParams[13],
                    commonParams[14],commonParams[15],commonParams[16],
                    commonParams[17],commonParams[18],commonParams[19])  as Observable<T>
            else ->{
                // An unsupported size leaves the caller with no Observable and no subscription, so
                // the request silently does nothing.
                null
            }
        }

    }
    /**
     * Success callback for a single request. invoke runs on the main thread with each item the
     * request emits, and it is never called on failure, since failures go to dataResultListener
     * instead.
     */
    abstract class OnSuccessCallback<T>{
        abstract fun invoke(t:T)
    }

}
