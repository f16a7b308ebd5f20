// Stand-in for the evlario shape-view library (not served here): a ConstraintLayout; the shape comes from the
// layout's background.
package com.evlario.shape.view

import android.content.Context
import android.util.AttributeSet

class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.constraintlayout.widget.ConstraintLayout(context, attrs)
