/*
 * Records one financial entry with an amount, a category name, a note and a photo, for income,
 * store spending or balance depending on the type title passed in the intent. On creation it
 * requests the category names for that type and builds a drop-down popup from them. A picked photo
 * is cropped, then shown and Base64-encoded at once, and later replaced by a Luban-compressed
 * copy. Saving checks the fields in a fixed order, asks for confirmation and sends the entry
 * through the view model for the type. resultPath and base64Image carry the current picture
 * between picking, compression, deletion and saving.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.bean.FinancialTypeNameItemBean
import com.solvomex.activity.bean.UploadFinancialBalanceBean
import com.solvomex.activity.bean.UploadFinancialIncomeResultBean
import com.solvomex.activity.bean.UploadFinancialShopPayBean
import com.solvomex.popupwindow.UploadOrderNamePopupWindow
import com.solvomex.sys.utils.Base64Util
import com.solvomex.sys.utils.GlideEngine
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.GetFinancialTypeNameViewModel
import com.solvomex.viewmodel.UploadFinancialBalanceViewModel
import com.solvomex.viewmodel.UploadFinancialIncomeViewModel
import com.solvomex.viewmodel.UploadFinancialShopPayViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.weldalia.tualisongcan.dialog.SelectImageFromDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImageViewUtils
import com.bralario.util.ImmerBarUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_upload_financial.*
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UploadFinancialActivity : KotlinBaseActivity() ,View.OnClickListener{

    /**
     * Read from the intent in onCreate and compared with localized strings to decide the title,
     * which fields are shown, the category request and which upload call is made.
     */
    lateinit var uploadTypeTitle: String
    var selectImageFromDialog: SelectImageFromDialog? = null
    /**
     * Holds the result of the last pick; selection is single mode, so only its first item is used,
     * and openPicture previews it.
     */
    var selectImages: ArrayList<LocalMedia> = ArrayList()
    /**
     * Set in onCreate to "0", "1" or "2" for income, spending or balance; if the title matches
     * none of these, it keeps its initial value.
     */
    var typeNameParam:String = ""
    lateinit var getFinancailTypeNameViewModel: GetFinancialTypeNameViewModel
    lateinit var uploadFinancialIncomeViewModel: UploadFinancialIncomeViewModel
    lateinit var uploadFinancialShopPayViewModel: UploadFinancialShopPayViewModel
    lateinit var uploadFinancialBalanceViewModel: UploadFinancialBalanceViewModel

    /**
     * Cleared and refilled on each category response; the same list instance is handed to every
     * popup that is built.
     */
    var financialTypeNames: ArrayList<FinancialTypeNameItemBean> = ArrayList()

    /**
     * Tracks whether the name popup is open, so a click on ll_name toggles it; the popup's dismiss
     * listener also resets it when the popup closes by other means.
     */
    var isShowNames: Boolean = false
    var nameTypePopupWindow: UploadOrderNamePopupWindow? = null
    /**
     * Must be non-null before saving; its KeyID is sent as the category key, and clearSelectData
     * resets it.
     */
    var selectNameBean: FinancialTypeNameItemBean? = null
    /**
     * Base64 of the current picture; an empty value blocks saving, and it is overwritten when
     * compression succeeds.
     */
    var base64Image:String = ""
    /**
     * Path of the current picture file. It also acts as a token: a compression result is applied
     * only while this still equals the path that was compressed.
     */
    var resultPath:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uploadTypeTitle = intent.getStringExtra("TRANS_IMAGE_ORDER_TYPE")
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        setContentView(R.layout.activity_upload_financial)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@UploadFinancialActivity.finish()
            }
        })
        index_toolbar.inflateMenu(R.menu.menu_upload_record) //设置右上角的填充菜单
        index_toolbar.menu.getItem(0).title = "$uploadTypeTitle${StringUtils.getString(R.string.string_record)}"
        index_toolbar.setOnMenuItemClickListener(object :Toolbar.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item!!.itemId) {
                    R.id.menu_record ->  {
                        var intent = Intent(this@UploadFinancialActivity,UploadFinancialRecordActivity::class.java)
                        intent.putExtra("TRANS_IMAGE_ORDER_TYPE",uploadTypeTitle)
                        startActivity(intent)
                    }
                }
                return true
            }
        })

        tv_money_title.text = "$uploadTypeTitle${StringUtils.getString(R.string.string_money)}"
        tv_name_title.text = "$uploadTypeTitle${StringUtils.getString(R.string.string_name_title)}"
        tv_mark_title_name.text = "$uploadTypeTitle${StringUtils.getString(R.string.string_mark)}"
        // The change field is only relevant to balance entries, and the save check for it also
        // runs only for balance.
        if (StringUtils.getString(R.string.string_balance).equals(uploadTypeTitle)){
            ll_change.visibility = View.VISIBLE
        }else{
            ll_change.visibility = View.GONE
        }
        ll_get_photos.setOnClickListener(this)
        iv_select_photo.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        ll_name.setOnClickListener(this)
        showHideAddPhotosView(true)
        tv_save_upload.setOnClickListener(this)
        // All four view models are scoped to this activity and added as lifecycle observers; their
        // status and error streams feed the same two observers.
        getFinancailTypeNameViewModel = ViewModelProviders.of(this).get(GetFinancialTypeNameViewModel::class.java)
        uploadFinancialIncomeViewModel = ViewModelProviders.of(this).get(UploadFinancialIncomeViewModel::class.java)
        uploadFinancialShopPayViewModel = ViewModelProviders.of(this).get(UploadFinancialShopPayViewModel::class.java)
        uploadFinancialBalanceViewModel = ViewModelProviders.of(this).get(UploadFinancialBalanceViewModel::class.java)
        lifecycle.addObserver(getFinancailTypeNameViewModel)

        lifecycle.addObserver(uploadFinancialIncomeViewModel)
        lifecycle.addObserver(uploadFinancialShopPayViewModel)
        lifecycle.addObserver(uploadFinancialBalanceViewModel)



        // Each category response rebuilds the popup inside post, so tv_type_name has been laid out
        // and its width can size the popup. Until the first response arrives, nameTypePopupWindow
        // is null: clicks on ll_name change the arrow and flag but show nothing.
        getFinancailTypeNameViewModel.baseResultLiveData.observe(this, Observer {
            financialTypeNames.clear()
            financialTypeNames.addAll(it.Data)
            tv_type_name.post(object : Runnable{
                override fun run() {
                    nameTypePopupWindow = UploadOrderNamePopupWindow(this@UploadFinancialActivity,tv_type_name.width,financialTypeNames)
                    nameTypePopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                        override fun onDismiss() {
                            isShowNames = false
                            iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_down)
                        }
                    })
                }
            })
        })

        getFinancailTypeNameViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getFinancailTypeNameViewModel.errorMsgLiveData.observe(this,errorMsgObserver)


        // The three upload results are handled alike: the form is cleared and a success message is
        // built from the current title text.
        uploadFinancialIncomeViewModel.baseResultLiveData.observe(this,
            Observer<UploadFinancialIncomeResultBean?> {
                showUploadSuccess()
            })
        uploadFinancialIncomeViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        uploadFinancialIncomeViewModel.errorMsgLiveData.observe(this,errorMsgObserver)

        uploadFinancialShopPayViewModel.baseResultLiveData.observe(this,
            Observer<UploadFinancialShopPayBean?> {
                showUploadSuccess()
            })
        uploadFinancialShopPayViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        uploadFinancialShopPayViewModel.errorMsgLiveData.observe(this,errorMsgObserver)


        uploadFinancialBalanceViewModel.baseResultLiveData.observe(this,
            Observer<UploadFinancialBalanceBean?> {
                showUploadSuccess()
            })
        uploadFinancialBalanceViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        uploadFinancialBalanceViewModel.errorMsgLiveData.observe(this,errorMsgObserver)

        // Example: a title equal to the spending string sets the store-spending heading and
        // requests names with "1".
        if (uploadTypeTitle == (StringUtils.getString(R.string.string_income))){
            tv_title.text = StringUtils.getString(R.string.string_nonbusiness_income)
            typeNameParam = "0"
        }else if (uploadTypeTitle == (StringUtils.getString(R.string.string_spending))){
            tv_title.text = StringUtils.getString(R.string.string_stores_spending)
            typeNameParam = "1"
        }else if (uploadTypeTitle == (StringUtils.getString(R.string.string_balance))){
            tv_title.text = StringUtils.getString(R.string.string_financial_balance)
            typeNameParam = "2"
        }
        getFinancailTypeNameViewModel.getFinancialTypeNames(typeNameParam)
    }

    /**
     * Resets every input, including the picture, through deletePicture, so a following upload
     * starts from an empty form.
     */
    fun clearSelectData(){
        et_money.setText("")
        et_mark.setText("")
        et_change.setText("")
        selectNameBean = null
        tv_type_name.text = StringUtils.getString(R.string.string_please_select)
        deletePicture()
    }
    fun showUploadSuccess(){
        clearSelectData()
        showNormalMessage("${tv_title.text}${StringUtils.getString(R.string.string_upload_financial_success)}",false)
    }
    override fun onClick(v: View?) {
        if (v == ll_get_photos){
            LogUtils.d("start_add_photos")
            selectImageFromDialog = SelectImageFromDialog(this)
            selectImageFromDialog?.onSelectImageFromType = object :SelectImageFromDialog.OnSelectImageFromType{
                override fun selectType(isFromCamera: Boolean) {
                    openCameraGallery(isFromCamera)
                    if (selectImageFromDialog != null) {
                        selectImageFromDialog?.dismiss()
                    }
                }
            }
            if (selectImageFromDialog != null) {
                selectImageFromDialog?.show()
            }
        }else if (v == iv_select_photo){
            openPicture()
        }else if (v == iv_delete){
            // The delete only runs from the confirm callback attached to normalMsgDialog, not from
            // the click itself.
            showNormalMessage(StringUtils.getString(R.string.string_sure_to_delete),true)
            normalMsgDialog?.onClickNormalMsgListener = object :NormalMsgDialog.OnClickNormalMsgListener{
                override fun clickSure() {
                    deletePicture()
                }
            }
        }else if (v == ll_name){
            // The popup's select listener is attached every time it opens, so it always goes to
            // whichever popup the latest category response built.
            if (isShowNames){
                setNameTypePopupWindowStatus(true)
            }else{
                setNameTypePopupWindowStatus(false)
                nameTypePopupWindow?.onSelectOrderNameTypeListener = object : UploadOrderNamePopupWindow.OnSelectOrderNameTypeListener{
                    override fun onSelectOrderNameType(nameTypeBean: FinancialTypeNameItemBean) {
                        selectNameBean = nameTypeBean
                        tv_type_name.text = nameTypeBean.OutlayName
                        setNameTypePopupWindowStatus(true)
                    }
                }
            }
        }else if (v == tv_save_upload){
            // The checks run in order and stop at the first failure. Example: on the balance
            // screen with an amount and a name but no change value, only et_change gets an error
            // and nothing is sent.
            if (TextUtils.isEmpty(et_money.text.toString())){
                StringUtils.setEdittextError(et_money,StringUtils.getString(R.string.string_please_input_money))
            }else if (selectNameBean == null){
                T.showShort(this,"${StringUtils.getString(R.string.string_please_select_short)}${uploadTypeTitle}${StringUtils.getString(R.string.string_name)}")
            }else if (uploadTypeTitle.equals(StringUtils.getString(R.string.string_balance))
                && TextUtils.isEmpty(et_change.text.toString())){
                StringUtils.setEdittextError(et_change,StringUtils.getString(R.string.string_please_input_change_money))
            }else if (TextUtils.isEmpty(base64Image)){
                T.showShort(this,StringUtils.getString(R.string.string_please_select_image))
            }else{
                showNormalMessage(StringUtils.getString(R.string.string_warning_sure_to_commit),true)
                normalMsgDialog?.onClickNormalMsgListener = object : NormalMsgDialog.OnClickNormalMsgListener{
                    override fun clickSure() {
                        // The view model is chosen again from the title when the user confirms.
                        // Only the balance call also sends et_change, placed between the amount
                        // and the note. If no login bean is stored, Kotlin's toString on a null
                        // value sends the text "null" for user id and name.
                        if (uploadTypeTitle == StringUtils.getString(R.string.string_income)){
                            uploadFinancialIncomeViewModel.uploadFinancialIncome(selectNameBean?.KeyID.toString(),
                                et_money.text.toString(),et_mark.text.toString(),SaveUtils.getLoginBean()?.UserID.toString(),
                                SaveUtils.getLoginBean()?.UserName.toString(),base64Image)
                        }else if (uploadTypeTitle == StringUtils.getString(R.string.string_spending)){
                            uploadFinancialShopPayViewModel.uploadFinancialShopPay(selectNameBean?.KeyID.toString(),
                                et_money.text.toString(),et_mark.text.toString(),SaveUtils.getLoginBean()?.UserID.toString(),
                                SaveUtils.getLoginBean()?.UserName.toString(),base64Image)
                        }else if (uploadTypeTitle == StringUtils.getString(R.string.string_balance)){
                            uploadFinancialBalanceViewModel.uploadFinancialShopBalance(selectNameBean?.KeyID.toString(),
                                et_money.text.toString(),et_change.text.toString(),et_mark.text.toString(),SaveUtils.getLoginBean()?.UserID.toString(),
                                SaveUtils.getLoginBean()?.UserName.toString(),base64Image)
                        }
                    }
                }
            }

        }
    }

    /**
     * true closes the popup and points the arrow down; false points it up, marks it open and drops
     * it below ll_name. Both branches keep the flag and the arrow in step.
     */
    fun setNameTypePopupWindowStatus(isDismiss:Boolean){
        if (isDismiss){
            isShowNames = false
            iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_down)
            if (nameTypePopupWindow != null) {
                nameTypePopupWindow?.dismiss()
            }
        }else{
            iv_name_arrow_down.setImageResource(R.drawable.icon_triangle_gray_up)
            isShowNames = true
            if (nameTypePopupWindow != null) {
                nameTypePopupWindow?.showAsDropDown(ll_name)
            }
        }
    }
    /**
     * Deletes the file at resultPath, which is either the cropped file or its compressed copy.
     * Clearing resultPath makes a compression still in progress drop its result in onSuccess.
     */
    fun deletePicture(){
        selectImages.clear()
        showHideAddPhotosView(true)
        base64Image = ""
        File(resultPath).delete()
        resultPath = ""
    }
    /**
     * Shows the selected picture full-screen from index 0 of selectImages, using Glide for
     * loading.
     */
    fun openPicture(){
       PictureSelector.create(this)
               .themeStyle(R.style.picture_default_style)
               .isNotPreviewDownload(true)// 预览图片长按是否可以下载
               .imageEngine(GlideEngine.createGlideEngine())
               .openExternalPreview(0, selectImages);
    }
    /**
     * The camera or gallery builder is picked by the flag; the rest of the configuration is shared
     * by both. Cropping is on, so each result carries a cutPath.
     */
    fun openCameraGallery(isOpenCamera: Boolean){
        ( if (isOpenCamera) PictureSelector.create(this).openCamera(PictureMimeType.ofImage()) else PictureSelector.create(this).openGallery(PictureMimeType.ofImage()))
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)//多选or单选
                .isEnableCrop(true)
                .isDragFrame(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .isCamera(false)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                            // An empty result changes nothing, so the current picture is kept.
                            if (result.size>0){
                                selectImages.clear()
                                selectImages.addAll(result)
                                // With cropping enabled, cutPath is the cropped file; it is
                                // shown and encoded now, and its compressed copy replaces it when
                                // compression ends.
                                resultPath = getLuBanImage(selectImages[0].cutPath)
                                ImageViewUtils.showImage(this@UploadFinancialActivity,iv_select_photo,resultPath,R.drawable.picture_image_placeholder,
                                        R.drawable.picture_image_placeholder)
                                // Encoding runs at once, so saving is possible even if compression
                                // never reports success.
                                base64Image = Base64Util.imageToBase64(resultPath)
                               showHideAddPhotosView(false)
                            }
                    }

                    override fun onCancel() {
                        LogUtils.d("selectp-cancel")
                    }
                })
    }
    /**
     * Exactly one of the add-photo prompt and the photo frame is visible at a time.
     */
    fun showHideAddPhotosView(isShowAdd: Boolean){
        ll_get_photos.visibility = if (isShowAdd) View.VISIBLE else View.GONE
        fl_photo.visibility = if (isShowAdd) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the image-source dialog and closes the name popup so neither outlives the
        // activity window.
        selectImageFromDialog?.cancel()
        nameTypePopupWindow?.dismiss()
    }

    /**
     * Gives the base activity the ids of the money, change and mark input fields.
     */
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_money,R.id.et_change,R.id.et_mark)
    }
     /**
      * Returns the input path at once. onSuccess comes later on the main thread and, unless the
      * picture was deleted or replaced meanwhile, shows and encodes the compressed file instead.
      */
     fun getLuBanImage(imagePath:String): String {
        // Setting resultPath before launching marks this path as the current one that the callback
        // below checks against.
        resultPath = imagePath
        // Luban's ignoreBy(100) leaves files under 100 KB uncompressed, and the compressed copy is
        // written to the directory from getPath.
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(object: CompressionPredicate {
                    override fun apply(path: String?): Boolean {
                        // Only non-empty paths that do not end in .gif, in any letter case, are
                        // compressed; for example "shot.GIF" is skipped.
                        return !(TextUtils.isEmpty(path) || path!!.toLowerCase().endsWith(".gif"))
                    }

                })
                .setCompressListener(object:OnCompressListener {
                    override fun onSuccess(file: File) {
                        // Example: the user picks a.jpg and then b.jpg before a.jpg finishes
                        // compressing; resultPath is now b.jpg, so the a.jpg result is discarded
                        // and the preview stays on b.jpg.
                        if (resultPath != imagePath) return
                        resultPath = file.path
                        ImageViewUtils.showImage(this@UploadFinancialActivity,iv_select_photo,resultPath,R.drawable.picture_image_placeholder,
                                R.drawable.picture_image_placeholder)
                        base64Image = Base64Util.imageToBase64(resultPath)
                        LogUtils.d("luban--onSuccess"+file.path)
                    }

                    override fun onStart() {
                        LogUtils.d("luban--onStart")
                    }

                    // A failed compression only logs, leaving the cropped file as the current
                    // picture and its Base64 in place.
                    override fun onError(e: Throwable?) {
                        LogUtils.d("luban--onStart"+e?.message)
                    }
                }).launch();
         return resultPath
    }

    /**
     * Builds a Luban/image folder under the app's external files directory and creates it, with
     * any missing parents, before Luban writes into it.
     */
    private fun getPath(): String {
        val path = getExternalFilesDir(null)?.path + "/Luban/image/"
        File(path).mkdirs()
        return path
    }


}
