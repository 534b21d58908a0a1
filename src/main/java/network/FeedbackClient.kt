package network

import com.synerix.android.tiktok.App
import okhttp3.FormBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Posts the app's reports to its feedback form. */
object FeedbackClient {
    interface Api {
        @POST
        fun submitForm(@Url url: String, @Body body: FormBody): Call<Void>
    }

    /** The form reports are posted to (a setting: tests point it at a local server). */
    var formUrl: String = App.get().getString(R.string.feedback_form_url)

    /**
     * Built on the first api() call.
     */
    val apiLazy: Lazy<Api> = lazy {
        // The base url only satisfies Retrofit; each call's @Url gives the full form address.
        Retrofit.Builder().baseUrl("https://docs.google.com/").build().create(Api::class.java)
    }

    fun api(): Api = apiLazy.value
}
