/*
 * Recolours a Lottie animation by registering one colour-filter value callback on the "**" key
 * path, which matches every layer and everything inside it.
 */
package unnamed

import androidx.annotation.ColorInt
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/**
 * Tints every layer of the animation with one colour.
 */
fun LottieAnimationView.setLayerColorFilter(@ColorInt color: Int) {
    addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback(SimpleColorFilter(color)))
}
