package unnamed

import android.content.res.Resources

/**
 * dp to pixels by the screen density; the three forms are the ones the callers write:
 * `16f.dp`, `16f.dp()` and `dp(16f)`.
 */
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun Float.dp(): Float = dp

/**
 * JvmName keeps this from clashing on the JVM with Float.dp(), which compiles to the same static
 * signature.
 */
@JvmName("dpOf")
fun dp(value: Float): Float = value.dp
