/*
 * A base activity that other screens extend, collecting shared behaviour. In onCreate it records
 * itself with ActivityUtil, wraps its content in a Gloading holder and watches connectivity. When
 * authorization requests are enabled and the screen is not LoginActivity, it polls every two
 * seconds for pending requests and shows a dialog. The dialog's answer goes back through
 * UpdateAuthorityViewModel. onStop stops the polling and onRestart resumes it through
 * restartAuthorization. It also offers a progress dialog, message dialogs, a double-click guard,
 * slide transitions and hiding of the keyboard when a touch lands outside listed edit texts.
 */
package com.bralario.base

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.LoginActivity
import com.solvomex.activity.adapter.GlobalAdapter
import com.solvomex.activity.bean.QueryAuthorizeBean
import com.solvomex.activity.bean.UpdateAuthorizeResultBean
import com.solvomex.sys.http.AlertDialog
import com.solvomex.sys.utils.ActivityUtil
import com.solvomex.sys.utils.ConnectionLiveData
import com.solvomex.sys.utils.KeyBoardUtils
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.QueryAuthorizeViewModel
import com.solvomex.viewmodel.UpdateAuthorityViewModel
import com.billy.android.loading.Gloading
import com.google.gson.Gson
import com.weldalia.tualisongcan.dialog.AuthorizationDialog
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class KotlinBaseActivity : AppCompatActivity(){
     /**
      * Created on demand by showProgress and set back to null by hideProgress, so each show after
      * a hide builds a new dialog.
      */
     var progressDialog: AlertDialog? = null
    /**
     * Replaced on every showNormalMessage call, so onDestroy cancels only the most recent one.
     */
    var normalMsgDialog: NormalMsgDialog? = null
     /**
      * While this dialog is showing, hasAuthorizationMsg skips its query, so polling opens no new
      * dialog over it.
      */
     var authorizationDialog: AuthorizationDialog? = null
    private val TAG = "MainActivity"

    /**
     * setGloadView replaces this holder, and the showHolder methods act on whichever holder was
     * set last. They do nothing while it is null.
     */
    protected var mHolder: Gloading.Holder?=null

    /**
     * Time in milliseconds of the last click that isNotFastDoubleClick accepted; rejected clicks
     * leave it unchanged.
     */
    protected var lastClickTime: Long = 0

    var queryAuthorizeViewModel: QueryAuthorizeViewModel? = null
    var updateAuthorityViewModel: UpdateAuthorityViewModel? = null
    /**
     * AUTHORITY_AGREE and AUTHORITY_DENY are passed as the result argument of updateAuthority from
     * the two dialog buttons.
     */
    val AUTHORITY_AGREE = "1"
    val AUTHORITY_DENY = "0"
    var contentViewWithoutTitle: View? = null

    /**
     * Holds the polling interval from initTimeSubscription; onStop unsubscribes it and
     * restartAuthorization reads its state.
     */
    var timeSubscription: Subscription? = null

    /**
     * Logs the message and shows it in a message dialog without a cancel button; null values are
     * ignored.
     */
    val errorMsgDialogObserver = Observer<String> {
        if (it != null) {
            LogUtils.e(TAG,it)
        }
        if (it != null) {
            showNormalMessage(it,false)
        }
    }

    /**
     * Same as errorMsgDialogObserver but shows a short toast through T instead of a dialog.
     */
    val errorMsgObserver = Observer<String> {
        if (it != null) {
            LogUtils.e(TAG,it)
        }
        if (it != null) {
            T.showShort(this,it)
        }
    }

     /**
      * Goes through the overridden startActivity, so the slide transition is played.
      */
     fun skipActivity(targetActivity: Class<*>) {
        val intent = android.content.Intent(this, targetActivity)
        startActivity(intent)
    }

    fun loginSuccess() {

    }

    fun loginOutSuccess() {

    }

    /**
     * Maps status strings to the progress dialog. Any other value, such as "QUERYSTATUSEMPTY", is
     * only logged and leaves the dialog as it was.
     */
    val queryStatusObserver = Observer<String> {
        LogUtils.d("kotlinBaseActivity","status:"+it)
        when(it)
        {
            "QUERYSTATUSLOADING"->{
                showProgress(this)
                }
            "QUERYSTATUSSUCCESS"->{
                hideProgress()
            }

            "QUERYSTATUSFAILED"->{
                hideProgress()
            }
        }
    }

    /**
     * Maps the four status strings onto the Gloading holder; unknown values are only logged.
     */
    val gLoadingQueryStatusObserver = Observer<String> {
        LogUtils.d("kotlinBaseActivity","status:"+it)
        when(it)
        {
            "QUERYSTATUSSUCCESS"->{
                showHolderLoadSuccess()
            }
            "QUERYSTATUSLOADING"->{
                showHolderLoading()
            }
            "QUERYSTATUSFAILED"->{
                showHolderLoadFailed()
            }
            "QUERYSTATUSEMPTY"->{
                showHolderEmpty()
            }

        }
    }



    fun showNormalMessage(messageContent:String,isShowCancel:Boolean){
        normalMsgDialog = NormalMsgDialog(this,messageContent,isShowCancel)
        if (normalMsgDialog != null) {
            normalMsgDialog!!.show()
        }
    }


    /**
     * The listener is attached right after show(). Both buttons send authorityNo with the agree or
     * deny value and the logged-in UserID, or "" when there is no login bean. The dialog closes
     * only when the update result reports IsResult.
     */
    fun showAuthorizationDialog(userName:String,permission:String,authorityNo:String){
        LogUtils.d("kotlinBaseActivity","username:"+userName+"--permission:"+permission)
        authorizationDialog = AuthorizationDialog(this,userName,permission)
        if (authorizationDialog != null) {
            authorizationDialog!!.show()
        }
        authorizationDialog?.onClickNormalMsgListener = object : AuthorizationDialog.OnClickNormalMsgListener{
            override fun clickSure() {
                if (updateAuthorityViewModel != null) {
                    updateAuthorityViewModel!!.updateAuthority(authorityNo, AUTHORITY_AGREE, SaveUtils.getLoginBean()?.UserID ?:"")
                }
            }

            override fun clickDeny() {
                if (updateAuthorityViewModel != null) {
                    updateAuthorityViewModel!!.updateAuthority(authorityNo, AUTHORITY_DENY, SaveUtils.getLoginBean() ?.UserID?:"")
                }
            }
        }

        LogUtils.d("isauthoriew","isFront:"+ isFront)

    }

    /**
     * Set in onResume and cleared in onPause; in this class it is only logged.
     */
    var isFront = false
    override fun onResume() {
        super.onResume()
        isFront=true
    }

    override fun onPause() {
        super.onPause()
        isFront=false
    }

    /**
     * Builds a notification that opens IndexActivity when tapped. The fixed id 1 means each new
     * call replaces the earlier notification.
     */
    fun showAuthorizationNotification(userName:String,permission:String){
        val intent = Intent(this, IndexActivity::class.java)
        val pi = PendingIntent.getActivity(this, 0, intent, 0)
        val channelld = StringUtils.getString(R.string.string_channelld)
        val notification = NotificationCompat.Builder(this, channelld)
                .setContentTitle("您有一条授权请求")
                .setContentText(userName+"请求获取权限:"+permission)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_logo)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_logo))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build()

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(1, notification)
    }


    private var connectivityManager: ConnectivityManager? =null
    private var info: NetworkInfo? =null
    /**
     * Set when connectivity is lost and cleared on the next success. For example, the sequence
     * true, false, true calls onLoadRetry once, at the second true; the first true does not.
     */
    private var hasNetWorkFailed = false

    fun netWorkSuccess() {
        if (hasNetWorkFailed) {
            onLoadRetry()
        }
        hasNetWorkFailed = false
    }


    fun netWorkFailed() {
        hasNetWorkFailed = true
    }

     /**
      * The default Gloading adapter must be set before initLoadingStatusViewIfNeed, which wraps
      * through Gloading.getDefault(). Connectivity updates follow this activity's lifecycle, and
      * null values are ignored.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.addActivity(this)
        Gloading.initDefault(GlobalAdapter())
        initLoadingStatusViewIfNeed()

        ConnectionLiveData(this).observe(this, Observer<Boolean> {
            if (it != null) {
                if (it) {
                    netWorkSuccess()
                } else {
                    netWorkFailed()
                }
            }
        })
        if (isShowAuthorization()) {
            initAuthorizationViewModel()
        }

    }



    /**
     * Hook for subclasses, called by the Gloading retry action and by netWorkSuccess after a
     * network loss.
     */
    open fun onLoadRetry() {

    }

    /**
     * Wraps only the given view instead of the whole activity and replaces the holder created in
     * onCreate.
     */
    fun setGloadView(contentView: View){
        contentViewWithoutTitle = contentView
        initLoadingStatusViewIfNeedViewView(contentViewWithoutTitle!!)
    }

    /**
     * onRestart follows onStop, which unsubscribed the polling, so polling is resumed here.
     */
    override fun onRestart() {
        super.onRestart()
        restartAuthorization()
    }

    /**
     * When enabled and the old subscription has ended, only the interval is restarted, because the
     * view models are already observed. When the subscription is null, the ?: false check sends it
     * to the full initAuthorizationViewModel path. When disabled, any polling is stopped.
     */
    fun restartAuthorization(){
        LogUtils.d("restartauthorication",(timeSubscription?.isUnsubscribed ?:false).toString()+"")
        if (isShowAuthorization()) {
            if (timeSubscription?.isUnsubscribed ?:false) {
                initTimeSubscription()
            } else {
                initAuthorizationViewModel()
            }
        } else {
            timeSubscription?.unsubscribe()
        }
    }

    /**
     * ViewModelProviders returns the same view model instances for this activity on each call.
     * They are added as lifecycle observers, their live data is observed, and polling starts last.
     */
    fun initAuthorizationViewModel(){

        queryAuthorizeViewModel = ViewModelProviders.of(this).get(QueryAuthorizeViewModel::class.java)
        updateAuthorityViewModel = ViewModelProviders.of(this).get(UpdateAuthorityViewModel::class.java)
        queryAuthorizeViewModel?.let { lifecycle.addObserver(it) }
        updateAuthorityViewModel?.let { lifecycle.addObserver(it) }

        val observerQueryAuthor = Observer<QueryAuthorizeBean> {
            var model = it

            LogUtils.d("quewrier",Gson().toJson(model))

            // Only the first pending request is shown; any others wait for a later poll after this
            // dialog closes.
            if (model.Data != null && model.Data.size > 0) {
                showAuthorizationDialog(model.Data.get(0).CreateUserName ?: "", model.Data.get(0).AuthorizeModule ?: "", model.Data.get(0).AuthorizeNo)
            }
        }
        val observerUpdateAuthor = Observer<UpdateAuthorizeResultBean> { it ->
            var model = it
            // When IsResult is false the dialog stays open, so polling keeps skipping queries.
            if (model.IsResult) {
                if (authorizationDialog != null) {
                    authorizationDialog!!.dismiss()
                }
                showNormalMessage(model.Data,false)
            }
        }
        queryAuthorizeViewModel?.baseResultLiveData?.observe(this, observerQueryAuthor)
        updateAuthorityViewModel?.baseResultLiveData?.observe(this, observerUpdateAuthor)
        updateAuthorityViewModel?.errorMsgLiveData?.observe(this,errorMsgDialogObserver)
        initTimeSubscription()
    }

    fun initTimeSubscription(){
        // An initial delay of 0 queries at once, then every 2 seconds. Ticks are delivered on the
        // main thread because they touch dialogs.
        timeSubscription= Observable.interval(0, 2,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        hasAuthorizationMsg()
                    }
                })

    }

    /**
     * Queries only when no authorization dialog is showing and a logged-in UserID exists;
     * otherwise the tick does nothing.
     */
    fun hasAuthorizationMsg(){
        LogUtils.d("hasfksdfj",""+!(authorizationDialog?.isShowing ?:false)+"---updateAuthorityViewModel")

        if (authorizationDialog != null && authorizationDialog!!.isShowing) {

        } else {
            SaveUtils.getLoginBean()?.UserID?.let {
                queryAuthorizeViewModel?.queryAuthority(it)
            }
        }

    }

    fun isShowAuthorization(): Boolean {
        LogUtils.d("isshowauthorizatio","yes:"+SaveUtils.getIsReceiveAuthorizationRequest())
        // Authorization polling is off on LoginActivity and whenever the saved receive-request
        // setting is false.
        return !(this is LoginActivity) && SaveUtils.getIsReceiveAuthorizationRequest()
    }


     override fun onStop() {
         super.onStop()
         // Stops polling so a screen that is not visible sends no queries.
         timeSubscription?.unsubscribe()
     }

     override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.removeActivity(this)

        // Dismisses the progress dialog and cancels the message and authorization dialogs.
        if (progressDialog?.isShowing ?:false) {
            progressDialog?.dismiss()
        }
        progressDialog= null
        normalMsgDialog?.cancel()
        authorizationDialog?.cancel()
    }

    protected fun initLoadingStatusViewIfNeed() {
        // Wraps the whole activity; the retry action calls onLoadRetry.
        mHolder = Gloading.getDefault().wrap(this).withRetry {
            onLoadRetry()
        }
    }

    protected fun initLoadingStatusViewIfNeedViewView(contentView: View) {

        mHolder = Gloading.getDefault().wrap(contentView).withRetry {
            onLoadRetry()
        }
    }

    fun showHolderLoading() {
        mHolder?.showLoading()
    }

    fun showHolderLoadSuccess() {
        mHolder?. showLoadSuccess()
    }

    fun showHolderLoadFailed() {
        mHolder?.showLoadFailed()
    }

    fun showHolderEmpty() {
        mHolder?.showEmpty()
    }


    /**
     * Example with timelong 500: after a click accepted at 10000, a click at 10300 gives 300,
     * which is not over 500, so it returns false. A click at 10600 gives 600, so it returns true
     * and stores 10600.
     */
    protected fun isNotFastDoubleClick(timelong: Int) : Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > timelong) {
            lastClickTime = time
            return true
        }
        return false
    }

    fun showProgress(context: Context?) {
        // The context must be an Activity because of the cast; nothing is shown while it is
        // finishing.
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, R.style.FinalsDialog)
        }
        progressDialog!!.show()
    }

    fun hideProgress() {
        // Dismisses and drops the dialog, so the next showProgress creates a new one.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }


     override fun startActivity(intent: Intent) {
        // Every activity start from this screen, including skipActivity, uses the right-in,
        // left-out animation.
        super.startActivity(intent)
        //右进左出
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
    }


    /**
     * 多个id加入隐藏软键盘范围
     */
    open fun hideSoftByEditViewIds(): IntArray? {
        // Subclasses return edit text ids. When one of them has focus, a touch outside all of them
        // hides the keyboard and clears the focus.
        return null
    }

    fun clearViewFocus(v: View?, vararg ids: Int) {
        // Clears focus only when v's id is in ids; a null view or empty ids do nothing.
        if (null != v && ids.size > 0) {
            for (id in ids) {
                if (v.getId() == id) {
                    v.clearFocus()
                    break
                }
            }
        }
    }

    fun isFocusEditText(v: View?, vararg ids: Int): Boolean {
        // True only for an EditText whose id is listed, so a focused non-EditText view never
        // triggers hiding.
        if (v is EditText) {
            for (id in ids) {
                if (v.getId() == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Bounds are strict. For a view at screen x 100 with width 50, touches count only for x
     * between 100 and 150, both excluded, and y is checked the same way.
     */
    fun isTouchView(views: Array<View>?, ev: MotionEvent): Boolean {
        if (views == null || views.size == 0)
            return false
        val location = IntArray(2)
        for (view in views) {
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            if (ev.x > (x).toFloat() && ev.x < (x + view.width).toFloat()
                    && ev.y > (y).toFloat() && ev.y < (y + view.height).toFloat()) {
                return true
            }
        }
        return false
    }

    fun isTouchView(ids: IntArray, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        for (id in ids) {
            // Ids that findViewById cannot resolve are skipped rather than failing.
            val view = findViewById<View>(id)
            if (view != null) {
                view.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                if (ev.x > x.toFloat()
                        && ev.x < (x + view.width).toFloat()
                        && ev.y > y.toFloat()
                        && ev.y < (y + view.height).toFloat()) {
                    return true
                }
            }
        }
        return false
    }

    /** Registers [receiver] not exported from API 33 on, so only broadcasts sent from inside this app reach it. */
    fun registerReceiverNotExported(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
    }

    /**
     * 不拦截View
     */
     open fun filterViewByIds(): Array<View>? {
        // Views returned here let touches pass without any keyboard handling.
        return null
    }

     override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is inspected, and every path still forwards the event to super. Hiding
        // the keyboard happens only as a side effect before that forward.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val views = filterViewByIds()
            if (isTouchView(views, ev)) {
                return super.dispatchTouchEvent(ev)
            }
            if (hideSoftByEditViewIds() == null)
                return super.dispatchTouchEvent(ev)
            if (hideSoftByEditViewIds()!!.size == 0)
                return super.dispatchTouchEvent(ev)
            //隐藏键盘
            val fouceView = currentFocus
            if (hideSoftByEditViewIds() != null && isFocusEditText(fouceView, *hideSoftByEditViewIds()!!)) {
                // A touch on any listed field keeps the keyboard open, so moving between fields
                // does not hide it.
                if (isTouchView(hideSoftByEditViewIds()!!, ev)) {
                    return super.dispatchTouchEvent(ev)
                } else {
                    KeyBoardUtils.hideInputForce(this)
                    clearViewFocus(fouceView, *hideSoftByEditViewIds()!!)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }




}
