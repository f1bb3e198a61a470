// Stand-in for the native-ad library's view model: there is no ad network here. Its ad "loads" at
// once and the stand-in ad is the layout that it is asked to show.
package nativead

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

class NativeAdViewModel : ViewModel() {

    private val adDialog = AdDialog()

    fun getAdDialog(): AdDialog? = adDialog

    class AdDialog {

        private var adListener: (() -> Unit)? = null

        fun setAdListener(adListener: (() -> Unit)?) {
            this.adListener = adListener
        }

        fun loadAd(activity: AppCompatActivity, container: ViewGroup, @LayoutRes layoutRes: Int) {
            adListener?.invoke()
        }

        fun showAd(activity: AppCompatActivity, container: ViewGroup, @LayoutRes layoutRes: Int) {
            container.removeAllViews()
            LayoutInflater.from(container.context).inflate(layoutRes, container, true)
        }
    }
}
