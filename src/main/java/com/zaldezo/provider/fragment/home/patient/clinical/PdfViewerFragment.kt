/*
 * Downloads a PDF from a URL into the app cache directory and shows it in a swipeable viewer,
 * reusing the cached copy when one exists. loadPdf either shows the cached file at once or starts
 * an OkHttp download inside an Rx Single on an IO thread. A network interceptor wraps the response
 * body so each read reports progress to progressListener, which updates the bar on the UI thread.
 * The downloading flag and disposable are shared with popFragment and onDestroy, so leaving
 * mid-download cancels the subscription and removes the half-written file. Download and render
 * failures also delete the cached file, so the next open fetches it again.
 */
package com.zaldezo.provider.fragment.home.patient.clinical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.zaldezo.base.util.StringUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class PdfViewerFragment : BaseViewModelFragment<BaseViewModel>(), View.OnClickListener {
    private var pageUrl: String? = null
    private var pdfFile: File? = null
    private var disposable: Disposable? = null
    /**
     * True only between subscribing and either Rx callback; popFragment and onDestroy read it to
     * decide whether the cache file may be incomplete and must be deleted.
     */
    private var downloading: Boolean = false

    companion object {
        fun newInstance(pageUrl: String?): PdfViewerFragment {
            val fragment = PdfViewerFragment()
            fragment.setPageUrl(pageUrl)
            return fragment
        }
    }


    fun setPageUrl(pageUrl: String?) {
        this.pageUrl = pageUrl
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_viewer_lollilop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_back).setOnClickListener(this)
        // With a null or empty URL no cache lookup or download happens.
        if (!StringUtils.isEmpty(pageUrl)) {
            loadPdf()
        }
    }

    private fun loadPdf() {
        (requireView().findViewById<LinearLayout>(R.id.ll_downloading)).visibility = View.VISIBLE
        (requireView().findViewById<RoundCornerProgressBar>(R.id.progress_bar)).progress = 0f
        (requireView().findViewById<RoundCornerProgressBar>(R.id.progress_bar_background)).progress = 100f
        // Cache file name: last path segment of the URL, query string removed
        val fileName = pageUrl?.substringBefore("?")?.let { it.substring(it.lastIndexOf("/")) }
        pdfFile = File(requireContext().cacheDir, fileName)
        // A cached file is shown without any network call; its completeness relies on partial
        // files being deleted on cancel and error.
        if (pdfFile!!.exists()) {
            runOnUiThreadSafely(Runnable {
                showPdf(pdfFile!!)
            })
        } else {
            val client = OkHttpClient.Builder()
                    .addNetworkInterceptor { chain: Interceptor.Chain ->
                        val originalResponse = chain.proceed(chain.request())
                        // Only the body is swapped, while status and headers pass through, so the
                        // progress wrapper counts the same bytes that copyStream later reads.
                        originalResponse.newBuilder()
                                .body(ProgressResponseBody(originalResponse.body(), progressListener))
                                .build()
                    }
                    .build()
            val request: Request = Request.Builder()
                    .url(pageUrl)
                    .build()

            // The blocking execute runs inside the Single, so it happens on the IO scheduler;
            // success is emitted only after the whole body has been written to pdfFile.
            val observable = Single.create(SingleOnSubscribe { emitter: SingleEmitter<File> ->
                try {
                    val response: Response = client.newCall(request).execute()
                    if (response.isSuccessful) {
                        val inputStream: InputStream? = response.body()?.byteStream()
                        copyStream(pdfFile!!, inputStream!!)
                        emitter.onSuccess(pdfFile!!)
                    } else {
                        // A non-success response closes its body and errors without writing any
                        // file.
                        response.close()
                        emitter.onError(ErrorResponse(response.code(), response.message()))
                    }
                } catch (e: Exception) {
                    // Once disposed there is no subscriber, so the error is dropped rather than
                    // emitted.
                    if (!emitter.isDisposed) {
                        emitter.onError(ErrorResponse(e))
                    }
                }
            })
            // Set before subscribing, so a back press while the request is pending already counts
            // as mid-download.
            downloading = true
            // subscribeOn moves the request to an IO thread, while observeOn delivers both
            // callbacks on the main thread where views are touched.
            disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Consumer<File> { savedFile: File ->
                downloading = false
                showPdf(savedFile)
            }, Consumer<Throwable?> {
                downloading = false
                // Removes any partial file so the exists check in loadPdf cannot later show a
                // broken document.
                deletePdfFile()
                view?.findViewById<LinearLayout>(R.id.ll_downloading)?.visibility = View.GONE
                showError(ErrorResponse(it))
            })
        }
    }

    private fun deletePdfFile() {
        // The isFile check skips deletion when nothing was written yet or the path is not a
        // regular file.
        if (pdfFile?.isFile == true) {
            pdfFile?.delete()
        }
    }

    override fun popFragment() {
        // While a download is running, leaving the screen disposes the subscription and deletes
        // the half-written cache file before popping.
        if (downloading) {
            disposable?.let {
                it.dispose()
                deletePdfFile()
            }
        }
        super.popFragment()
    }


    interface ProgressListener {
        fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
    }

    /**
     * Called on the OkHttp reading thread, so UI work is posted through runOnUiThreadSafely, and
     * the view is null-checked because it may already be gone.
     */
    val progressListener: ProgressListener = object : ProgressListener {
        override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            runOnUiThreadSafely(Runnable {
                if (!done) {
                    // Integer percentage of a known length: 512 of 2048 bytes gives 100*512/2048 =
                    // 25; an unknown length of -1 or zero leaves the bar unchanged.
                    if (contentLength > 0) view?.findViewById<RoundCornerProgressBar>(R.id.progress_bar)?.progress = (100 * bytesRead / contentLength).toFloat()

                } else {
                    view?.findViewById<RoundCornerProgressBar>(R.id.progress_bar)?.progress = 100f
                }
            })
        }
    }

    // Response body wrapper that reports download progress to the listener
    private class ProgressResponseBody(private val responseBody: ResponseBody?, private val progressListener: ProgressListener) : ResponseBody() {
        /**
         * Created once and cached, so repeated source() calls share one wrapped stream and one
         * running byte count.
         */
        private var bufferedSource: BufferedSource? = null
        override fun contentType(): MediaType? {
            return responseBody!!.contentType()
        }

        override fun contentLength(): Long {
            return responseBody!!.contentLength()
        }

        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody!!.source()))
            }
            return bufferedSource!!
        }

        private fun wrapSource(source: Source): Source {
            return object : ForwardingSource(source) {
                private var totalBytesRead = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // The end-of-stream value -1 adds nothing, so the total stays at the final
                    // byte count when done is reported.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    // Reports after every read, including the final -1 read that marks completion.
                    progressListener.onProgress(totalBytesRead, responseBody!!.contentLength(), bytesRead == -1L)
                    return bytesRead
                }
            }
        }
    }

    /**
     * The nested finally blocks close the output file and then the input stream even when a read
     * or write throws, and the IOException still reaches the Single's catch.
     */
    @Throws(IOException::class)
    private fun copyStream(file: File, inputStream: InputStream) {
        try {
            val out = FileOutputStream(file)
            try {
                val buf = ByteArray(4096)
                var len: Int
                while (inputStream.read(buf).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
                out.flush()
            } finally {
                out.close()
            }
        } finally {
            inputStream.close()
        }
    }

    private fun showPdf(pdfFile: File) {
        (requireView().findViewById<LinearLayout>(R.id.ll_downloading)).visibility = View.GONE
        // A path that is missing or is not a regular file shows a message instead of being loaded.
        if (!pdfFile.isFile) {
            val errorMessage = getString(R.string.common_invalid_file)
            showMessage(errorMessage)
        } else {
            (requireView().findViewById<PDFView>(R.id.pdfView)).fromFile(pdfFile).defaultPage(0).enableSwipe(true).swipeHorizontal(true).enableDoubletap(true).enableAnnotationRendering(false).enableAntialiasing(true).spacing(20).pageFitPolicy(FitPolicy.BOTH).onLoad(NoOpListener).onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {
                    // The library's page index is zero-based, so page 0 of 5 shows as 1/5.
                    view?.findViewById<TextView>(R.id.tv_pages)?.text = ("${page + 1}/$pageCount")

                }
            }).onError(object : OnErrorListener {
                override fun onError(t: Throwable?) {
                    // A file that fails to render is removed, so the next open downloads it again.
                    deletePdfFile()
                    showError(ErrorResponse(t))

                }
            }).load()
        }
    }

    private object NoOpListener : OnLoadCompleteListener {
        override fun loadComplete(i: Int) {

        }
    }

    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.btn_back -> {
                popFragment()
            }
        }
    }

    /**
     * Also cancels a running download and removes its partial file when the fragment is destroyed
     * without going through popFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            if (downloading) {
                deletePdfFile()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
