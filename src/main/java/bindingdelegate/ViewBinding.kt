package bindingdelegate

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty

/**
 * Fragment property delegate: on first use in each view lifecycle it inflates [layoutRes] with the
 * fragment's inflater and makes the binding [T] from its root through T's (View) constructor.
 */
inline fun <reified T : Any> viewBinding(@LayoutRes layoutRes: Int): ReadOnlyProperty<Fragment, T> {
    val constructor = T::class.java.getConstructor(View::class.java)
    var bindingOwner: LifecycleOwner? = null
    var binding: T? = null
    return ReadOnlyProperty { fragment, _ ->
        val viewOwner = fragment.viewLifecycleOwner
        // A new view lifecycle means a new fragment view, so the old binding is stale. Comparing
        // owners by identity rebuilds the binding once per view.
        if (viewOwner !== bindingOwner) {
            // Inflated with no parent, so no container's layout params apply to the root.
            binding = constructor.newInstance(fragment.layoutInflater.inflate(layoutRes, null))
            bindingOwner = viewOwner
        }
        binding!!
    }
}
