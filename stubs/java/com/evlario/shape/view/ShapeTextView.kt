// Stand-in for the evlario shape-view library (not served here): a text view; the shape comes from the
// layout's background.
package com.evlario.shape.view

import android.content.Context
import android.util.AttributeSet

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs)
