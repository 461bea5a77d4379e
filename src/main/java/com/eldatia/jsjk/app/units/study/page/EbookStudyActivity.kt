/*
 * Downloads a PDF from the URL in the intent extra "path" and shows it in a page view, with the
 * title from the extra "name". initData stores the URL, and initView starts the download into the
 * app cache directory. The download callbacks drive the loading view: progress shows the loading
 * state, failure shows the timeout state, and success binds a pager adapter to the saved file.
 * onDestroy closes that adapter if one was ever set.
 */
package com.eldatia.jsjk.app.units.study.page

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.study.Study
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import es.voghdev.pdfviewpager.library.util.FileUtil
import java.io.File

class EbookStudyActivity : BaseActivity(), DownloadFile.Listener {
    var downloadFile: DownloadFile? = null
    var pdfUrl = ""
    override fun bindLayout(): Int = R.layout.activity_ebook_study

    override fun initData(bundle: Bundle?) {
        pdfUrl = intent.getStringExtra("path")
    }

    override fun loadingTarget(): View = findViewById<LinearLayout>(R.id.loading_target)

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val tv_title = findViewById<CommonTitleBar>(R.id.titleBar)
        tv_title.centerTextView.text = intent.getStringExtra("name")
        // The Handler is bound to the looper of the thread calling initView and is handed to the
        // downloader together with this listener.
        val handler = Handler()
        downloadFile = DownloadFileUrlConnectionImpl(this.context, handler, this)
        // The target file is in the cache directory and is named from the URL, so the same URL
        // always maps to the same path.
        downloadFile?.download(pdfUrl, File(context.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Starts the same download to the same cache path again, so it overwrites any earlier
        // copy.
        downloadFile?.download(pdfUrl, File(context.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun reload(options: String?) {
    }

    override fun unitInstance(): BaseUnit = Study()

    override fun onSuccess(url: String?, destinationPath: String?) {
        loadService?.showSuccess()
        // The adapter reads the file at the path the downloader just finished writing.
        val adapter = PDFPagerAdapter(this, destinationPath)
        val pdfViewPager = findViewById<PDFViewPager>(R.id.pdfViewPager)
        pdfViewPager.adapter = adapter
    }

    override fun onFailure(e: Exception?) {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // This runs on every progress report, so the loading state is shown again each time until
        // success or failure replaces it.
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun onDestroy() {
        // The adapter is only set in onSuccess, so it is still null when the download never
        // completed and nothing is closed.
        if (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter != null) {
            (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter as PDFPagerAdapter).close()
        }
        super.onDestroy()
    }

}
