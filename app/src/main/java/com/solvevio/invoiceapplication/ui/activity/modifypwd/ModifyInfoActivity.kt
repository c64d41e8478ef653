/*
 * Edits the user's nickname and head image. Tapping the head image opens the picker with request
 * code 10001. onActivityResult previews the compressed pick in iv_head and uploads it at once, and
 * a finished upload stores its returned URL in imgurl. The confirm button then sends the token,
 * the nickname and imgurl through updateUser. imgurl is shared state between these two calls, so
 * it holds an empty string whenever no upload has finished.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.BaseBean
import com.solvevio.invoiceapplication.bean.UploadBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.net.HttpClient
import com.solvevio.invoiceapplication.net.HttpProvider
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber
import com.solvevio.invoiceapplication.util.ImageLoaderManager
import com.solvevio.invoiceapplication.util.ImagePickerUtils
import com.luck.picture.lib.PictureSelector
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.find
import java.io.File

class ModifyInfoActivity : KtBaseActivity() {

    private var isFront = false
    /**
     * Starts empty and changes only when an upload returns a non-empty list, so a later failed
     * upload keeps the previous URL.
     */
    private var imgurl: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        setOnClick(find(R.id.btn_modify_ok),find(R.id.iv_head))

        // Shows the head image already stored in SharedPref, drawn as a circle, before any new
        // pick.
        ImageLoaderManager.loadCircleImage(this,SharedPref.getHeadImage(), find(R.id.iv_head) )
    }

    override fun getLayoutId() = R.layout.activity_modify_info

    override fun getTextTitle(): String? {
        return null

    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.btn_modify_ok -> doUpdate()
                // Request code 10001 must match the branch in onActivityResult, or the picked
                // image is ignored.
                R.id.iv_head -> ImagePickerUtils.callImageSelect(context as Activity?, false, 10001);
                R.id.iv_back -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected image is used.
                    val image = selectList[0]
                    if (isFront) {
                        ImageLoaderManager.loadFileImage(context as Context?, File(image.getCompressPath()),
                                find(R.id.iv_head))
                    } else {
                        ImageLoaderManager.loadFileImage(context as Context?, File(image.getCompressPath()),
                                find(R.id.iv_head))
                    }
                    // The upload starts right after the preview, so iv_head shows the new picture
                    // before the server has accepted it.
                    requestUpLoad(image.getCompressPath())
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds a multipart request with one file part named "files" and two text/plain parts: the
     * token and the literal "image_app_person". compatResult turns the response into the
     * UploadBean list handled below.
     */
    private fun requestUpLoad(path: String) {
        val files = ArrayList<MultipartBody.Part>()

        files.add(prepareFilePart("files", path))
        val token = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getToken())
        val image_app_person = RequestBody.create(MediaType.parse("text/plain"), "image_app_person")
        HttpClient.getClient()
                .upload(token,image_app_person, files)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .compose(HttpProvider.compatResult())
                .subscribe(object : ProgressDialogSubscriber<List<UploadBean>>(context) {
                    override fun _onNext(uploadBeans: List<UploadBean>?) {
                        uploadBeans?.let {
                            if (uploadBeans.size > 0) {
                                // Only the first bean's fileUrlPath is kept, even when the list
                                // holds more than one entry.
                                val uploadBean = uploadBeans[0]
                                imgurl = uploadBean.fileUrlPath
                            }
                        }
                    }


                })
    }

    private fun doUpdate() {
        // The nickname is sent exactly as typed, including an empty field.
        val nick = find<EditText>(R.id.et_nick).text.toString()
        HttpClient.getClient().updateUser(SharedPref.getToken(),nick,imgurl)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(object :ProgressDialogSubscriber<BaseBean<*>>(context){
                    override fun _onNext(baseBean: BaseBean<*>) {
                        Log.i("","")
                        // A refused update shows the server's message and keeps the screen.
                        if (!baseBean.isSuccess) {
                            Toast.makeText(this@ModifyInfoActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                            return
                        }
                        Toast.makeText(this@ModifyInfoActivity, "修改成功！",
                                Toast.LENGTH_SHORT).show()
                        // Stores a newly uploaded URL locally so the head image shown elsewhere
                        // matches this update; without one the stored image stays.
                        if (imgurl.isNotEmpty()) SharedPref.saveHeadImage(imgurl)
                        finish()
                    }

                })
    }

    /**
     * Wraps the file at path as a multipart/form-data body, naming the part partName and using the
     * file's own name as the file name. For example, partName "files" with path "/x/a.jpg" gives
     * part "files" with file name "a.jpg".
     */
    private fun prepareFilePart(partName: String, path: String): MultipartBody.Part {
        val file = File(path)
        // create RequestBody instance from file
        val requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
        )

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

}
