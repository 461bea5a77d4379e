/*
 * Lists one PDF handout and, on tap, either opens it in another app or downloads it first.
 * newInstance stores an IntroBean under "intro". initData reads a JSON object from that bean's
 * html body to get the display name and the URL. initView hides the section when there is no URL
 * and picks the icon by whether the file is already on disk. The click handler drives a
 * PdfDownloadModule whose listener updates a circular progress view. A finished file is opened
 * through a file URI in an ACTION_VIEW intent. The module's Aria registration is undone on failure
 * and in onDestroy.
 */
package com.eldatia.jsjk.app.units.study.page

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.orhanobut.logger.Logger
import com.eldatia.jsjk.app.App
import com.eldatia.jsjk.app.Config
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseFragment
import com.eldatia.jsjk.app.model.IntroBean
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.study.model.PdfDownloadModule
import com.eldatia.jsjk.app.widget.CircleProgress
import org.json.JSONObject
import java.io.File

class HandoutFragment : BaseFragment() {
    /**
     * This stays null until the first tap that starts a download and is reset to null on failure,
     * so it doubles as the "download under way" flag.
     */
    var pdfDownload: PdfDownloadModule? = null
    lateinit var intro: IntroBean
    /**
     * Both url and fileName are set only by initData and stay empty when the body is missing,
     * empty or not valid JSON.
     */
    var url = ""
    var fileName = ""
    override fun initListener() {
        Aria.download(this).register()
        requireView().findViewById<RelativeLayout>(R.id.btn_download)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // A file already on disk is opened; otherwise a download starts only when none
                    // is under way, so repeated taps during a download do nothing.
                    if (PdfDownloadModule.checkFileExist(fileName)) {
                        showPdf()
                    } else if (null == pdfDownload) {
                        pdfDownload = PdfDownloadModule()
                        pdfDownload?.download(url, fileName,
                            object : PdfDownloadModule.PdfDownloadListener {
                                // The fragment can outlive its view while the download goes
                                // on; these updates then do nothing.
                                override fun onTaskStart() {
                                    view?.findViewById<CircleProgress>(R.id.progress)?.visibility =
                                        View.VISIBLE
                                    view?.findViewById<CircleProgress>(R.id.progress)?.setProgress(0)
                                }

                                override fun onTaskRunning(percent: Int) {
                                    view?.findViewById<CircleProgress>(R.id.progress)?.setProgress(percent)
                                }

                                override fun onTaskComplete() {
                                    view?.findViewById<CircleProgress>(R.id.progress)?.setProgress(100)
                                    view?.findViewById<ImageView>(R.id.iv_download)
                                        ?.setImageResource(R.drawable.ic_look)
                                    view?.findViewById<CircleProgress>(R.id.progress)?.visibility =
                                        View.INVISIBLE
                                }

                                // A failed download is dropped, so the next tap starts it again.
                                override fun onTaskFail() {
                                    pdfDownload?.ariaUnRegister()
                                    pdfDownload = null
                                }
                            })

                    }
                }
            })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_handout
    }

    override fun initData() {
        // The cast fails if the fragment was not built through newInstance, because "intro" is
        // then absent.
        intro = requireArguments().getSerializable("intro") as IntroBean
        val html = intro.html
        html?.body_content?.let {
            if (!TextUtils.isEmpty(it)) {
                try {
                    // For example, a body of {"name":"Unit 1","url":"…"} gives fileName "Unit
                    // 1.pdf".
                    val json = JSONObject(it)
                    fileName = "${json.getString("name")}.pdf"
                    // If "url" is missing, the exception comes after fileName is already set, so
                    // the name shows while url stays empty.
                    url = json.getString("url")
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun initView() {
        // With no URL, the whole container is hidden, so the download button cannot be tapped.
        if (TextUtils.isEmpty(url)) requireView().findViewById<LinearLayout>(R.id.layout_container).visibility =
            View.GONE
        if (!TextUtils.isEmpty(fileName)) {
            requireView().findViewById<TextView>(R.id.tv_name).text = fileName
            // A file already on disk gets the view icon with the progress hidden; otherwise the
            // cache icon is shown.
            if (PdfDownloadModule.checkFileExist(fileName)) {
                requireView().findViewById<ImageView>(R.id.iv_download)
                    .setImageResource(R.drawable.ic_look)
                requireView().findViewById<CircleProgress>(R.id.progress).visibility =
                    View.INVISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_download)
                    .setImageResource(R.drawable.ic_video_cache)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases only a module still held; after a failure it was already unregistered and
        // set to null.
        pdfDownload?.ariaUnRegister()
    }

    fun showPdf() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 这个标记一定要加上
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            // The path is plain string concatenation, so it relies on PDF_DOWNLOAD_PATH ending
            // with a separator.
            uri = Uri.fromFile(File(Config.PDF_DOWNLOAD_PATH + fileName))
        } else {
            uri = Uri.fromFile(File(Config.PDF_DOWNLOAD_PATH + fileName))
        }
        val mimiType = "application/pdf"
        Logger.d("mimiType:$mimiType, uri:$uri")
        intent.setDataAndType(uri, mimiType)
        try {
            // The start goes through the application context rather than an activity, which is why
            // FLAG_ACTIVITY_NEW_TASK is set above.
            App.context!!.startActivity(intent)
        } catch (e: Exception) {
            Log.e("devhandle", e.message)
            // This is reached when no installed app accepts application/pdf, or when the start
            // fails for another reason.
            Alert.open("没有找到打开该文件的应用程序")
        }
    }


    companion object {
        /**
         * The bean goes into the fragment's arguments, which the framework keeps when it recreates
         * the fragment.
         */
        fun newInstance(
            intro: IntroBean
        ): HandoutFragment {
            val args = Bundle()
            val fragment = HandoutFragment()
            args.putSerializable("intro", intro)
            fragment.arguments = args
            return fragment
        }
    }
}
